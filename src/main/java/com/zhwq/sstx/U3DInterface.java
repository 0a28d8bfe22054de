/*
 * Sends every message to the game object SDKManager through UnitySendMessage; SendMessage turns a
 * null message into "" before sending.
 */
package com.zhwq.sstx;

import com.unity3d.player.UnityPlayer;

/**
 * Java 端发给 Unity 游戏的唯一通道。
 */
public class U3DInterface {
    /** 接收 SDK 消息的游戏对象 */
    public static final String GAME_OBJECT = "SDKManager";

    public static void Call(String method, String param) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, param);
    }

    public static void SendMessage(String type, String msg) {
        Call(type, msg == null ? "" : msg);
    }
}
