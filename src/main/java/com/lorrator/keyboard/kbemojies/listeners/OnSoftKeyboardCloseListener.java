/*
 * Callback from the panel's letters key, asking for the letter keys back.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnSoftKeyboardCloseListener {
    void onKeyboardClose();
}
