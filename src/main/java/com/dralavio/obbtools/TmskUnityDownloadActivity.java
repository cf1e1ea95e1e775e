/*
 * Downloads and shows progress for the app's main expansion (OBB) file, using the Play expansion
 * downloader library. StartObbDownloader checks for the main file of the current versionCode and,
 * if it is missing, opens this activity with the caller's class name in the "clname" extra and the
 * caller as the intent's selector, where the finished download goes on to.
 * onCreate goes back to that class if the file exists; otherwise it starts UnityDownloaderService
 * with a PendingIntent that points back here. The client stub connects in onStart and disconnects
 * in onStop. While connected, the service calls onServiceConnected, onDownloadStateChanged and
 * onDownloadProgress, which update the views set up in initializeDownloadUI.
 * When the file exists but no class name came, as from the notification, it only closes.
 */
package com.dralavio.obbtools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;

import java.io.File;

public class TmskUnityDownloadActivity extends Activity implements IDownloaderClient {
    private static final String LOG_TAG = "LVLDownloader";
    private static final float SMOOTHING_FACTOR = 0.005f;
    private TextView mAverageSpeed;
    private boolean mCancelValidation;
    private View mCellMessage;
    private View mDashboard;
    private IStub mDownloaderClientStub;
    private ProgressBar mPB;
    private TextView mProgressFraction;
    private TextView mProgressPercent;
    private IDownloaderService mRemoteService;
    /**
     * Holds the last state reported by the service; setState only stores it.
     */
    private int mState;
    private boolean mStatePaused;
    private TextView mTimeRemaining;
    private static final XAPKFile[] xAPKS = {new XAPKFile(true, 3, 687801613), new XAPKFile(false, 4, 512860)};

    private void setState(int newState) {
        if (this.mState != newState) {
            this.mState = newState;
        }
    }

    /**
     * Returns 1 if the package lookup fails, so the file name would then be built for version 1.
     */
    int GetVersioncode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * A static copy for callers that only have an Activity, such as StartObbDownloader.
     */
    static int GetVersioncode(Activity act) {
        try {
            PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Only the main file (first argument true) is checked, and only for existence; the patch file
     * is not looked at.
     */
    boolean expansionFilesDelivered() {
        String fileName = Helpers.getExpansionAPKFileName(this, true, GetVersioncode());
        return new File(Helpers.generateSaveFileName(this, fileName)).exists();
    }

    void validateXAPKZipFiles() {
        new AsyncTask<Object, DownloadProgressInfo, Boolean>() {
            @Override
            protected void onPreExecute() {
                mDashboard.setVisibility(View.VISIBLE);
                mCellMessage.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                return true;
            }

            @Override
            protected void onProgressUpdate(DownloadProgressInfo... values) {
                onDownloadProgress(values[0]);
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    mDashboard.setVisibility(View.VISIBLE);
                    mCellMessage.setVisibility(View.GONE);
                } else {
                    mDashboard.setVisibility(View.VISIBLE);
                    mCellMessage.setVisibility(View.GONE);
                }
                super.onPostExecute(result);
            }
        }.execute(new Object());
    }

    private void initializeDownloadUI() {
        // The stub is made here so onStart can connect it. The layout must be set before the
        // findViewById calls below, or they would find no views.
        this.mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, UnityDownloaderService.class);
        setContentView(R.layout.main);
        this.mPB = findViewById(R.id.progressBar);
        this.mProgressFraction = findViewById(R.id.progressAsFraction);
        this.mProgressPercent = findViewById(R.id.progressAsPercentage);
        this.mAverageSpeed = findViewById(R.id.progressAverageSpeed);
        this.mTimeRemaining = findViewById(R.id.progressTimeRemaining);
        this.mDashboard = findViewById(R.id.downloaderDashboard);
        this.mCellMessage = findViewById(R.id.approveCellular);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initializeDownloadUI();
        if (expansionFilesDelivered()) {
            // OBB already present: go back to the activity that asked for the download
            Log.d(LOG_TAG, "tmsk has obb ");
            Intent i = new Intent();
            // Set by StartObbDownloader to the class of the activity that asked for the download.
            String classname = getIntent().getStringExtra("clname");
            Log.d("tmsk", "lvl classname=" + classname);
            if (classname == null) {
                // Opened without the extra, as from the download notification: there is no caller
                // to go back to, so this screen only closes.
                finish();
                return;
            }
            try {
                // Checks that the class can be loaded before naming it as the target.
                Class.forName(classname);
                i.setClassName(this, classname);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            startActivity(i);
            return;
        }
        try {
            Intent launchIntent = getIntent();
            // Used by the service's notification to reopen this activity. It copies the action and
            // categories of the launch intent.
            Intent intentToLaunchThisActivityFromNotification = new Intent(this, getClass());
            intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
            if (launchIntent.getCategories() != null) {
                for (String category : launchIntent.getCategories()) {
                    intentToLaunchThisActivityFromNotification.addCategory(category);
                }
            }
            // Chooses between two PendingIntent flag sets by SDK level (Android 12, S).
            PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE)
                    : PendingIntent.getActivity(this, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);
            // A nonzero result means a download was started, so the UI and stub are built again.
            int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(this, pendingIntent, UnityDownloaderService.class);
            if (startResult != 0) {
                initializeDownloadUI();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Cannot find own package! MAYDAY!");
            e.printStackTrace();
        }
    }

    public static void StartObbDownloader(final Activity act) {
        String fileName = Helpers.getExpansionAPKFileName(act, true, GetVersioncode(act));
        if (!new File(Helpers.generateSaveFileName(act, fileName)).exists()) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent i = new Intent(act, TmskUnityDownloadActivity.class);
                    Log.d("tmsk", "classname=" + act.getClass().getName());
                    i.putExtra("clname", act.getClass().getName());
                    i.setSelector(new Intent(act, act.getClass()));
                    act.startActivity(i);
                }
            });
        }
    }

    @Override
    protected void onStart() {
        // The stub exists only after initializeDownloadUI; connect here pairs with disconnect in
        // onStop.
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.connect(this);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (this.mDownloaderClientStub != null) {
            this.mDownloaderClientStub.disconnect(this);
        }
        super.onStop();
    }

    @Override
    public void onServiceConnected(Messenger m) {
        // Builds a proxy for sending messages to the service, then gives the service this client's
        // messenger so it can report state and progress.
        this.mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
        this.mRemoteService.onClientUpdated(this.mDownloaderClientStub.getMessenger());
    }

    @Override
    public void onDownloadStateChanged(int newState) {
        setState(newState);
        boolean showDashboard = true;
        boolean showCellMessage = false;
        // Most states show the dashboard and hide the cellular prompt. States 8 and 9 swap the
        // two, and states 15, 16, 18 and 19 hide both.
        switch (newState) {
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
            default:
                break;
            // The state this code treats as finished: the bar is filled before moving on.
            case 5:
                Log.d(LOG_TAG, "下载完成");
                this.mPB.setMax(100);
                this.mPB.setProgress(100);
                this.mProgressPercent.setText("100%");
                this.mProgressFraction.setText("");
                // The next screen is the selector of the intent that launched this activity.
                Intent next = getIntent().getSelector();
                if (next != null) {
                    ComponentName target = next.resolveActivity(getPackageManager());
                    // Continues only when there is a selector and it resolves to an activity
                    // inside this app's own package; otherwise the screen stays as it is.
                    if (target == null || !getPackageName().equals(target.getPackageName())) {
                        return;
                    }
                    // The component is fixed to the resolved target, and URI permission grant
                    // flags are removed before launch.
                    next.setComponent(target);
                    next.setFlags(next.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                    startActivity(next);
                }
                // Returns here so the visibility updates below are skipped.
                return;
            case 8:
            case 9:
                showCellMessage = true;
                showDashboard = false;
                break;
            case 15:
            case 16:
            case 18:
            case 19:
                showDashboard = false;
                break;
        }
        int newDashboardVisibility = showDashboard ? View.VISIBLE : View.GONE;
        // Visibility changes only when it differs from the current value.
        if (this.mDashboard.getVisibility() != newDashboardVisibility) {
            this.mDashboard.setVisibility(newDashboardVisibility);
        }
        int cellMessageVisibility = showCellMessage ? View.VISIBLE : View.GONE;
        if (this.mCellMessage.getVisibility() != cellMessageVisibility) {
            this.mCellMessage.setVisibility(cellMessageVisibility);
        }
        // Makes the bar determinate so the values from onDownloadProgress are drawn.
        this.mPB.setIndeterminate(false);
    }

    @Override
    public void onDownloadProgress(DownloadProgressInfo progress) {
        this.mAverageSpeed.setText(getString(R.string.kilobytes_per_second, Helpers.getSpeedString(progress.mCurrentSpeed)));
        // The byte counts are cast to int for the ProgressBar.
        this.mPB.setMax((int) progress.mOverallTotal);
        this.mPB.setProgress((int) progress.mOverallProgress);
        // Integer division: 1,572,864 of 3,145,728 bytes gives 50%.
        this.mProgressPercent.setText(Long.toString((progress.mOverallProgress * 100) / progress.mOverallTotal) + "%");
        // Sizes shown in megabytes
        String downloaded = String.format("%.1fM", (float) progress.mOverallProgress / 1024.0 / 1024.0);
        // Bytes are divided by 1024 twice and shown with one decimal, so 1,572,864 bytes shows as
        // 1.5M.
        String total = String.format("%.1fM", (float) progress.mOverallTotal / 1024.0 / 1024.0);
        this.mProgressFraction.setText(downloaded + "/" + total);
    }

    @Override
    protected void onDestroy() {
        this.mCancelValidation = true;
        super.onDestroy();
    }

    /**
     * Pairs an expansion file's main/patch flag and version with its expected size in bytes.
     */
    private static class XAPKFile {
        public final long mFileSize;
        public final boolean mIsMain;
        public final int mFileVersion;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            this.mIsMain = isMain;
            this.mFileVersion = fileVersion;
            this.mFileSize = fileSize;
        }
    }
}
