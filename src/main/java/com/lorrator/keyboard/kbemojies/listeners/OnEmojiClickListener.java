/*
 * Callback for an emoji tap, given the tapped cell view and the emoji it shows.
 */
package com.lorrator.keyboard.kbemojies.listeners;

import com.lorrator.keyboard.kbemojies.EmojiImageView;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;

public interface OnEmojiClickListener {
    void onEmojiClick(EmojiImageView imageView, Emoji emoji);
}
