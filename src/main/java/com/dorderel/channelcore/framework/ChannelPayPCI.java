/*
 * Contract for a channel: turn order JSON into data, start payment, and handle UI creation.
 */
package com.dorderel.channelcore.framework;

import android.app.Activity;

public interface ChannelPayPCI {
    public String preOrderGetData(String orderJson);
    public void Pay(Activity activity, String orderJson);
    public void onUiCreate(Activity activity);
}
