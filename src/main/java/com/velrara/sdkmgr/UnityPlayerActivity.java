/*
 * Hosts the Unity player and connects game calls to the GT SDK for login, payment and event
 * logging. Init starts SDK setup and reads the advertising ID on a background thread. Login shows
 * the SDK login screen, keeps the user ID in _Uid and sends a JSON result back to Unity with
 * UnitySendMessage. Pay, SendLog, GetDevId and CustomEvent read the stored _Uid and advertisingId,
 * so they carry empty values until login and the ID lookup have finished. Lifecycle and input
 * calls are passed on to mUnityPlayer, and GTSDKShow keeps the login screen from pausing Unity.
 */
package com.velrara.sdkmgr;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.PaymentInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.gtpaymentkit.listener.PaymentListener;

public class UnityPlayerActivity extends Activity   {
    /**
     * Created in onCreate; every lifecycle and input override below uses it, so none of them may
     * run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    private static String TAG = "VNG";
    /**
     * Static and empty until a login succeeds. Pay and SendLog send whatever value it holds at the
     * time.
     */
    private static String _Uid ="";
    /**
     * Written by the background thread started in Init. It stays empty if that lookup throws or
     * has not finished yet.
     */
    private static String advertisingId ="";
    // Set while the SDK login UI is shown, so the pause/resume it causes does not pause Unity
    private static boolean GTSDKShow =false;
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // A window feature must be requested before any content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Runs after the Unity view is in place. It starts SDK setup and the advertising ID
        // lookup, but nothing here waits for either one to finish.
        Init(this);
    }

    public  void Init( final Activity act){
        // An empty provider list is passed to GTSDK.INIT.
        List<String> googleProviders = new ArrayList<String>();

        AppsFlyerLib.getInstance().setDebugLog(true);

        // Both callbacks only write to the log. No field records whether setup succeeded.
        GTSDK.INIT(act, googleProviders, new GTSDK.GTSDKListener() {
            @Override
            public void onComplete()
            {
                Log.d(TAG, "INIT Sucess:");
            }

            @Override
            public void onFail(int code, String message)
            {
                Log.d(TAG, "INIT onFail:code="+code+" message="+message);
            }
        });
        // getAdvertisingIdInfo blocks while it reads the ID and must not be called on the main
        // thread, so it runs on a new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
                    advertisingId = adInfo.getId();
                } catch (Exception e) {
                    Log.d("KLP", "异常信息:" + Log.getStackTraceString(e));
                }
            }
        }).start();
    }
    public void Login(){
        // Set before the UI work is posted, so the onPause that the login screen causes sees the
        // flag and skips pausing Unity.
        GTSDKShow =true;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                GTLoginManager.showLogin(UnityPlayer.currentActivity, new LoginListener() {
                    @Override
                    public void onSuccess(UserInfo u) {
                        String platName = TmskConfig.GetPlatName();
                        String gameId = TmskConfig.GetGameId();
                        // Stored first, because Pay and SendLog read this static field later.
                        _Uid = u.userId;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("userID", u.userId);
                            json.put("sessionID", u.sessionId);
                            json.put("strPlatName", platName);
                            json.put("strAppId", gameId);
                            json.put("deviceID", advertisingId);
                            json.put("deviceOS", "Android");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sent even if a put failed, so Unity can receive JSON that lacks some
                        // fields. The target object and method names come from TmskConfig.
                        UnityPlayer.UnitySendMessage(TmskConfig._BackUnityObject, TmskConfig._unityLoginFunc, json.toString());
                        GTSDKShow =false;
                    }
                    @Override
                    public void onFail(Error err) {
                        // Cleared on failure as well as on success, so a failed login does not
                        // block the next real pause.
                        GTSDKShow =false;
                    }
                });
            }
        });

    }
    public void LoginOut()
    {
        GTLoginManager.logout(this);
    }

    /**
     * args must be JSON with serverId, goodId, orderId, paymoney and roleId. A missing key, or a
     * paymoney that is not a number, throws and ends in the error toast below. For example,
     * paymoney "0.99" becomes the amount 0.99.
     */
    public void Pay(final String args)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject json = new JSONObject(args);
                    String userID = _Uid;
                    String serverId = json.getString("serverId");
                    String goodId = json.getString("goodId");
                    String orderId = json.getString("orderId");
                    String addInfo = json.getString("orderId");
                    String paymoney = json.getString("paymoney");
                    String roleId = json.getString("roleId");

                    PaymentInfo info = new PaymentInfo();
                    info.setUserID(userID);
                    info.setServerID(serverId);
                    info.setAddInfo(addInfo);
                    info.setAmount(Double.valueOf(paymoney));
                    info.setAppTransID(orderId);
                    info.setItemID(goodId);
                    info.setItemDisplayName("Diamond");
                    info.setRoleID(roleId);

                    GTPaymentManager.pay(UnityPlayer.currentActivity, info, new PaymentListener() {
                        @Override
                        public void onSuccess() {
                            Toast.makeText(getApplicationContext(), "onSuccess", Toast.LENGTH_SHORT).show();
                            // Passes the same args to SendLog. For the Purchase log, args also
                            // needs lv, vip, productId and itemId; without them SendLog catches
                            // the JSONException and sends nothing.
                            SendLog(args,"Purchase");
                        }

                        @Override
                        public void onProcessing() {
                            Toast.makeText(getApplicationContext(), "onProcessing", Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onFail(String s) {
                            Toast.makeText(getApplicationContext(), "Fail : " + s, Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onCancel() {
                            Toast.makeText(getApplicationContext(), "onCancel", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                catch(Exception e){
                    Toast.makeText(UnityPlayer.currentActivity, "Error: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void OnAppQuit()
    {
        // The activity is finished first, then the process is killed, so nothing keeps running
        // after Unity asks to quit.
        UnityPlayer.currentActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public  void ReLogin()
    {
        // Logs the SDK session out before showing the login screen again.
        LoginOut();
        Login();
    }

    public void ShowUserCenter(String param)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                // Shows a "not yet available" toast; param is ignored.
                Toast.makeText(UnityPlayerActivity.this, "暂未开通", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void EnterGame(String params)
    {
        // Logged as a Login event, so params needs roleId, serverId, lv and vip.
        SendLog(params,"Login");
    }

    public void UserUpLevelCallBack(String arg)
    {
    }

    public void CreateRole(String params)
    {
        SendLog(params,"Register");
    }
    /**
     * Turns the game's JSON into the string map that GTSDK.sendLog takes. If any required key is
     * missing, the exception is caught and nothing is sent. For Purchase with paymoney "4.99",
     * both Price and Amount become "4.99".
     */
    public void SendLog(String args,String eventype){
        try {
            JSONObject json = new JSONObject(args);
            String roleId = json.getString("roleId");
            String serverId = json.getString("serverId");
            String lv = json.getString("lv");
            String vip = json.getString("vip");
            Map<String, String> dic = new HashMap<String, String>();
            dic.put("EventType", eventype);
            dic.put("UserID", _Uid);
            dic.put("RoleID",roleId);
            dic.put("ServerID", serverId);
            dic.put("Level", lv);
            dic.put("VipLevel", vip);
            int num=-1;
            // Event names are case-sensitive; an unknown name still sends the base map.
            switch (eventype) {
                case "Register":
                    num=1;
                    break;
                case "Login":
                    num=0;
                    break;
                case "Logout":
                    num=2;
                    break;
                case "Purchase":
                    num=3;
                    String productId = json.getString("productId");
                    String price = json.getString("paymoney");
                    String Itemid = json.getString("itemId");
                    String Amount = json.getString("paymoney");
                    dic.put("ProductID", productId);
                    dic.put("Price", price);
                    dic.put("ItemID",Itemid);
                    dic.put("Amount", Amount);
                    break;
                case "customevent":
                    num=4;
                    break;
                default:
                    break;
            }
            GTSDK.sendLog(dic);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * These methods pass their argument string unchanged to GTAnalyticsActivity.
     */
    public void LoginEvent(String args){
        GTAnalyticsActivity.LoginEvent(args);
    }
    public void JoinGroupEvent(String args){
        GTAnalyticsActivity.JoinGroupEvent(args);
    }
    public void TutorialBeginEvent(String args){
        GTAnalyticsActivity.TutorialBeginEvent(args);
    }
    public void TutorialCompleteEvent(String args){
        GTAnalyticsActivity.TutorialCompleteEvent(args);
    }
    public void LevelUpEvent(String args){
        GTAnalyticsActivity.LevelUpEvent(args);
    }
    public void EarnPaymentEvent(String args){
        GTAnalyticsActivity.EarnPaymentEvent(args);
    }
    public String GetDevId(){
        return  advertisingId;
    }
    public void SpendPaymentEvent(String args){
        GTAnalyticsActivity.SpendPaymentEvent(args);
    }
    public void CustomEvent(String EventName,String args){
        // Adds the stored advertising ID, which is empty if the lookup has not finished.
        GTAnalyticsActivity.CustomEvent( EventName, args,advertisingId);
    }

    // Quit Unity
    @Override protected void onDestroy ()
    {
        // Unity is shut down before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        // Skips the pause once while the SDK login screen is up. The flag is then cleared, so only
        // one pause or resume is skipped and later calls work as normal.
        if(!GTSDKShow)
        {
            mUnityPlayer.pause();
        }
	    GTSDKShow =false;
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        if(!GTSDKShow)
        {
            mUnityPlayer.resume();
        }

        GTSDKShow =false;
    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override public void onLowMemory(){ super.onLowMemory(); mUnityPlayer.lowMemory(); }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical trim level is passed on; other levels are ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig); mUnityPlayer.configurationChanged(newConfig);

    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events go straight to Unity. Other events take the normal path,
        // which reaches onKeyUp and onKeyDown below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Unity's return value decides whether the key counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)
    { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onTouchEvent(MotionEvent event)
    { return mUnityPlayer.injectEvent(event); }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    { return mUnityPlayer.injectEvent(event); }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent so later getIntent() calls see it
        setIntent(intent);
    }
}
