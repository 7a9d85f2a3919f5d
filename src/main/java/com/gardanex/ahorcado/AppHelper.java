/*
 * Chooses which Activity other code uses. One passed to setActivity wins; otherwise Unity's
 * current activity is logged and returned.
 */
package com.gardanex.ahorcado;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AppHelper {

    private static final String module = AppHelper.class.getName();

    private static Activity currentActivity = null;
    private static boolean isUnityApp = true;

    public static Activity getActivity() {

        if(currentActivity != null)
            return currentActivity;

        Log.d(module, "getActivity : " + UnityPlayer.currentActivity.getLocalClassName());
        return UnityPlayer.currentActivity;
    }

    public static void setActivity(Activity activity) {

        // Nothing sets this back to true, so one call ends Unity mode for the rest of the process.
        isUnityApp = false;
        currentActivity = activity;
    }

    public static boolean isRunningOnUnity() {

        return isUnityApp;
    }
}
