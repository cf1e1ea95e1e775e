/*
 * Runs the OBB download screen under Robolectric, starting from the call the game makes. The game
 * activity calls StartObbDownloader, each test builds the screen from the intent that call
 * started, and the screen binds to a created UnityDownloaderService that setUp registered for
 * bindService. Whether the main expansion file exists in the app's OBB folder decides each branch:
 * if it is there, the screen starts the game's activity again; if it is absent, the service is
 * started and reports a refused licence. Progress and state callbacks are also called directly on
 * the screen to check the dashboard's text and which views are visible.
 */
package com.dralavio.obbtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.velrara.sdkmgr.UnityPlayerActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The expansion file's download screen, asked for by the game's activity. The tests do the host's
 * part that Robolectric leaves out: they mount shared storage for the OBB folder, run
 * UnityDownloaderService and let the screen bind to it.
 */
@RunWith(RobolectricTestRunner.class)
public class TmskUnityDownloadActivityTest {
    /**
     * Set fresh in setUp for each test: app is the test application, obb the main expansion file
     * the screen looks for, game the activity that asks for the download, and service the created
     * download service whose binder bindService hands out.
     */
    private Application app;
    private File obb;
    private Activity game;
    private ServiceController<UnityDownloaderService> service;

    @Before
    public void runTheGameAndTheService() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        // The name follows main.VERSION.PACKAGE.obb, so this file only matches while the app's
        // version code is 1220 and its package is com.gs2.mua.
        obb = new File(app.getObbDir(), "main.1220.com.gs2.mua.obb");
        obb.delete(); // Robolectric keeps one shared storage folder for all tests
        // setup takes the game activity through create, start and resume, so it is a running
        // caller whose started-activity queue the tests read.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Only create runs here; onStartCommand waits until a test calls startCommand, so the
        // service stays idle until then.
        service = Robolectric.buildService(UnityDownloaderService.class).create();
        // Robolectric does not connect services on its own, so this makes bindService for
        // UnityDownloaderService deliver the created service's own binder, and messages from the
        // screen reach that instance's handler.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, UnityDownloaderService.class), service.get().onBind(null));
    }

    /**
     * Returns the next activity the game started, or null if StartObbDownloader started none; each
     * call takes one entry off the game's queue.
     */
    private Intent startObbDownloader() {
        TmskUnityDownloadActivity.StartObbDownloader(game);
        return shadowOf(game).getNextStartedActivity();
    }

    /**
     * Idling the main looper after setup delivers the posted service connection and any state the
     * service sends back, so the views have settled before the test reads them.
     */
    private TmskUnityDownloadActivity screen(Intent launch) {
        TmskUnityDownloadActivity screen = Robolectric.buildActivity(TmskUnityDownloadActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void startObbDownloaderOpensTheScreenOnlyWhenTheFileIsMissing() throws Exception {
        Intent launch = startObbDownloader();
        assertEquals(TmskUnityDownloadActivity.class.getName(), launch.getComponent().getClassName());
        // The launch intent names the calling activity under "clname"; the later tests check that
        // the screen starts this activity again.
        assertEquals(UnityPlayerActivity.class.getName(), launch.getStringExtra("clname"));
        // createNewFile returns true only when the file was absent, which the delete in setUp
        // ensures.
        assertTrue(obb.createNewFile());
        // Once the main file exists, StartObbDownloader starts no activity, so the queue is empty
        // and the result is null.
        assertNull(startObbDownloader());
    }

    @Test
    public void withTheFileTheScreenGoesBackToTheGame() throws Exception {
        Intent launch = startObbDownloader();
        // The file appears after the launch intent was made and before the screen is built, so the
        // screen's own check sends it back to the game.
        obb.createNewFile();
        TmskUnityDownloadActivity screen = screen(launch);
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutTheFileTheServiceIsRefusedItsLicenceAndTheScreenHidesTheDashboard() {
        TmskUnityDownloadActivity screen = screen(startObbDownloader());
        assertTrue(screen.findViewById(R.id.progressBar) instanceof ProgressBar);
        assertEquals(View.VISIBLE, visibility(screen, R.id.downloaderDashboard));
        // Building the screen without the file started the download service; its intent is taken
        // from the application's queue and handed to the created service below.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UnityDownloaderService.class.getName(), started.getComponent().getClassName());

        // The license check in onStartCommand refuses, and the resulting state goes to the
        // messenger the screen registered; idling delivers it, and the screen then hides both the
        // dashboard and the cellular prompt.
        service.withIntent(started).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, visibility(screen, R.id.downloaderDashboard));
        assertEquals(View.GONE, visibility(screen, R.id.approveCellular));
    }

    @Test
    public void progressAndStatesShowOnTheDashboard() {
        TmskUnityDownloadActivity screen = screen(startObbDownloader());
        // 1572864 of 3145728 bytes is half, shown as 50% and as 1.5M/3.0M; the speed of 12.5 is
        // formatted to two decimals as 12.50 KB/s.
        screen.onDownloadProgress(new DownloadProgressInfo(3145728, 1572864, 12.5f));
        assertEquals("12.50 KB/s", ((TextView) screen.findViewById(R.id.progressAverageSpeed)).getText().toString());
        assertEquals("50%", ((TextView) screen.findViewById(R.id.progressAsPercentage)).getText().toString());
        assertEquals("1.5M/3.0M", ((TextView) screen.findViewById(R.id.progressAsFraction)).getText().toString());

        // State 8 shows the cellular approval and hides the dashboard, and state 4 reverses both,
        // so each state change sets both views.
        screen.onDownloadStateChanged(8);
        assertEquals(View.VISIBLE, visibility(screen, R.id.approveCellular));
        assertEquals(View.GONE, visibility(screen, R.id.downloaderDashboard));
        screen.onDownloadStateChanged(4);
        assertEquals(View.GONE, visibility(screen, R.id.approveCellular));
        assertEquals(View.VISIBLE, visibility(screen, R.id.downloaderDashboard));
    }

    @Test
    public void aFinishedDownloadFillsTheBarAndGoesOnToTheGame() {
        TmskUnityDownloadActivity screen = screen(startObbDownloader());
        // State 5 sets the bar to 100 and the text to 100%, then starts the caller's activity.
        screen.onDownloadStateChanged(5);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100%", ((TextView) screen.findViewById(R.id.progressAsPercentage)).getText().toString());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedWithoutItsCallerAsFromTheNotificationTheScreenStartsNothing() throws Exception {
        // An intent without "clname", like one opened from the download notification, names no
        // activity for the screen to go back to.
        Intent plain = new Intent(app, TmskUnityDownloadActivity.class);
        TmskUnityDownloadActivity screen = screen(plain);
        // Neither a finished download nor a file already present starts anything; when the file is
        // present the screen only finishes.
        screen.onDownloadStateChanged(5);
        assertNull(shadowOf(screen).getNextStartedActivity());
        obb.createNewFile();
        screen = screen(plain);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
