/*
 * Connects the game's Unity-side calls to YSDK login and recharge for QQ and WeChat accounts.
 * Login first tries the stored login record and otherwise starts an explicit platform login.
 * Success reaches the game as an ON_LOGIN message built from the open id and access token.
 * UpdatePlayerInfo stores the host that PayCallBack later puts into its pay_callback URL, so it
 * must run before a purchase result is reported. Lifecycle, result and new-intent events go to
 * YSDKApi after the base class handles them.
 */
package com.zalrilin.sstx.ysdk;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zhwq.sstx.CommonActivityWithJPush;
import com.zhwq.sstx.MessageType;
import com.zhwq.sstx.U3DInterface;

import java.io.ByteArrayOutputStream;

public class MainActivity extends CommonActivityWithJPush{
    public static final String LOG_TAG = "lylx";
    /**
     * Read from the CHANNELFLAG manifest meta entry in onCreate and sent as the r= value in both
     * the login and the pay-callback strings.
     */
    public String channelFlag = "";
    public static ProgressDialog mAutoLoginWaitingDlg;
    
    /**
     * Overwritten by YSDKCallback.OnWakeupNotify with each wake-up's platform value.
     */
    protected static int platform = ePlatform.None.val();
    /**
     * Host for the pay-callback URL, set by UpdatePlayerInfo; while it is null, String.format
     * writes the text null in its place.
     */
    private String callbackUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		
		channelFlag = getManifestMeta(this, "CHANNELFLAG");
		
		// A duplicate game activity finishes here without YSDKApi.onCreate, listeners or intent
		// handling.
		if (YSDKApi.isDifferentActivity(this)) {
			Print("Warning!Reduplicate game activity was detected."
					+ "Activity will finish immediately.");
			finish();
		} else {
			YSDKApi.onCreate(this);
			/**
			 * 注册基础登录回调
			 */
			YSDKApi.setUserListener(new YSDKCallback(this));
			
			/**
			 * 设置bugly监听函数
			 */
			YSDKApi.setBuglyListener(new YSDKCallback(this));
			
			/**
			 * 处理启动本Activity的Intent
			 */
			YSDKApi.handleIntent(getIntent());
		}
	}
	
	@Override
	public void Init() {
		super.Init();
		U3DInterface.Call("CheckYYBLogin", "true");
		U3DInterface.Call("CheckLoginOut", "true");
	}
	
	@Override
	public void Login(String platform) {
		super.Login(platform);
		
	    // A stored record with flag 0 is reported to the game at once and no SDK login starts; any
	    // other flag logs out first. Only "qqLogin" and "wxLogin" then start a login, and any
	    // other value does nothing.
	    if (!checkIsAutoLogin()) {
	        Print("\u04e6\ufffd\u00f1\ufffd\ufffd\ufffd\u00bc\ufffd\ufffdplatform=" + platform);
            if (platform.equals("qqLogin")) {
                YSDKApi.login(ePlatform.QQ);
            } else if (platform.equals("wxLogin")) {
                YSDKApi.login(ePlatform.WX);
            }
	    }
	}

	@Override
	public void LoginOut() {
		super.LoginOut();
		letUserLogout();
	}
	
	/**
	 * Ends the SDK session, then sends the game ON_LOGOUT with a null payload; most YSDKCallback
	 * failure paths end here.
	 */
	public void letUserLogout(){
	    Print("\u04e6\ufffd\u00f1\ufffd\ufffd\u02fb\ufffd\u05e2\ufffd\ufffd ");
	    YSDKApi.logout();
	    U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
	}
	
	@Override
	public void UpdatePlayerInfo(String playerInfos) {
	    Print("YSDK.UpdatePlayerInfo=" + playerInfos);
		super.UpdatePlayerInfo(playerInfos);
		// Expects at least ten space-separated fields, and the tenth (index 9) becomes
		// callbackUrl; fewer fields throw ArrayIndexOutOfBoundsException before
		// PayCallBack("login") runs.
		String[] arr = playerInfos.split(" ");
		callbackUrl = arr[9];
		PayCallBack("login");
	}
	
    /**
     * Flag 0 means the stored record is usable: the game is told of the login and true is
     * returned. Any other flag clears the SDK session and returns false, so Login starts a fresh
     * login.
     */
    private boolean tryAutoLogin(UserLoginRet ret) {
        switch (ret.flag) {
            case 0:
                letUserLogin(ret);
                return true;
            default:
                YSDKApi.logout();
                return false;
        }
    }

    private boolean checkIsAutoLogin() {
        UserLoginRet loginRet = new UserLoginRet();
        YSDKApi.getLoginRecord(loginRet);       
        return tryAutoLogin(loginRet);
    }
    
    /**
     * Builds the same string as YSDKCallback's success case; channelFlag c1, open id o and token t
     * on QQ give r=c1&open_id=o&token=t&loginflag=QQ&state=ysdk. Any other platform keeps QQ and
     * queries no user info.
     */
    public void letUserLogin(UserLoginRet ret){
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
                channelFlag,
                ret.open_id,
                ret.getAccessToken(),
                loginflag);
        Print("ysdk自动登录---------------------loginflag=" + loginflag);
        U3DInterface.SendMessage(MessageType.ON_LOGIN, params);
    }
	
    @Override
	public void Pay(String orderInfo) {
	    super.Pay(orderInfo);
	    Print("YSDK.PAY=" + orderInfo);
		// orderInfo is the amount then the pass-through description, separated by single spaces.
		// "6 abc" gives amt 6 and desc abc. A description is cut at its first space, and fewer
		// than two fields throw.
		String[] arr = orderInfo.split(" ");
		String amt = arr[0];
		String desc = arr[1];
		Print("\u052a\ufffd\ufffd\u037c\ufffd\ufffdId=" + R.drawable.sample_yuanbao);
		// The drawable is decoded and re-encoded as PNG bytes for the recharge icon; PNG is
		// lossless, so quality 100 has no effect.
		Bitmap bmp = BitmapFactory.decodeResource(super.getResources(), R.drawable.sample_yuanbao);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] appResData = baos.toByteArray();
		// 参数：分区id、充值数额、数额是否可改、图标数据、透传信息、回调
		YSDKApi.recharge("1", amt, false, appResData, desc, new YSDKCallback(this));
	}
    
    /**
     * Called with login from UpdatePlayerInfo and with pay after a successful payment. It reads
     * the stored login record and hands the URL to the Unity-side SendMsgToPhp call. Here
     * getLoginRecord's return value, not loginRet.platform, picks loginflag.
     */
    public void PayCallBack(String type)
    {
    	UserLoginRet loginRet = new UserLoginRet();
		int platform = YSDKApi.getLoginRecord(loginRet);
		String loginflag = "QQ";
		if (platform == ePlatform.QQ.val()) {
			loginflag = "QQ";
		} else if (platform == ePlatform.WX.val()) {
			loginflag = "WX";
		}
		String param = String
				.format("https://%s/hhsy/api/pay_callback.php?r=%s&loginflag=%s&openid=%s&openkey=%s&pay_token=%s&pf=%s&pfkey=%s&zoneid=1&type=%s&state=ysdk",
						callbackUrl,
						channelFlag, loginflag, loginRet.open_id,
						loginRet.getAccessToken(), loginRet.getPayToken(),
						loginRet.pf, loginRet.pf_key, type);
		U3DInterface.Call("SendMsgToPhp", param);
    }

    public void startWaiting() {
        runOnUiThread(new Runnable() {
            public void run() {
                Print("startWaiting");
                mAutoLoginWaitingDlg = new ProgressDialog(MainActivity.this);
                stopWaiting();
                mAutoLoginWaitingDlg.setTitle("\ufffd\u0536\ufffd\ufffd\ufffd\u00bc\ufffd\ufffd...");
                mAutoLoginWaitingDlg.show();
            }
        });
    }

    public void stopWaiting() {
        runOnUiThread(new Runnable() {
            public void run() {
                Print("stopWaiting");
                if (mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()) {
                    mAutoLoginWaitingDlg.dismiss();
                }
            }
        });
    }
    
    /**
     * Each lifecycle hook below lets the base class run first, then forwards the same event to
     * YSDKApi.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YSDKApi.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
    

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents delivered to the running activity reach the SDK too, not only the launch intent
        // handled in onCreate.
        super.onNewIntent(intent);
        YSDKApi.handleIntent(intent);
    }

    public void showDiffLogin() {

        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                builder.setTitle("异账号提示ʾ");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        Toast.makeText(MainActivity.this, "选择使用本地账号", Toast.LENGTH_LONG).show();

                        // switchUser(false) keeps the local account and switchUser(true) takes the
                        // launching one; either returning false logs the user out.
                        if (!YSDKApi.switchUser(false)) {
                            letUserLogout();
                        }
                    }
                });

                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Toast.makeText(MainActivity.this, "选择使用拉起账号", Toast.LENGTH_LONG).show();
                        if (!YSDKApi.switchUser(true)) {
                            letUserLogout();
                        }
                    }
                });

                builder.show();
            }
        });
    }
}
