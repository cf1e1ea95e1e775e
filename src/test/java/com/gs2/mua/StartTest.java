/*
 * Asks the package manager for the launch intent of com.gs2.mua, checks that it names
 * UnityPlayerActivity, builds that class by name through create, start and resume, and checks that
 * the first child of the content view is a UnityPlayer.
 */
package com.gs2.mua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does: the manifest's launcher activity comes up with Unity's view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherStartsUnityPlayerActivity() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gs2.mua");
        assertEquals("com.velrara.sdkmgr.UnityPlayerActivity", launch.getComponent().getClassName());
        // The class is loaded from the intent's name, so the test builds whichever activity the
        // manifest really declares as the launcher.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }
}
