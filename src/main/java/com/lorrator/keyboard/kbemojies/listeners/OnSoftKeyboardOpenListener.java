/*
 * Callback from show, given the panel root's current height in pixels.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnSoftKeyboardOpenListener {
    void onKeyboardOpen(int keyBoardHeight);
}
