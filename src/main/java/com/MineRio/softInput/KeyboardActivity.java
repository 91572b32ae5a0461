/*
 * Holds a single static loggingEnabled flag, false until set.
 */
package com.MineRio.softInput;

public class KeyboardActivity {

    public static boolean loggingEnabled = false;
}
