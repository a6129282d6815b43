/*
 * Starts MainActivity under Robolectric and checks three things in order: a splash dialog is
 * showing, the application's host has a PrinterModule registered under "PrinterModule", and the
 * dialog is gone once the SplashScreen module's hide runs, as JavaScript would call it.
 */
package com.norvilia;
import static org.junit.Assert.*;
import android.app.Dialog;
import com.facebook.react.bridge.ReactApplicationContext;
import org.devio.rn.splashscreen.SplashScreenModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsSplashAndRegistersModulesUntilJavaScriptHidesIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The newest dialog shown during setup is taken to be the splash.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        ReactApplicationContext context = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactContext();
        assertTrue(context.getNativeModule("PrinterModule") instanceof PrinterModule);
        ((SplashScreenModule) context.getNativeModule("SplashScreen")).hide();
        assertFalse(splash.isShowing());
    }
}
