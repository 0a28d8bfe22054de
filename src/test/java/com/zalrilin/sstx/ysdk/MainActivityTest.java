/*
 * Runs MainActivity under Robolectric against the YSDK and Unity stubs and checks it by what they
 * log. Each test gets a freshly launched activity, drives it through its public methods,
 * YSDKCallback or new intents, then reads back the log: unity() gives what the game received and
 * ysdk() gives every YSDK call, one line each. close() tears the activity down and clears the
 * static YSDK state so no login or payment carries into the next test. giveAccount makes the next
 * YSDK login succeed with known tokens.
 */
package com.zalrilin.sstx.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.tencent.tmgp.ssxml.jz.wxapi.WXEntryActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the game (Unity), YSDK and Android ask of MainActivity, launched from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The exact line the Unity stub logs when OnLogout is sent an empty message, as
     * gameObject.method(message).
     */
    static final String LOGOUT = "SDKManager.OnLogout()\n";
    /**
     * The last field, game.host, is the host of the server URLs expected below.
     */
    static final String PLAYER = "1001 hero 30 2 s1 0 5000 vip1 guild game.host";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so YSDK has already seen onCreate and the
        // listeners are registered before any test body.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // lifecycleIsHandedToYSDK destroys the activity itself, so it is only torn down here while
        // still alive.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        // logout clears the stub's private login record, which tests cannot reach directly;
        // account and paid are plain statics reset by hand.
        YSDKApi.logout();
        YSDKApi.account = null;
        YSDKApi.paid = false;
    }

    static String log(String tag) {
        StringBuilder b = new StringBuilder();
        // Items come in logged order and each ends with a newline, so expected strings can match
        // whole sequences exactly; no lines gives "".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            b.append(item.msg).append('\n');
        }
        return b.toString();
    }

    static String unity() {
        return log(UnityPlayer.TAG);
    }

    static String ysdk() {
        return log(YSDKApi.TAG);
    }

    /**
     * With account set, the stub's login answers flag 0 and keeps it as the record; oid, atk, ptk,
     * pf1 and pfk then reappear in OnLogin and the server URLs.
     */
    static void giveAccount() {
        UserLoginRet account = new UserLoginRet();
        account.open_id = "oid";
        account.accessToken = "atk";
        account.payToken = "ptk";
        account.pf = "pf1";
        account.pf_key = "pfk";
        YSDKApi.account = account;
    }

    /**
     * The stub's handleIntent reads exactly these int extras; platform follows ePlatform's
     * ordinals, so 1 is QQ and 2 is WX.
     */
    static Intent wakeup(int platform, int flag) {
        return new Intent().putExtra("platform", platform).putExtra("flag", flag).putExtra("ret", 0);
    }

    @Test
    public void launchReadsChannelFlagRegistersWithYSDKAndFinishesADuplicate() {
        assertEquals("ysdk_yyb", activity.channelFlag);
        // (?s) lets .* cross newlines, so this checks only the order of the four calls, not what
        // lies between them.
        assertTrue(ysdk().matches("(?s)onCreate .*setUserListener .*setBuglyListener .*handleIntent .*"));
        assertFalse(activity.isFinishing());
        // While the first activity lives and is not finishing, the stub's isDifferentActivity is
        // true for a second one, which must finish itself.
        assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
    }

    @Test
    public void initAnswersCheckYYBLoginAndCheckLoginOut() {
        activity.Init();
        assertEquals("SDKManager.CheckYYBLogin(true)\nSDKManager.CheckLoginOut(true)\n", unity());
    }

    @Test
    public void loginWithoutClientToastsAndLogsOut() {
        // With no account the stub answers the QQ login with flag 1004, which must give this toast
        // and a logout.
        activity.Login("qqLogin");
        assertTrue(ysdk().contains("login QQ"));
        assertEquals("未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        assertEquals(LOGOUT, unity());
    }

    @Test
    public void loginFailureWithoutToastOnlyLogsOut() {
        UserLoginRet ret = new UserLoginRet();
        // The callback is driven directly here with flag 1002, for which only the logout is
        // expected and no toast.
        ret.flag = 1002;
        new YSDKCallback(activity).OnLoginNotify(ret);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(LOGOUT, unity());
    }

    @Test
    public void loginSendsOnLoginQueriesUserInfoAndAutoLoginReusesTheRecord() {
        giveAccount();
        activity.Login("wxLogin");
        String onLogin = "SDKManager.OnLogin(r=ysdk_yyb&open_id=oid&token=atk&loginflag=WX&state=ysdk)\n";
        assertEquals(onLogin, unity());
        assertTrue(ysdk().contains("queryUserInfo WX"));
        // Clearing the log makes the second comparison see only what the second Login sends: the
        // same OnLogin from the kept record, with no YSDK login call.
        ShadowLog.reset();
        activity.Login("wxLogin");
        assertEquals(onLogin, unity());
        assertFalse(ysdk().contains("login WX"));
    }

    @Test
    public void loginOutLogsOutOfYSDKAndTellsTheGame() {
        activity.LoginOut();
        assertTrue(ysdk().contains("logout"));
        assertEquals(LOGOUT, unity());
    }

    @Test
    public void updatePlayerInfoSendsTheLoginRecordToTheGameServersCallback() {
        giveAccount();
        activity.Login("wxLogin");
        ShadowLog.reset();
        activity.UpdatePlayerInfo(PLAYER);
        // Host from PLAYER's last field, tokens from the login record, type=login.
        assertEquals("SDKManager.SendMsgToPhp(https://game.host/hhsy/api/pay_callback.php?r=ysdk_yyb&loginflag=WX"
                + "&openid=oid&openkey=atk&pay_token=ptk&pf=pf1&pfkey=pfk&zoneid=1&type=login&state=ysdk)\n", unity());
    }

    @Test
    public void payIsAnsweredUnpaidThenPaid() {
        giveAccount();
        activity.Login("qqLogin");
        activity.UpdatePlayerInfo(PLAYER);
        ShadowLog.reset();
        activity.Pay("6 yuanbao");
        // The stub logs zone, save value and extension, so this expects zone 1 and value 6;
        // icon=[1-9] requires non-empty icon bytes.
        assertTrue(ysdk().matches("(?s)recharge 1 6 yuanbao icon=[1-9].*"));
        // Without paid the stub answers flag 4001, which MainActivity logs and does not pass to
        // the game.
        assertTrue(log(MainActivity.LOG_TAG).contains("flag=4001"));
        assertEquals("", unity());
        YSDKApi.paid = true;
        activity.Pay("6 yuanbao");
        // Now the stub answers ret 0 and the game gets a type=pay URL; loginflag stays QQ from the
        // login above.
        assertTrue(unity().matches("SDKManager.SendMsgToPhp\\(https://game.host/.*loginflag=QQ.*&type=pay&state=ysdk\\)\n"));
    }

    @Test
    public void payWithLoginExpiredLogsOut() {
        // Without a login the stub has no record and answers flag 3100, which must log the game
        // out.
        activity.Pay("6 yuanbao");
        assertEquals(LOGOUT, unity());
    }

    @Test
    public void wakeupLogsInOnItsPlatformAsksOnADiffAccountOrLogsOut() {
        giveAccount();
        // A QQ wake-up with flag 0 and an account logs in; 3301 logs out; 3303 calls no login and
        // shows a dialog instead.
        controller.newIntent(wakeup(1, 0));
        assertTrue(unity().contains("loginflag=QQ"));
        ShadowLog.reset();
        controller.newIntent(wakeup(1, 3301));
        assertEquals(LOGOUT, unity());
        ShadowLog.reset();
        controller.newIntent(wakeup(1, 3303));
        assertFalse(ysdk().contains("login QQ"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void diffLoginButtonLogsOutWhenSwitchUserFails() {
        activity.showDiffLogin();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted to the main thread before checking its results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("选择使用本地账号", ShadowToast.getTextOfLatestToast());
        // No login was made, so the stub's switchUser returns false, which must lead to the toast
        // and a logout.
        assertTrue(ysdk().contains("switchUser false"));
        assertEquals(LOGOUT, unity());
    }

    @Test
    public void waitingDialogClosesOnLoginAnswer() {
        activity.startWaiting();
        assertTrue(MainActivity.mAutoLoginWaitingDlg.isShowing());
        // Login without an account fails at once in the stub, and that answer must close the
        // static waiting dialog.
        activity.Login("qqLogin");
        assertFalse(MainActivity.mAutoLoginWaitingDlg.isShowing());
    }

    @Test
    public void crashExtrasGiveTheTimeAndNoData() {
        // buglyListener is the one MainActivity registered at launch; its message must end in a
        // yyyy-MM-dd HH:mm:ss time.
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().matches(".* on \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
    }

    @Test
    public void lifecycleIsHandedToYSDK() {
        ShadowLog.reset();
        controller.pause().stop().restart().start().resume();
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        // No onStart is expected between onRestart and onResume because the stub has no onStart;
        // RESULT_OK is logged as -1.
        assertTrue(ysdk().matches("(?s)onPause .*onStop .*onRestart .*onResume .*onActivityResult 7 -1\n"
                + "onPause .*onStop .*onDestroy .*"));
    }

    @Test
    public void wxEntryHandsWeChatsAnswerToYSDK() {
        // A WX wake-up with flag 3301 must be passed on to YSDK, finish at once and log the game
        // out, as the QQ case does.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wakeup(2, 3301)).setup().get().isFinishing());
        assertEquals(LOGOUT, unity());
    }
}
