/*
 * Its game-facing methods only write to the debug log under TAG, Login with its platform; none
 * answers the game or uses its other arguments. getManifestMeta returns one string from the
 * manifest meta-data, or "" when there is none, the key is absent or the package can't be found.
 */
package com.zhwq.sstx;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * 游戏公共 Activity，Unity 按方法名以字符串参数调用。
 */
public class CommonActivityWithJPush extends Activity {
    public static final String TAG = "sstx";

    public String getManifestMeta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString returns the default for a key holding a non-String value, so a
            // numeric meta-data value, stored as an Integer, also yields "".
            return info.metaData == null ? "" : info.metaData.getString(name, "");
        } catch (PackageManager.NameNotFoundException e) {
            Print("getManifestMeta " + name + ": " + e);
            return "";
        }
    }

    public void Print(String msg) {
        Log.d(TAG, msg);
    }

    public void Init() {
        Print("Init");
    }

    public void Login(String platform) {
        Print("Login platform=" + platform);
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void UpdatePlayerInfo(String playerInfos) {
        Print("UpdatePlayerInfo");
    }

    public void Pay(String orderInfo) {
        Print("Pay");
    }
}
