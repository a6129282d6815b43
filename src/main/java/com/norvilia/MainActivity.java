package com.norvilia;

import android.os.Bundle;

import com.facebook.react.ReactActivity;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      // The splash is shown before super.onCreate so it is up before React Native starts loading
      // the bundle.
      SplashScreen.show(this);
      super.onCreate( savedInstanceState);
  }

  /**
   * Returns the name of the main component registered from JavaScript.
   */
  @Override
  protected String getMainComponentName() {
    // Must match the name the JavaScript side registers with AppRegistry.
    return "NorviLia";
  }
}
