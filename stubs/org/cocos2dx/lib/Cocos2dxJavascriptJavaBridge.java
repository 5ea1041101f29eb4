package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x JS bridge (the engine is not rebuilt here): with no script engine, each
 * line meant for the script is logged under the tag "Cocos2dxJavascriptJavaBridge".
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        // Cocos2d-x evaluates this string in its script engine instead.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
