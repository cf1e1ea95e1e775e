/*
 * Reads string settings from the app's manifest meta-data and holds fixed callback names. The
 * ApplicationInfo is loaded once with GET_META_DATA and cached in a static field, so the meta-data
 * lookups depend on UnityPlayer.currentActivity being set on the first call.
 */
package com.velrara.sdkmgr;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

public class TmskConfig {
    /**
     * Stays null until a lookup succeeds.
     */
    private static ApplicationInfo appInfo;

    private static ApplicationInfo GetInitAppInfo() {

        try {
            // Only the first successful lookup is kept. After a NameNotFoundException the cache
            // stays null, so the next call tries again.
            if (appInfo == null)
                appInfo = UnityPlayer.currentActivity.getPackageManager().getApplicationInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_META_DATA);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }

    public static String GetPlatName() {
        // Throws NullPointerException if the app info, its metaData or the key is missing.
        return GetInitAppInfo().metaData.get("tmsk_platname").toString();
    }

    public static String GetGameId()
    {
        return GetInitAppInfo().metaData.get("tmsk_gameid").toString();
    }

    /**
     * These fields are public and not final, so other code can reassign them at runtime.
     */
    public static String _unityLoginFunc = "LoginCallback";
    public static String _unityLoginOutFunc = "LoginOutCallback";
    public static String _unityGetFBFriendList = "GetFBFriendListCallback";
    public static String _BackUnityObject = "SdkPluginLayer";

    public static String _otherBackFunc = "CommonCallback";
}
