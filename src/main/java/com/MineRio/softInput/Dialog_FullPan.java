/*
 * Builds a dialog that holds one EditText pinned to the bottom of a FrameLayout, with the soft
 * keyboard forced visible. The window resizes around the keyboard. The listener is wired in three
 * ways: as a TextWatcher for each edit, through onTextCompleted(true) on the Done action, and
 * through onTextCompleted(false) on a cancel. The keyboard type is mapped to an input type by
 * inputTypeFor. UpdateWidth sizes the field for an orientation: once in the constructor, and again
 * whenever a caller passes a new orientation.
 */
package com.MineRio.softInput;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The full-screen input dialog: one text field over a transparent window, reporting every edit and
 * the end of the input to its listener.
 */
public class Dialog_FullPan extends Dialog {

    // Unity's TouchScreenKeyboardType values that get a keyboard of their own.
    static final int KEYBOARD_URL = 3;
    static final int KEYBOARD_NUMBER_PAD = 4;
    static final int KEYBOARD_PHONE_PAD = 5;
    static final int KEYBOARD_EMAIL_ADDRESS = 7;

    /**
     * Kept so that removeEditTextView can detach the field later.
     */
    private final FrameLayout content;
    private final EditText editText;

    public Dialog_FullPan(Activity activity, final KBInputListener listener, int keyboardType, String text) {
        super(activity);
        // Window features must be requested before setContentView; Android throws if content was
        // already added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        editText = new EditText(activity);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        editText.setInputType(inputTypeFor(keyboardType));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // The watcher is attached before setText, so the starting text also reaches the listener
        // as an edit.
        editText.addTextChangedListener(listener);
        editText.setText(text);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only Done completes the input; returning false leaves other actions to the
                // default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                listener.onTextCompleted(true);
                return true;
            }
        });
        // Fires on a cancel, such as the back key, which reports completion without the action
        // button.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onTextCompleted(false);
            }
        });

        content = new FrameLayout(activity);
        content.addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(content);
        // Runs after addView, because UpdateWidth edits the layout params that addView set; before
        // that the field has none.
        UpdateWidth(activity.getResources().getConfiguration().orientation);

        // ALWAYS_VISIBLE opens the keyboard when the window gains focus; ADJUST_RESIZE shrinks the
        // window so the bottom-pinned field stays above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        editText.requestFocus();
    }

    /**
     * For example, 4 gives TYPE_CLASS_NUMBER; any value not listed, including 0, falls to plain
     * text.
     */
    static int inputTypeFor(int keyboardType) {
        switch (keyboardType) {
            case KEYBOARD_URL:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            case KEYBOARD_NUMBER_PAD:
                return InputType.TYPE_CLASS_NUMBER;
            case KEYBOARD_PHONE_PAD:
                return InputType.TYPE_CLASS_PHONE;
            case KEYBOARD_EMAIL_ADDRESS:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Fits the field to the screen's width in the given orientation.
     */
    public void UpdateWidth(int orientation) {
        // Taking the max and min of the metrics makes the result independent of which way round
        // they are reported: on 1080x1920, landscape gives 1920 and portrait gives 1080.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        ViewGroup.LayoutParams lp = editText.getLayoutParams();
        lp.width = orientation == Configuration.ORIENTATION_LANDSCAPE ? longSide : shortSide;
        editText.setLayoutParams(lp);
    }

    /**
     * Only detaches the field from its container; the dialog itself is not dismissed here.
     */
    public void removeEditTextView() {
        content.removeView(editText);
    }
}
