// Stand-in for YSDK's login answer and record (YSDK can't be had).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag, platform;
    public String open_id = "", pf = "", pf_key = "", accessToken = "", payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id + "}";
    }
}
