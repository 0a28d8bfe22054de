// Stand-in for YSDK's pay answer (YSDK can't be had).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret, flag, payState, realSaveNum, payChannel, provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState
                + ", realSaveNum=" + realSaveNum + ", extendInfo=" + extendInfo + "}";
    }
}
