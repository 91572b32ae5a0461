/*
 * Hooks the host activity so that SchemeUtil.getData sees both the launch Intent and every later
 * one delivered while the activity runs, and so that screen configuration changes reach
 * KebyaordFullPan.
 */
package com.Alvazo.Yughyugwysd;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.Alvazo.Yughyugwysd.hall.utils.SchemeUtil;
import com.MineRio.softInput.KebyaordFullPan;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SchemeUtil.getData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer Intent instead of the one that first
        // launched the activity.
        setIntent(intent);
        SchemeUtil.getData(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KebyaordFullPan.onConfigurationChanged(newConfig);
    }
}
