/*
 * A TextWatcher plus onTextCompleted: true after Done, false after a cancel.
 */
package com.MineRio.softInput;

import android.text.TextWatcher;

public interface KBInputListener extends TextWatcher {

    void onTextCompleted(boolean wasActionButtonPressed);
}
