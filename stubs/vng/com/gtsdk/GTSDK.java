/*
 * Stand-in for the GT SDK, the publisher's sign-in, billing and analytics services. INIT marks the
 * SDK ready for GTLoginManager; sendLog writes the log map under the tag "GTSDK" and sends nothing.
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.util.Log;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GTSDK {
    static final String TAG = "GTSDK";
    static boolean ready;

    public interface GTSDKListener {
        void onComplete();

        void onFail(int code, String message);
    }

    public static void INIT(Activity activity, List<String> googleProviders, GTSDKListener listener) {
        Log.i(TAG, "INIT " + googleProviders);
        ready = true;
        listener.onComplete();
    }

    public static void sendLog(Map<String, String> log) {
        Log.i(TAG, "sendLog " + new TreeMap<String, String>(log));
    }
}
