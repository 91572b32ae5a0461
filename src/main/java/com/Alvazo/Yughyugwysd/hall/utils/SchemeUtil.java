/*
 * Forwards the roomid query parameter of a kfmanage link in an intent to the Unity object
 * "ThirdPlatform". An intent without data, another scheme, or a missing or empty roomid sends
 * nothing.
 */
package com.Alvazo.Yughyugwysd.hall.utils;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class SchemeUtil {
    /**
     * 读取 kfmanage 链接中的 roomid 并转发给 Unity
     */
    public static void getData(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme.equals("kfmanage")) {
                String roomid = uri.getQueryParameter("roomid");
                Log.e("Unity","Andriod SchemeUtil roomid : " + roomid);
                if(roomid != null && !roomid.equals("")){
                    UnityPlayer.UnitySendMessage("ThirdPlatform", "ReceiveMobAppLink", roomid);
                }
            }
        }
    }
}
