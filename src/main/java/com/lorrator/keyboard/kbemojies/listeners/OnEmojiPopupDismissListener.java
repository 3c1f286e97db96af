/*
 * Callback run after the emoji panel's root has been hidden.
 */
package com.lorrator.keyboard.kbemojies.listeners;

public interface OnEmojiPopupDismissListener {
    void onEmojiPopupDismiss();
}
