/*
 * Tests ChannelCodeUtil on a Robolectric MainActivity. One test builds a package archive and
 * expects one channel code to reach Unity. The others put share data on the clipboard and check
 * what is sent, what GetPaste returns and whether the clip is cleared. Results are read from the
 * Unity messages in the log.
 */
package com.Alvazo.Yughyugwysd.hall.utils;

import static com.Alvazo.Yughyugwysd.MainActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.Alvazo.Yughyugwysd.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelCodeUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh activity and clipboard.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final ClipboardManager clipboard =
            (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

    @Test
    public void channelCodeIsReadFromThePackageArchive() throws Exception {
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The entries carry no data and only their names matter: the expected message names
            // 123, not the 1_2 entry.
            for (String name : new String[] {"classes.dex", "META-INF/ChanageCode_1_2.txt", "META-INF/ChanageCode_123.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.closeEntry();
            }
        }
        // sourceDir is the path of the app's own package archive; pointing it at the built zip
        // makes the code under test find these entries.
        activity.getApplicationInfo().sourceDir = apk.getPath();

        ChannelCodeUtil.InitChannelCode(activity);

        // The message may arrive after InitChannelCode returns, so the log is polled every 20 ms
        // for up to 10 seconds before asserting.
        long deadline = System.currentTimeMillis() + 10000;
        while (unityMessages().isEmpty() && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        assertEquals(List.of("ThirdPlatform.GetAndroidIndependentCodeBack(123)"), unityMessages());
    }

    @Test
    public void jsonShareDataIsSentOnceAndCleared() {
        // The surrounding spaces survive into the expected message, so the text must be sent as
        // stored, not trimmed.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", " {\"inviter\":7} "));

        ChannelCodeUtil.HasChannelData(activity);
        // The second call must send nothing, because the first one cleared the clipboard, as the
        // empty GetPaste result confirms.
        ChannelCodeUtil.HasChannelData(activity);

        assertEquals(List.of("ThirdPlatform.ShareInstallBack( {\"inviter\":7} )"), unityMessages());
        assertEquals("", ChannelCodeUtil.GetPaste(activity));
    }

    @Test
    public void otherClipboardTextIsLeftAndNothingSent() {
        // Text that is not JSON is neither sent nor removed.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", "hello"));

        ChannelCodeUtil.HasChannelData(activity);

        assertEquals(List.of(), unityMessages());
        assertEquals("hello", ChannelCodeUtil.GetPaste(activity));
    }

    @Test
    public void clipItemWithoutTextReadsAsEmpty() {
        // An item that holds only an Intent has null text; GetPaste must turn that into an empty
        // string.
        clipboard.setPrimaryClip(ClipData.newIntent("label", new Intent(Intent.ACTION_VIEW)));

        assertEquals("", ChannelCodeUtil.GetPaste(activity));
    }
}
