/*
 * A singleton that drives a full-screen text input dialog for Unity. Unity calls the synchronized
 * static methods on its own thread. open and close post their work to the UI thread of
 * UnityPlayer.currentActivity, where a Dialog_FullPan is created, shown and dismissed. The
 * instance is handed to each dialog it creates: onTextChanged stores the latest text, and
 * onTextCompleted records whether the action button was pressed. Unity polls isDone, isCanceled
 * and getText to read the outcome, and volatile fields carry this state between the two threads.
 */
package com.MineRio.softInput;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class KebyaordFullPan
        implements KBInputListener{

    // Static Members
    static final String logTag = "FullPanKeyboard";

    /**
     * Created eagerly when the class loads. The constructor is private, so callers reach it only
     * through the static methods.
     */
    private static final KebyaordFullPan instance = new KebyaordFullPan();

    /**
     * The class lock orders Unity-side calls, but the posted UI-thread runnables run outside it.
     */
    public static synchronized void open(String text, int type, boolean alert, String placeholder)
    {
        instance.doOpen(text, type, alert, placeholder);
    }

    public static synchronized void close()
    {
        instance.doClose();
    }

    public static synchronized boolean isDone()
    {
        return instance.doIsDone();
    }

    public static synchronized boolean isCanceled()
    {
        return instance.doIsCanceled();
    }

    public static synchronized boolean isVisible()
    {
        return instance.doIsVisible();
    }

    public static synchronized String getText()
    {
        return instance.doGetText();
    }

    /**
     * Resizes an open dialog for the new orientation, and does nothing when no dialog exists.
     */
    public static synchronized void onConfigurationChanged(Configuration newConfig) {
        if(instance != null && instance.inputDialog != null)
            instance.inputDialog.UpdateWidth(newConfig.orientation);
    }

    // Start Singleton

    // Written on the UI thread and read from Unity's thread, hence volatile.
    private volatile Dialog_FullPan inputDialog = null;
    /**
     * Reset to "" on each accepted open, so getText returns "" until the first text change.
     */
    private volatile String lastKnownInputText = "";
    /**
     * Reset on each accepted open. This flag is what separates a confirmed input from a cancelled
     * one.
     */
    private volatile boolean wasActionButtonPressed = false;
    // True from open until the UI thread has shown the dialog, so isDone does not report the
    // new session done before it appears.
    private volatile boolean isOpenPending = false;

    private KebyaordFullPan() {}

    // End Singleton

    private Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Copied from the open arguments so that the UI-thread runnable can read them later. Each
     * accepted open overwrites them.
     */
    int keyboardType;
    String text;
    boolean alert;
    String textPlaceholder;

    private void doOpen(String text, int type, boolean alert, String placeholder)
    {
        // A caller-side guard, so that a call while a dialog is showing changes no state.
        if (doIsVisible())
        {
            if (KeyboardActivity.loggingEnabled)
                Log.e(logTag, "open() Already visible. Ignore.");
            return;
        }

        wasActionButtonPressed = false;
        lastKnownInputText = "";
        keyboardType = type;
        this.text = text;
        this.alert = alert;
        textPlaceholder = placeholder;
        // Set before posting, so isDone polled right after open returns false and does not report
        // the previous session.
        isOpenPending = true;

        getActivity().runOnUiThread(new Runnable() { public void run()
        {
            // Checked again on the UI thread because two quick opens can both pass the first
            // guard. The second runnable then finds the first dialog showing and returns.
            if (doIsVisible())
            {
                if (KeyboardActivity.loggingEnabled)
                    Log.e(logTag, "open() Already visible. Ignore.");
                return;
            }

            inputDialog = new Dialog_FullPan(getActivity(), KebyaordFullPan.this, keyboardType, KebyaordFullPan.this.text);
            Window window = inputDialog.getWindow();

            // The window fills the screen with a transparent background, so only the dialog's own
            // views are drawn.
            window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            WindowManager.LayoutParams wlp = window.getAttributes();
            window.setAttributes(wlp);
            inputDialog.show();
            // Cleared only after show(), so isDone stays false until the dialog is actually
            // visible.
            isOpenPending = false;
        }});
    }

    private void doClose()
    {
        // Runnables run in posting order, so a close queued after an open's runnable dismisses the
        // dialog that open created.
        getActivity().runOnUiThread(new Runnable() { public void run()
        {
            if (inputDialog == null)
            {
                if (KeyboardActivity.loggingEnabled)
                    Log.e(logTag, "close() Already closed. Ignore.");
                return;
            }

            inputDialog.removeEditTextView();
            inputDialog.dismiss();
            // Clearing the reference makes doIsVisible false, and isDone true once no open is
            // pending.
            inputDialog = null;

        }});
    }

    private boolean doIsVisible() {
        // A dialog that is still referenced but no longer showing counts as not visible.
        return inputDialog != null && inputDialog.isShowing();
    }

    public boolean doIsDone()
    {
        // Done once the dialog is gone or the action button was pressed, even while it is still
        // showing; not while an open is still waiting to show it.
        return (!isOpenPending && !doIsVisible()) || wasActionButtonPressed;
    }

    public boolean doIsCanceled() {
        // Example: if the dialog goes away with the flag false, the session is done and cancelled.
        // If the action button is pressed, it is done and not cancelled, even while the dialog
        // still shows.
        return doIsDone() && !wasActionButtonPressed;
    }

    public String doGetText()
    {
        // Returns the value stored by onTextChanged rather than reading the dialog, so the text
        // stays readable after close.
        return lastKnownInputText;
    }

    // -----------------------------------
    // android.text.TextWatcher
    // -----------------------------------

    public void afterTextChanged(Editable s) {
        // This callback and beforeTextChanged only log.
        if(KeyboardActivity.loggingEnabled)
            Log.i("afterTextChanged", s.toString());
    }


    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(KeyboardActivity.loggingEnabled)
            Log.i("beforeTextChanged", s.toString());
    }


    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the full current text on every change, not just the changed span.
        lastKnownInputText = s.toString();
        if(KeyboardActivity.loggingEnabled)
            Log.i("onTextChanged", s.toString());
    }

    // -----------------------------------
    // KBInputListener
    // -----------------------------------

    @Override
    public void onTextCompleted(boolean wasActionButtonPressed) {
        if(KeyboardActivity.loggingEnabled)
            Log.d("onTextCompleted", "onTextCompleted(" + wasActionButtonPressed + ")");

        // The last call wins, and the next accepted open resets the flag to false.
        this.wasActionButtonPressed = wasActionButtonPressed;
    }
}
