// Stand-in for YSDK's user-info answer (YSDK can't be had).
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag, platform;
    public String msg = "";
    public Vector<PersonInfo> persons = new Vector<>();
}
