// Stand-in for YSDK's platform enum (YSDK can't be had).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    public int val() {
        return ordinal();
    }
}
