// Stand-in for YSDK's wake-up answer (YSDK can't be had).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag, platform, ret;
}
