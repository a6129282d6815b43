// Stand-in for React Native's ReactActivity: no JavaScript runs here.
package com.facebook.react;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();
    /**
     * Sets the current activity during onCreate, where React Native does this in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ReactApplication) getApplication()).getReactNativeHost().getReactContext().onHostResume(this);
        Log.i("ReactNative", "Running \"" + getMainComponentName() + "\"");
    }
}
