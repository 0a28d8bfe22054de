// Stand-in for YSDK's pay listener (YSDK can't be had).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
