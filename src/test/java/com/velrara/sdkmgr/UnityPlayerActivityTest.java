/*
 * Builds a fresh UnityPlayerActivity for each test, makes the calls the game makes into it, and
 * checks what comes out: log lines under each SDK's tag, toasts read through ShadowToast, and
 * messages sent to Unity. Log lines pile up for the whole test, so tests that care only about
 * later calls clear them with ShadowLog.reset first. Login, pay and re-login answer on the main
 * looper, so those tests idle it before reading. Static flags in the GT SDK classes are set by
 * reflection to reach the failed-login and paid branches.
 */
package com.velrara.sdkmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;

/**
 * The game's calls into UnityPlayerActivity, read back from what reaches the stand-ins' logs.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * These JSON prefixes are left open so that each call can add its own keys and close the
     * brace.
     */
    private static final String ROLE = "{\"roleId\":\"r1\",\"serverId\":\"s1\",\"lv\":\"10\",\"vip\":\"2\"";
    private static final String BASE = "{\"RoleID\":\"r1\",\"SeverID\":\"s1\",\"UID\":\"u1\",\"Time\":\"t\",\"VipLevel\":\"2\"";
    /**
     * The analytics log prints keys in sorted map form, so added keys take their sorted place:
     * GuildID comes before RoleID, and lowercase keys such as device_model come after VipLevel.
     */
    private static final String BASE_KEYS = "RoleID=r1, SeverID=s1, Time=t, UID=u1, VipLevel=2";
    /**
     * What follows this prefix in a Unity log line is the JSON payload sent to
     * SdkPluginLayer.LoginCallback.
     */
    private static final String LOGIN_CALLBACK = "UnitySendMessage SdkPluginLayer.LoginCallback ";

    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Keeps the messages under a tag that start with the prefix and cuts the prefix off; an empty
     * prefix keeps every message.
     */
    private static List<String> logs(String tag, String prefix) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                messages.add(item.msg.substring(prefix.length()));
            }
        }
        return messages;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes a private static field by reflection, which lets a test switch the SDK classes'
     * flags.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Idling runs the posted login answer, and the last LoginCallback payload is parsed, so
     * repeated calls each return their own login; the call throws if no callback was sent.
     */
    private JSONObject login() throws Exception {
        activity.Login();
        idle();
        List<String> sent = logs("Unity", LOGIN_CALLBACK);
        return new JSONObject(sent.get(sent.size() - 1));
    }

    @Test
    public void launchStartsTheSdksAndLooksUpTheAdvertisingIdOffTheMainThread() throws Exception {
        // setup alone writes exactly one start-up line under VNG and one under AppsFlyer.
        assertEquals(Arrays.asList("INIT Sucess:"), logs("VNG", ""));
        assertEquals(Arrays.asList("setDebugLog true"), logs("AppsFlyer", ""));
        // The advertising ID lookup runs off the main thread, so the test polls up to 100 times at
        // 100 ms, about ten seconds, until a KLP line appears.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("KLP").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Play services are not available under Robolectric, so the lookup logs that exception and
        // GetDevId stays empty.
        assertTrue(logs("KLP", "").get(0).contains("GooglePlayServicesNotAvailableException"));
        assertEquals("", activity.GetDevId());
    }

    @Test
    public void loginSendsTheGuestAccountToUnity() throws Exception {
        JSONObject first = login();
        JSONObject second = login();
        assertEquals("gt", first.getString("strPlatName"));
        assertEquals("mua", first.getString("strAppId"));
        assertEquals("", first.getString("deviceID"));
        assertEquals("Android", first.getString("deviceOS"));
        // The user ID is kept from one login to the next while each login gets a new session ID.
        assertEquals(first.getString("userID"), second.getString("userID"));
        assertNotEquals(first.getString("sessionID"), second.getString("sessionID"));
    }

    @Test
    public void failedLoginSendsNothingAndLetsTheNextPauseThrough() throws Exception {
        // With the SDK marked not ready, the login answers with a failure and no LoginCallback is
        // sent.
        setStatic(GTSDK.class, "ready", false);
        activity.Login();
        idle();
        assertEquals(0, logs("Unity", LOGIN_CALLBACK).size());
        ShadowLog.reset();
        // The failed login has already answered, and this pause reaches Unity, unlike the pause
        // right after an unanswered Login in the last test.
        controller.pause();
        assertEquals(Arrays.asList("pause"), logs("Unity", ""));
    }

    @Test
    public void reLoginEndsTheSessionAndShowsTheLoginAgain() throws Exception {
        String session = login().getString("sessionID");
        ShadowLog.reset();
        // ReLogin logs out the current session, whose ID the logout line repeats, and shows the
        // login again; since reset cleared the earlier lines, exactly one new callback is
        // expected.
        activity.ReLogin();
        idle();
        List<String> sdk = logs("GTSDK", "");
        assertEquals("logout session " + session, sdk.get(0));
        assertEquals("showLogin", sdk.get(1));
        assertEquals(1, logs("Unity", LOGIN_CALLBACK).size());
    }

    @Test
    public void payGoesToBillingWhichAnswersUnpaid() throws Exception {
        String user = login().getString("userID");
        // orderId becomes both addInfo and appTransID, goodId the itemID and paymoney the amount,
        // and the display name is always Diamond.
        activity.Pay("{\"serverId\":\"s1\",\"goodId\":\"g1\",\"orderId\":\"o1\",\"paymoney\":\"0.99\",\"roleId\":\"r1\"}");
        idle();
        assertEquals(Arrays.asList("userID=" + user + " serverID=s1 addInfo=o1 amount=0.99 appTransID=o1 itemID=g1"
                + " itemDisplayName=Diamond roleID=r1"), logs("GTSDK", "pay "));
        // Billing answers unpaid, and the reason is shown in a toast after "Fail : ".
        assertEquals("Fail : no billing service", ShadowToast.getTextOfLatestToast());

        // A request without goodId never reaches billing: the JSON error is shown in a toast after
        // "Error: ", and the count of pay lines stays at one.
        activity.Pay("{\"serverId\":\"s1\"}");
        idle();
        assertEquals("Error: No value for goodId", ShadowToast.getTextOfLatestToast());
        assertEquals(1, logs("GTSDK", "pay ").size());
    }

    @Test
    public void paidShowsSuccessAndSendsThePurchaseLog() throws Exception {
        String user = login().getString("userID");
        // The finally block resets the static paid flag even if Pay throws.
        setStatic(GTPaymentManager.class, "paid", true);
        try {
            activity.Pay("{\"serverId\":\"s1\",\"goodId\":\"g1\",\"orderId\":\"o1\",\"paymoney\":\"4.99\",\"roleId\":\"r1\","
                    + "\"lv\":\"10\",\"vip\":\"2\",\"productId\":\"p1\",\"itemId\":\"i1\"}");
            idle();
        } finally {
            setStatic(GTPaymentManager.class, "paid", false);
        }
        assertEquals("onSuccess", ShadowToast.getTextOfLatestToast());
        // paymoney is used as both Amount and Price, and itemId, productId, lv and vip become
        // ItemID, ProductID, Level and VipLevel.
        assertEquals(Arrays.asList("{Amount=4.99, EventType=Purchase, ItemID=i1, Level=10, Price=4.99, ProductID=p1,"
                + " RoleID=r1, ServerID=s1, UserID=" + user + ", VipLevel=2}"), logs("GTSDK", "sendLog "));
    }

    @Test
    public void enterGameAndCreateRoleSendTheirLogs() throws Exception {
        String user = login().getString("userID");
        // EnterGame logs a Login event and CreateRole a Register event. The third call, with only
        // roleId, adds no line, so two lines are expected.
        activity.EnterGame(ROLE + "}");
        activity.CreateRole(ROLE + "}");
        activity.EnterGame("{\"roleId\":\"r1\"}");
        String rest = ", Level=10, RoleID=r1, ServerID=s1, UserID=" + user + ", VipLevel=2}";
        assertEquals(Arrays.asList("{EventType=Login" + rest, "{EventType=Register" + rest), logs("GTSDK", "sendLog "));
    }

    @Test
    public void analyticsCallsReachTheirEventsWithTheCopiedKeys() {
        // TutorialBegin's Extra key is not copied. The last JoinGroupEvent, without GuildID and
        // GuildName, logs nothing, so eight calls give seven lines.
        activity.LoginEvent(BASE + "}");
        activity.JoinGroupEvent(BASE + ",\"GuildID\":\"g\",\"GuildName\":\"n\"}");
        activity.TutorialBeginEvent(BASE + ",\"Extra\":\"x\"}");
        activity.TutorialCompleteEvent(BASE + "}");
        activity.LevelUpEvent(BASE + ",\"Exprience\":\"e\",\"BeforeLevel\":\"1\",\"AfterLevel\":\"2\"}");
        activity.EarnPaymentEvent(BASE + "}");
        activity.SpendPaymentEvent(BASE + "}");
        activity.JoinGroupEvent(BASE + "}");
        assertEquals(Arrays.asList("login {" + BASE_KEYS + "}",
                "joinGroup {GuildID=g, GuildName=n, " + BASE_KEYS + "}",
                "tutorialBegin {" + BASE_KEYS + "}",
                "tutorialComplete {" + BASE_KEYS + "}",
                "levelUp {AfterLevel=2, BeforeLevel=1, Exprience=e, " + BASE_KEYS + "}",
                "earnVirtualCurrency {" + BASE_KEYS + "}",
                "spendVirtualCurrency {" + BASE_KEYS + "}"), logs("GTAnalytics", ""));
    }

    @Test
    public void customEventsAddTheKeysOfTheirName() {
        // Each name adds its own keys: Level and ActionID for MainTaskFlow, the five Pet keys for
        // PetUp, and platform plus device_model, taken from GetDevId, for Privacy.
        activity.CustomEvent("MainTaskFlow", BASE + ",\"Level\":\"5\",\"ActionID\":\"a\"}");
        activity.CustomEvent("PetUp", BASE + ",\"PetID\":\"1\",\"PetDBID\":\"2\",\"PetLevel\":\"3\",\"PetStar\":\"4\",\"PetUpType\":\"5\"}");
        activity.CustomEvent("Privacy", BASE + ",\"platform\":\"android\"}");
        // An unlisted name copies only the base keys, so its Level is dropped; the PetUp call
        // without its keys logs nothing.
        activity.CustomEvent("Unlisted", BASE + ",\"Level\":\"5\"}");
        activity.CustomEvent("PetUp", BASE + "}");
        assertEquals(Arrays.asList("MainTaskFlow {ActionID=a, Level=5, " + BASE_KEYS + "}",
                "PetUp {PetDBID=2, PetID=1, PetLevel=3, PetStar=4, PetUpType=5, " + BASE_KEYS + "}",
                "Privacy {" + BASE_KEYS + ", device_model=" + activity.GetDevId() + ", platform=android}",
                "Unlisted {" + BASE_KEYS + "}"), logs("GTAnalytics", ""));
    }

    @Test
    public void userCenterShowsItsToastAndQuitEndsTheApp() {
        // OnAppQuit both finishes the activity and kills the app's own process.
        activity.ShowUserCenter("{}");
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        activity.OnAppQuit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void lifecycleAndInputReachUnity() {
        ShadowLog.reset();
        // pause then resume logs both lines, but start is not logged, because resuming after a
        // pause does not start the activity again.
        controller.pause().resume();
        // onLowMemory and the RUNNING_CRITICAL trim each log lowMemory, while the UI_HIDDEN trim
        // logs nothing, which gives the two lowMemory lines. An empty Configuration has
        // orientation 0.
        activity.onLowMemory();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(false);
        // Both a key-down event and a multi-character event made from the string "ab" are passed
        // on and reported as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, "ab", 0, 0)));
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        controller.pause().stop().destroy();
        // Tearing down logs pause and stop, and destroy logs quit.
        assertEquals(Arrays.asList("pause", "resume", "lowMemory", "lowMemory", "configurationChanged 0",
                "windowFocusChanged false", "injectEvent KeyEvent", "injectEvent KeyEvent", "injectEvent MotionEvent",
                "pause", "stop", "quit"), logs("Unity", ""));
    }

    @Test
    public void theLoginScreensPauseAndResumeStayWithTheSdk() {
        ShadowLog.reset();
        activity.Login();
        controller.pause();
        controller.resume();
        controller.pause();
        // Only the first pause after Login is kept from Unity; the resume and pause that follow
        // reach it as usual.
        assertEquals(Arrays.asList("resume", "pause"), logs("Unity", ""));
    }
}
