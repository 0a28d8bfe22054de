/*
 * Exposes YSDK's WeChat entry activity under this package unchanged, inheriting all of its
 * behaviour.
 */
package com.tencent.tmgp.ssxml.jz.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
