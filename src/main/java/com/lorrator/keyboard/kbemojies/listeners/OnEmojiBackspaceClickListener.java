/*
 * Callback for the emoji panel's backspace key, given the tapped view.
 */
package com.lorrator.keyboard.kbemojies.listeners;

import android.view.View;

public interface OnEmojiBackspaceClickListener {
    void onEmojiBackspaceClick(View v);
}
