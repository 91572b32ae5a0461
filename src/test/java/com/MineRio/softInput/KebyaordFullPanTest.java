/*
 * Drives KebyaordFullPan's static open, close and state queries against its dialog on a
 * Robolectric MainActivity. The text field is reached as the focused view of the latest dialog.
 * The tests cover reading text after Done, the back key as a cancel, ignoring a second open while
 * one is visible, opening from another thread, and refitting the width on rotation. closeDialog
 * runs after each test and idles the main looper so that posted work finishes.
 */
package com.MineRio.softInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.Alvazo.Yughyugwysd.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KebyaordFullPanTest {

    /**
     * Kept as a controller so rotationRefitsTheFieldWidth can push a configuration change to this
     * same activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    @After
    public void closeDialog() {
        KebyaordFullPan.close();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static EditText field() {
        // The focused view is the EditText, because Dialog_FullPan requests focus for it in its
        // constructor.
        return (EditText) ShadowDialog.getLatestDialog().getCurrentFocus();
    }

    @Test
    public void typedTextIsReadBackAfterDone() {
        KebyaordFullPan.open("start", 0, false, "");
        assertTrue(KebyaordFullPan.isVisible());
        // Before Done, getText already gives the text that open was given.
        assertEquals("start", KebyaordFullPan.getText());
        assertFalse(KebyaordFullPan.isDone());

        field().setText("hello");
        field().onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertTrue(KebyaordFullPan.isDone());
        assertFalse(KebyaordFullPan.isCanceled());
        assertEquals("hello", KebyaordFullPan.getText());

        // close hides the dialog but does not reset the done state.
        KebyaordFullPan.close();
        assertFalse(KebyaordFullPan.isVisible());
        assertTrue(KebyaordFullPan.isDone());
    }

    @Test
    public void openFromUnityIsNotDoneBeforeTheDialogShows() throws InterruptedException {
        // join returns before the main looper has run anything, so at that point neither flag may
        // be set and the dialog shows only after idle.
        Thread unity = new Thread(() -> KebyaordFullPan.open("", 0, false, ""));
        unity.start();
        unity.join();

        assertFalse(KebyaordFullPan.isDone());
        assertFalse(KebyaordFullPan.isCanceled());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KebyaordFullPan.isVisible());
    }

    @Test
    public void backCancelsTheInput() {
        KebyaordFullPan.open("", 0, false, "");

        // A back press cancels the dialog, which triggers Dialog_FullPan's cancel listener and so
        // onTextCompleted(false).
        ShadowDialog.getLatestDialog().onBackPressed();

        assertFalse(KebyaordFullPan.isVisible());
        assertTrue(KebyaordFullPan.isCanceled());
    }

    @Test
    public void secondOpenWhileVisibleIsIgnored() {
        // Type 4 maps to TYPE_CLASS_NUMBER; if that type is still there after a second open with
        // type 0, the first dialog was kept.
        KebyaordFullPan.open("first", 4, false, "");
        EditText first = field();

        KebyaordFullPan.open("second", 0, false, "");

        assertSame(first, field());
        assertEquals("first", KebyaordFullPan.getText());
        assertEquals(InputType.TYPE_CLASS_NUMBER, first.getInputType());
    }

    @Test
    public void rotationRefitsTheFieldWidth() {
        KebyaordFullPan.open("", 0, false, "");
        DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // With the default portrait qualifiers, the width is the shorter screen side.
        assertEquals(Math.min(dm.widthPixels, dm.heightPixels), field().getLayoutParams().width);

        // configurationChange reaches MainActivity.onConfigurationChanged, which forwards to
        // KebyaordFullPan; dm was read earlier, but max and min make the expected value
        // independent of that.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());

        assertEquals(Configuration.ORIENTATION_LANDSCAPE, controller.get().getResources().getConfiguration().orientation);
        assertEquals(Math.max(dm.widthPixels, dm.heightPixels), field().getLayoutParams().width);
    }
}
