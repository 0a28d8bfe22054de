/*
 * Runs a script of game calls against one MainActivity and prints each call, the messages the game
 * got during it and any new toast. It asserts nothing, so it fails only when a call cannot be
 * found or throws.
 */
package com.zalrilin.sstx.ysdk;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Plays the Unity engine's part. Launches MainActivity, calls its public methods by name
 * as AndroidJavaObject.Call does, and prints what the game received and any toast.
 * mvn test -Dtest=UnityHost [-Dunity.calls="Init;Login qqLogin;..."]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Used when unity.calls is unset; localhost:8080 as the last player field becomes the host of
     * the server URLs.
     */
    static final String CALLS = "Init;Login qqLogin;UpdatePlayerInfo 1001 hero 30 2 s1 0 5000 vip1 guild localhost:8080;"
            + "Pay 6 yuanbao;LoginOut";

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int seen = 0, toasts = 0;
        for (String call : System.getProperty("unity.calls", CALLS).split(";")) {
            // Splitting at the first space only keeps the rest as one String, so "Pay 6 yuanbao"
            // calls Pay("6 yuanbao"); a bare name is looked up with no parameters.
            String[] c = call.trim().split(" ", 2);
            System.out.println("> " + call.trim());
            if (c.length == 1) {
                MainActivity.class.getMethod(c[0]).invoke(activity);
            } else {
                MainActivity.class.getMethod(c[0], String.class).invoke(activity, c[1]);
            }
            List<ShadowLog.LogItem> got = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            // seen carries over between calls, so only the lines logged since the previous call
            // are printed.
            for (; seen < got.size(); seen++) {
                System.out.println("  game received " + got.get(seen).msg);
            }
            // A higher count means this call showed a toast; only the latest one's text is
            // printed.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("  toast " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
