/*
 * Logs under tag ChannelCore: out at info level, err at error level.
 */
package com.dorderel.channelcore.util;

import android.util.Log;

public class LogUtil {

    static final String TAG = "ChannelCore";

    public static void out(String msg) {
        Log.i(TAG, msg);
    }

    public static void err(String msg) {
        Log.e(TAG, msg);
    }
}
