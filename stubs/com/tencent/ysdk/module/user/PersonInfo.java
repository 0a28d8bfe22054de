// Stand-in for YSDK's user info (YSDK can't be had).
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName, openId, userId, gender, pictureSmall, pictureMiddle, pictureLarge,
            province, city, country, is_yellow_vip, is_yellow_year_vip, yellow_vip_level, is_yellow_high_vip;
}
