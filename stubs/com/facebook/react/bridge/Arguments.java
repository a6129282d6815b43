// Stand-in for React Native's Arguments.
package com.facebook.react.bridge;
import java.util.ArrayList;
public class Arguments {
    /**
     * Returns a plain ArrayList, where React Native returns WritableNativeArray.
     */
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
    private static class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
        @Override
        public void pushString(String value) {
            add(value);
        }
    }
}
