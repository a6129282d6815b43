// Stand-in for React Native's ReactNativeHost: it only holds the native modules.
package com.facebook.react;
import android.app.Application;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;
public abstract class ReactNativeHost {
    private final Application mApplication;
    private ReactApplicationContext mReactContext;
    protected ReactNativeHost(Application application) {
        mApplication = application;
    }
    protected abstract List<ReactPackage> getPackages();
    /**
     * Absent from React Native's ReactNativeHost, which gets contexts through
     * ReactInstanceManager; built once here.
     */
    public ReactApplicationContext getReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages())
                for (NativeModule module : reactPackage.createNativeModules(mReactContext))
                    mReactContext.addNativeModule(module);
        }
        return mReactContext;
    }
}
