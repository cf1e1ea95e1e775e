/*
 * Stand-in for the GT SDK's billing. There is no store here, so every payment answers unpaid, later
 * on the main thread; nothing in the app switches it to paid. It logs what it receives under the
 * tag "GTSDK".
 */
package vng.com.gtsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class GTPaymentManager {
    private static boolean paid = false;

    public static void pay(Activity activity, PaymentInfo info, final PaymentListener listener) {
        Log.i(GTSDK.TAG, "pay " + info);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    listener.onSuccess();
                } else {
                    listener.onFail("no billing service");
                }
            }
        });
    }
}
