// Stand-in for YSDK's API: this machine has no QQ or WeChat client and no payment server.
// Every call is written to the log under TAG; only a test sets account (login succeeds) or paid (recharge succeeds).
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

public class YSDKApi {
    public static final String TAG = "YSDK";
    public static UserLoginRet account;
    public static boolean paid;
    public static BuglyListener buglyListener;
    private static UserListener userListener;
    private static UserLoginRet record;
    private static Activity gameActivity;

    private static void log(String call, Object arg) {
        Log.d(TAG, call + " " + arg);
    }

    public static void onCreate(Activity a) {
        log("onCreate", gameActivity = a);
    }

    public static void onRestart(Activity a) {
        log("onRestart", a);
    }

    public static void onResume(Activity a) {
        log("onResume", a);
    }

    public static void onPause(Activity a) {
        log("onPause", a);
    }

    public static void onStop(Activity a) {
        log("onStop", a);
    }

    public static void onDestroy(Activity a) {
        log("onDestroy", a);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode + " " + resultCode);
    }

    public static boolean isDifferentActivity(Activity a) {
        return gameActivity != null && gameActivity != a
                && !gameActivity.isFinishing() && !gameActivity.isDestroyed();
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener", userListener = listener);
    }

    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener", buglyListener = listener);
    }

    /** A launch by QQ or WeChat carries the wake-up as int extras platform, flag and ret. */
    public static void handleIntent(Intent i) {
        log("handleIntent", i);
        if (i != null && i.hasExtra("platform")) {
            WakeupRet ret = new WakeupRet();
            ret.platform = i.getIntExtra("platform", 0);
            ret.flag = i.getIntExtra("flag", 0);
            ret.ret = i.getIntExtra("ret", 0);
            userListener.OnWakeupNotify(ret);
        }
    }

    /**
     * This stub answers through the listener before returning, with flag 0 only when a test set
     * account and a fixed failure flag otherwise; real YSDK hands login to the QQ or WeChat client
     * and answers later.
     */
    public static void login(ePlatform p) {
        log("login", p);
        UserLoginRet ret = account;
        if (ret == null) {
            ret = new UserLoginRet();
            ret.flag = p == ePlatform.QQ ? 1004 : 2000;
        } else {
            ret.flag = 0;
            record = ret;
        }
        ret.platform = p.val();
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        log("logout", record);
        record = null;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        if (record == null) {
            ret.flag = 3100;
            return 0;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        return record.platform;
    }

    public static void queryUserInfo(ePlatform p) {
        log("queryUserInfo", p);
        UserRelationRet ret = new UserRelationRet();
        ret.platform = p.val();
        if (record == null) {
            ret.flag = 1;
            ret.msg = "not logged in";
        } else {
            PersonInfo self = new PersonInfo();
            self.openId = record.open_id;
            ret.persons.add(self);
        }
        userListener.OnRelationNotify(ret);
    }

    public static boolean switchUser(boolean useLaunchUser) {
        log("switchUser", useLaunchUser);
        return record != null;
    }

    /**
     * This stub shows no payment screen, ignores isCanChange and answers before returning, from
     * record and paid alone; real YSDK opens its payment interface.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        log("recharge", zoneId + " " + saveValue + " " + ysdkExt + " icon=" + appResData.length);
        PayRet ret = new PayRet();
        ret.ret = 1;
        if (record == null) {
            ret.flag = 3100;
        } else if (!paid) {
            ret.flag = 4001;
        } else {
            ret.ret = 0;
            ret.realSaveNum = Integer.parseInt(saveValue);
            ret.extendInfo = ysdkExt;
        }
        listener.OnPayNotify(ret);
    }
}
