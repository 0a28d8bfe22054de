/*
 * Names of the game methods that receive login and logout messages.
 */
package com.zhwq.sstx;

/**
 * 发给游戏的消息类型，即游戏接收消息的方法名。
 */
public class MessageType {
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";
}
