/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (stubs/): the game's script is not here, so
 * each script it is asked to evaluate is logged, which is what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJSBridge";

    public static void evalString(String script) {
        Log.d(TAG, script);
    }
}
