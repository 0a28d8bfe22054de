// Stand-in for YSDK's user listener (YSDK can't be had).
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet relationRet);

    void OnWakeupNotify(WakeupRet ret);
}
