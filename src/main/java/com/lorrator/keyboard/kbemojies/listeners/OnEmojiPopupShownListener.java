/*
 * Callback run after the emoji panel's root has been made visible.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnEmojiPopupShownListener {
    void onEmojiPopupShown();
}
