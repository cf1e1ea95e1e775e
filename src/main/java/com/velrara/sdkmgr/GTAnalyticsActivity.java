/*
 * Turns game events that arrive as JSON strings into analytics reports. Each public method parses
 * its string, copies a fixed set of keys into an Android Bundle as strings, and passes that Bundle
 * to the GTAnalytics event method of the same name, using UnityPlayer.currentActivity as the
 * context. Every event carries the same five base keys (RoleID, SeverID, UID, Time, VipLevel).
 * CustomEvent then adds more keys chosen by event name. If the JSON is malformed or any required
 * key is missing, a JSONException is thrown before anything is sent, and the stack trace is
 * printed, so that event is dropped silently.
 */
package com.velrara.sdkmgr;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.core.analytic.GTAnalytics;

public class GTAnalyticsActivity {
    //角色登录信息统计
    public static void LoginEvent(String data_json) {
        // The try block covers parsing and every getString call, so any error stops the method
        // before sendEvent is reached. Only JSONException is caught.
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            // getString converts non-string JSON values to text, so {"RoleID":123} is stored as
            // "123". A key that is absent throws JSONException.
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            // The same string is both the JSON key that is read and the Bundle key that is
            // written, so callers must send exactly this spelling.
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // The context comes from Unity's static currentActivity field, which must be set by
            // the time this runs.
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .login(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //加入公会
    public static void JoinGroupEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // Group events need the two guild keys on top of the base five, so the input JSON must
            // contain seven keys.
            bundle.putString("GuildID", jsonObject.getString("GuildID"));
            bundle.putString("GuildName", jsonObject.getString("GuildName"));
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .joinGroup(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //教程开始
    public static void TutorialBeginEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .tutorialBegin(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //教程完成
    public static void TutorialCompleteEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .tutorialComplete(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //升级事件
    public static void LevelUpEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // "Exprience" is both read and written with this exact spelling, along with the two
            // level keys. The input needs all eight keys.
            bundle.putString("Exprience", jsonObject.getString("Exprience"));
            bundle.putString("BeforeLevel", jsonObject.getString("BeforeLevel"));
            bundle.putString("AfterLevel", jsonObject.getString("AfterLevel"));
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .levelUp(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏货币增加
    public static void EarnPaymentEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // Earn reports send only the base five keys. No amount or currency type is read from
            // the JSON.
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .earnVirtualCurrency(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //游戏货币消耗
    public static void SpendPaymentEvent(String data_json) {
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // Spend reports read and send the same five base keys as earn reports.
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .spendVirtualCurrency(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //根据事件名分配上报data_json
    public static void CustomEvent(String CustomEventName,String data_json, String device_model) {
        // Every event name first needs the five base keys. The switch then adds name-specific keys
        // before the event is sent under CustomEventName.
        try {
            JSONObject jsonObject = new JSONObject(data_json);
            Bundle bundle = new Bundle();
            bundle.putString("RoleID", jsonObject.getString("RoleID"));
            bundle.putString("SeverID", jsonObject.getString("SeverID"));
            bundle.putString("UID", jsonObject.getString("UID"));
            bundle.putString("Time", jsonObject.getString("Time"));
            bundle.putString("VipLevel", jsonObject.getString("VipLevel"));
            // A null CustomEventName makes the string switch throw NullPointerException, which
            // this catch does not handle. Names are compared case-sensitively.
            switch (CustomEventName) {
                case "MainTaskFlow":
                    // For example, "MainTaskFlow" with JSON that has the base keys plus Level and
                    // ActionID sends a Bundle of seven keys.
                    bundle.putString("Level", jsonObject.getString("Level"));
                    bundle.putString("ActionID", jsonObject.getString("ActionID"));
                    break;
                case "WingUP":
                    // UpType is also read by the "MountUp" branch. The "WinUp..." keys must be
                    // spelled exactly as written here.
                    bundle.putString("UpType", jsonObject.getString("UpType"));
                    bundle.putString("WingID", jsonObject.getString("WingID"));
                    bundle.putString("WingLevel", jsonObject.getString("WingLevel"));
                    bundle.putString("WingStar", jsonObject.getString("WingStar"));
                    bundle.putString("WinUpMode", jsonObject.getString("WinUpMode"));
                    bundle.putString("WinUpUseGoodsID", jsonObject.getString("WinUpUseGoodsID"));
                    bundle.putString("WinUpUseGoodsNum", jsonObject.getString("WinUpUseGoodsNum"));
                    break;
                case "PetGetFlow":
                    // PetGetFlow and PetUp share the same four pet keys. They differ only in the
                    // fifth key, GetReason or PetUpType.
                    bundle.putString("PetID", jsonObject.getString("PetID"));
                    bundle.putString("PetDBID", jsonObject.getString("PetDBID"));
                    bundle.putString("PetLevel", jsonObject.getString("PetLevel"));
                    bundle.putString("PetStar", jsonObject.getString("PetStar"));
                    bundle.putString("GetReason", jsonObject.getString("GetReason"));
                    break;
                case "PetUp":
                    bundle.putString("PetID", jsonObject.getString("PetID"));
                    bundle.putString("PetDBID", jsonObject.getString("PetDBID"));
                    bundle.putString("PetLevel", jsonObject.getString("PetLevel"));
                    bundle.putString("PetStar", jsonObject.getString("PetStar"));
                    bundle.putString("PetUpType", jsonObject.getString("PetUpType"));
                    break;
                case "MountUp":
                    // The "Moun..." keys are read and written exactly as spelled here.
                    bundle.putString("MounID", jsonObject.getString("MounID"));
                    bundle.putString("MounLevel", jsonObject.getString("MounLevel"));
                    bundle.putString("UpType", jsonObject.getString("UpType"));
                    bundle.putString("MounUpUseMoney", jsonObject.getString("MounUpUseMoney"));
                    bundle.putString("MounUpUseGoodsID", jsonObject.getString("MounUpUseGoodsID"));
                    bundle.putString("MounUpUseGoodsNum", jsonObject.getString("MounUpUseGoodsNum"));
                    break;
                // Equip, ActivityParticipateFlow, ItemFlow, MoneyFlow and FashionAdd take no extra
                // keys. Their reports carry only the base five, and any other fields in the JSON
                // are ignored.
                case "Equip":
                    break;
                case "ActivityParticipateFlow":
                    break;
                case "BaoShi":
                    // The key spellings here ("Const...", "Gemn...") must match the input JSON
                    // exactly, or getString throws and the event is dropped.
                    bundle.putString("ConstMoneyType", jsonObject.getString("ConstMoneyType"));
                    bundle.putString("ConstMoneyNum", jsonObject.getString("ConstMoneyNum"));
                    bundle.putString("NewGemID", jsonObject.getString("NewGemID"));
                    bundle.putString("NewGemnNum", jsonObject.getString("NewGemnNum"));
                    bundle.putString("CostGemnID", jsonObject.getString("CostGemnID"));
                    bundle.putString("CostGemnNum", jsonObject.getString("CostGemnNum"));
                    break;
                case "ItemFlow":
                    break;
                case "MoneyFlow":
                    break;
                case "ActivityZhuanZhiFlow":
                    bundle.putString("PreLv", jsonObject.getString("PreLv"));
                    bundle.putString("CurLv", jsonObject.getString("CurLv"));
                    bundle.putString("ZhuanZhiCostGoodsID", jsonObject.getString("ZhuanZhiCostGoodsID"));
                    bundle.putString("ZhuanZhiCostGoodsNum", jsonObject.getString("ZhuanZhiCostGoodsNum"));
                    bundle.putString("ZhuanZhiCostGolden", jsonObject.getString("ZhuanZhiCostGolden"));
                    break;
                case "FashionAdd":
                    break;
                case "Privacy":
                    // Privacy is the only branch that uses the device_model parameter. It takes
                    // that value directly from the argument, not from the JSON. A null
                    // device_model is stored as-is.
                    bundle.putString("platform", jsonObject.getString("platform"));
                    bundle.putString("device_model", device_model);
                    break;
                // Names not listed above still get reported with just the base five keys.
                default:
                    break;

            }
            // The event name is passed through unchanged, so unlisted names are sent as well.
            GTAnalytics.sendEvent(UnityPlayer.currentActivity)
                    .customEvent(CustomEventName, bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
