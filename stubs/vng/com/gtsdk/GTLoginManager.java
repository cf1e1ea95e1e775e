/*
 * Stand-in for the GT SDK's login screen. It signs the device's guest account in: the user ID is
 * made once and kept in the app's SharedPreferences, and each login gets a new session ID. Like a
 * login screen, it answers later on the main thread, and fails while GTSDK.INIT has not run.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;

public class GTLoginManager {
    private static String sessionId;

    public static void showLogin(final Activity activity, final LoginListener listener) {
        Log.i(GTSDK.TAG, "showLogin");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!GTSDK.ready) {
                    listener.onFail(new Error("GTSDK.INIT has not run"));
                    return;
                }
                SharedPreferences prefs = activity.getSharedPreferences("gtsdk", Context.MODE_PRIVATE);
                UserInfo user = new UserInfo();
                user.userId = prefs.getString("userId", null);
                if (user.userId == null) {
                    user.userId = UUID.randomUUID().toString();
                    prefs.edit().putString("userId", user.userId).apply();
                }
                user.sessionId = sessionId = UUID.randomUUID().toString();
                Log.i(GTSDK.TAG, "login " + user.userId + " session " + sessionId);
                listener.onSuccess(user);
            }
        });
    }

    public static void logout(Context context) {
        Log.i(GTSDK.TAG, "logout session " + sessionId);
        sessionId = null;
    }
}
