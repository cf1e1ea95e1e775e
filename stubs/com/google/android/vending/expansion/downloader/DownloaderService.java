/*
 * Replacement for the Play APK expansion downloader library (not served here): the download
 * service. It asks Google Play licensing for the expansion file; that licence server can't be had
 * here, so its stand-in below always refuses, the state becomes STATE_FAILED_UNLICENSED and nothing
 * is downloaded. Each client that connects gets the current state. Logs under the tag "Downloader".
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public abstract class DownloaderService extends Service {
    static final String TAG = "Downloader";
    private static final int STATE_IDLE = 1;
    private static final int STATE_FAILED_UNLICENSED = 15;

    private int mState = STATE_IDLE;
    private Messenger mClient;
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DownloaderServiceMarshaller.MSG_CLIENT_UPDATED) {
                Log.i(TAG, "client updated");
                mClient = msg.replyTo;
                sendState();
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "start " + startId);
        if (!isLicensed()) {
            mState = STATE_FAILED_UNLICENSED;
            sendState();
        }
        return START_NOT_STICKY;
    }

    /**
     * Stand-in for the Google Play licence server: it always refuses.
     */
    private boolean isLicensed() {
        Log.i(TAG, "licence check: refused");
        return false;
    }

    private void sendState() {
        Log.i(TAG, "state " + mState);
        if (mClient == null) {
            return;
        }
        try {
            mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
        } catch (RemoteException e) {
            Log.w(TAG, "client gone", e);
        }
    }
}
