package com.lorrator.keyboard.kbemojies;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.lorrator.keyboard.kbemojies.emoji.Emoji;

/**
 * One key of the emoji panel. There are no emoji images, so it shows the emoji's own characters
 * in the system font.
 */
public class EmojiImageView extends TextView {
    private Emoji emoji;

    public EmojiImageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    public void setEmoji(Emoji emoji) {
        this.emoji = emoji;
        setText(emoji.getUnicode());
    }

    public Emoji getEmoji() {
        return emoji;
    }
}
