package com.Alvazo.Yughyugwysd;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Alvazo.Yughyugwysd.hall.utils.ChannelCodeUtil;
import com.MineRio.softInput.KebyaordFullPan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app under Robolectric and plays the host's part: Android opens MainActivity with a
 * kfmanage link, then the game's scripts ask for the share data and use the input dialog.
 * Run with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() {
        // setup() runs onCreate, so the room link reaches Unity before anything else.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfmanage://room?roomid=8080"))).setup().get();

        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("share", "{\"inviter\":\"42\"}"));
        // The JSON on the clipboard is what HasChannelData picks up and sends on to Unity.
        ChannelCodeUtil.HasChannelData(activity);

        // Type 0 gives a plain text field.
        KebyaordFullPan.open("", 0, false, "Name");
        // The dialog requests focus for its field, so the focused view is that field.
        EditText field = (EditText) ShadowDialog.getLatestDialog().getCurrentFocus();
        field.setText("Player One");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        System.out.println("input done: " + KebyaordFullPan.isDone() + ", text: " + KebyaordFullPan.getText());
        KebyaordFullPan.close();
        // Runs main-thread work that is still queued before visibility is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("input visible after close: " + KebyaordFullPan.isVisible());

        // Prints every message Unity received, the room link and the share data included.
        for (String message : MainActivityTest.unityMessages())
            System.out.println("Unity received " + message);
    }
}
