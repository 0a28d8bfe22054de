// Stand-in for YSDK's Bugly crash-report listener (YSDK can't be had).
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
