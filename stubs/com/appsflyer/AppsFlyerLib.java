/*
 * Stand-in for the AppsFlyer attribution SDK: it sends nothing and logs each call under the tag
 * "AppsFlyer".
 */
package com.appsflyer;

import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debug) {
        Log.i("AppsFlyer", "setDebugLog " + debug);
    }
}
