/*
 * Starts MainActivity under Robolectric with a deep-link Intent and delivers a second one through
 * newIntent. It then checks which ThirdPlatform messages reach Unity. unityMessages reads those
 * messages back from the log, and ChannelCodeUtilTest and StartExample reuse it.
 */
package com.Alvazo.Yughyugwysd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The messages the Unity stand-in received, as "Object.method(text)". */
    public static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Only log lines under tag Unity that carry the UnitySendMessage prefix count; the prefix
        // is cut off before comparing.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            if (item.msg.startsWith("UnitySendMessage "))
                messages.add(item.msg.substring("UnitySendMessage ".length()));
        }
        return messages;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void roomLinkReachesUnityAtStartAndWhileRunning() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, link("kfmanage://open?roomid=1234")).setup();
        // newIntent goes through onNewIntent; the expected list follows delivery order.
        controller.newIntent(link("kfmanage://open?roomid=99"));

        assertEquals(List.of("ThirdPlatform.ReceiveMobAppLink(1234)", "ThirdPlatform.ReceiveMobAppLink(99)"),
                unityMessages());
    }

    @Test
    public void linkWithoutRoomIdOrOfAnotherSchemeSendsNothing() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, link("kfmanage://open?other=1")).setup();
        controller.newIntent(link("https://example.com/open?roomid=5"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN));

        assertEquals(List.of(), unityMessages());
    }
}
