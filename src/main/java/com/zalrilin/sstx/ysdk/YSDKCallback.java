/*
 * Receives YSDK login, wake-up, crash-report and payment results and turns them into actions on
 * the game activity. Every instance works through one static MainActivity reference, which each
 * constructor overwrites. A successful login becomes an ON_LOGIN message for the game. A wake-up
 * starts a platform login, opens the account-choice dialog or logs out, and a successful payment
 * reports back through PayCallBack("pay"). Most failure flags end in letUserLogout.
 */
package com.zalrilin.sstx.ysdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zhwq.sstx.MessageType;
import com.zhwq.sstx.U3DInterface;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * YSDK 登录、拉活、Bugly 与支付回调。
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {
    /**
     * Static, so the activity given to the most recent constructor is the one every listener
     * instance uses.
     */
    public static MainActivity mainActivity;


    public YSDKCallback(Activity activity) {
    	// An activity that is not a MainActivity throws ClassCastException here.
    	mainActivity = (MainActivity)activity;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        // The waiting dialog is dismissed first, whatever the flag.
        mainActivity.stopWaiting();
    	switch (ret.flag) {
        // Flags 1001 and 2002 share the cancelled-authorisation toast before logout.
        case 1001:
        case 2002:
            Toast.makeText(mainActivity, "用户取消授权", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        // 3100 登陆态过期
        case 3100:
        // These flags, together with 3100, are only logged before logout, with no toast.
        case 1002:
        case 2004:
            Log.d(MainActivity.LOG_TAG, "登陆失败=" + ret.toString());
            mainActivity.letUserLogout();
            break;
        // Flag 0 is success. It builds the same string as MainActivity.letUserLogin, for example
        // r=c1&open_id=o&token=t&loginflag=WX&state=ysdk for a WeChat login, and sends it as
        // ON_LOGIN. A platform that is neither QQ nor WX keeps loginflag QQ and queries no user
        // info.
        case 0:
        	String loginflag = "QQ";
        	// 1：QQ，2：微信
        	if(ret.platform == ePlatform.QQ.val()){
        	    loginflag = "QQ";
        		YSDKApi.queryUserInfo(ePlatform.QQ);
        	}else if(ret.platform == ePlatform.WX.val()){
        	    loginflag = "WX";
        	    YSDKApi.queryUserInfo(ePlatform.WX);
        	}
        	
        	String params = String.format(
        			"r=%s&open_id=%s&token=%s&loginflag=%s&state=ysdk",
        			mainActivity.channelFlag,
        			ret.open_id,
        			ret.getAccessToken(),
        			loginflag);
        	U3DInterface.SendMessage(MessageType.ON_LOGIN, params);
            break;
        case 1003:
            Toast.makeText(mainActivity, "QQ登录异常", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        case 1004:
            Toast.makeText(mainActivity, "未安装QQ客户端", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        case 2000:
            Toast.makeText(mainActivity, "未安装微信客户端", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        case 2001:
            Toast.makeText(mainActivity, "微信客户端不支持此接口", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        case 2003:
            Toast.makeText(mainActivity, "用户拒绝授权", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        case 3101:
            Toast.makeText(mainActivity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
            mainActivity.letUserLogout();
            break;
        // Any flag not listed above also logs out.
        default:
        	mainActivity.letUserLogout();
            break;
    	}
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        String strRet = "";
        strRet += ("flag:" + relationRet.flag + "\n");
        strRet += ("msg:" + relationRet.msg + "\n");
        strRet += ("platform:" + relationRet.platform + "\n");

        if (relationRet.persons != null && relationRet.persons.size() > 0) {
        	PersonInfo selfInfo = relationRet.persons.firstElement();
            String nickName = "nick_name: " + selfInfo.nickName + "\n";
            String openId = "open_id: " + selfInfo.openId + "\n";
            String userId = "userId: " + selfInfo.userId + "\n";
            String gender = "gender: " + selfInfo.gender + "\n";
            String pictureSmall = "picture_small: " + selfInfo.pictureSmall + "\n";
            String pictureMiddle = "picture_middle: " + selfInfo.pictureMiddle + "\n";
            String pictureLarge = "picture_large: " + selfInfo.pictureLarge + "\n";
            String province = "provice: " + selfInfo.province + "\n";
            String city = "city: " + selfInfo.city + "\n";
            String country = "country: " + selfInfo.country + "\n";
            String is_yellow_vip = "is_yellow_vip: " + selfInfo.is_yellow_vip + "\n";
            String is_yellow_year_vip = "is_yellow_year_vip: " + selfInfo.is_yellow_year_vip + "\n";
            String yellow_vip_level = "yellow_vip_level: " + selfInfo.yellow_vip_level + "\n";
            String is_yellow_high_vip = "is_yellow_high_vip: " + selfInfo.is_yellow_high_vip + "\n";

            strRet += ("UserInfoResponse json: \n" + nickName + openId + userId + gender
                    + pictureSmall + pictureMiddle + pictureLarge + province + city + country
                    + is_yellow_vip + is_yellow_year_vip + yellow_vip_level + is_yellow_high_vip);
        } else {
            strRet += ("relationRet.persons is bad");
        }
    }


    /**
     * 后台拉活
     *
     * @param ret ret
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    	// The static platform is overwritten on every wake-up before the flag is checked,
    	// including failed ones.
    	MainActivity.platform = ret.platform;
        if (ret.flag == 0) {
            // 拉活登陆成功
            Log.d(MainActivity.LOG_TAG, "login success flag:" + ret.flag);
            // A zero flag with a nonzero ret still counts as an error and logs out. With ret 0 a
            // new login starts on the woken platform, and a platform other than QQ or WX starts
            // nothing.
            if (ret.ret != 0) {
                Toast.makeText(mainActivity, "UserLogin error!!!", Toast.LENGTH_LONG).show();
                Log.d(MainActivity.LOG_TAG, "UserLogin error!!!");
                mainActivity.letUserLogout();
            } else {
                if (ret.platform == ePlatform.QQ.val()) {
                    YSDKApi.login(ePlatform.QQ);
                } else if (ret.platform == ePlatform.WX.val()) {
                    YSDKApi.login(ePlatform.WX);
                }
            }
        } else if (3302 == ret.flag) {
            // 3302 不做处理
        } else if (ret.flag == 3303) {
            // 拉活登陆异账号
            Log.d(MainActivity.LOG_TAG, "diff account");
            // The dialog lets the user keep the local account or switch to the launching one; a
            // failed switch logs out.
            mainActivity.showDiffLogin();
        } else if (ret.flag == 3301) {
            // 需要重新登陆
            Log.d(MainActivity.LOG_TAG, "need login");
            // Flag 3301 and every unlisted flag end the same way, in letUserLogout.
            mainActivity.letUserLogout();
        } else {
            Log.d(MainActivity.LOG_TAG, "logout");
            mainActivity.letUserLogout();
        }
    }

    @Override
    public String OnCrashExtMessageNotify() {
        Log.d(MainActivity.LOG_TAG, String.format(Locale.CHINA, "OnCrashExtMessageNotify called"));
        Date nowTime = new Date();
        // A new formatter is made per call, with pattern yyyy-MM-dd HH:mm:ss on a 24-hour clock in
        // the default locale and time zone. The returned text is the extra message for the crash
        // report.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
    }

    /**
     * 崩溃上报附加的二进制数据，此处不提供
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d(MainActivity.LOG_TAG, "支付回调=" + ret.toString());
        // ret 0 means the request went through and payState gives the user's outcome; a nonzero
        // ret is handled by flag instead.
        if (ret.ret == 0) {
            // 支付结果处理
            switch (ret.payState) {
                // Only payState 0 reports to the server, through PayCallBack("pay"), which reuses
                // the stored login record and the callbackUrl set by UpdatePlayerInfo.
                case 0:
                    // 通知游戏服务器查询并发货
                    Log.d(MainActivity.LOG_TAG, "用户支付成功，支付金额" + ret.realSaveNum + ";使用渠道：" + ret.payChannel + ";发货状态：" + ret.provideState
                            + ";业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                    mainActivity.PayCallBack("pay");
                    break;
                // Error, cancel, unknown and unlisted states are only logged, and the game gets no
                // message.
                case 2:
                    Log.d(MainActivity.LOG_TAG, "支付异常" + ret.toString());
                    break;
                case 1:
                    Log.d(MainActivity.LOG_TAG, "用户取消支付：" + ret.toString());
                    break;
                case -1:
                    Log.d(MainActivity.LOG_TAG, "用户支付结果未知，建议查询余额：" + ret.toString());
                    break;
                default:
                    break;
            }
        } else {
            // Among the failure flags only 3100 (expired login) logs the user out; 4001, 4002 and
            // the others are only logged.
            switch (ret.flag) {
                case 4002:
                    Log.d(MainActivity.LOG_TAG, "支付失败，参数错误" + ret.toString());
                    break;
                case 4001:
                    Log.d(MainActivity.LOG_TAG, "用户取消支付：" + ret.toString());
                    break;
                case 3100:
                    Log.d(MainActivity.LOG_TAG, "登陆态过期，请重新登陆：" + ret.toString());
                    mainActivity.letUserLogout();
                    break;
                default:
                    Log.d(MainActivity.LOG_TAG, "支付异常" + ret.toString());
                    break;
            }
        }
    }
}
