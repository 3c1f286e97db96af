package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;

import com.lorrator.keyboard.kbutils.Constants;

/**
 * A keyboard sized to the given width and height that knows which page it is.
 */
public class MyKeyboard extends Keyboards {
    private final Constants.KEYBOARD_TYPE keyboardType;

    public MyKeyboard(Context context, int xmlLayoutResId, int modeId, int width, int height,
                      Constants.KEYBOARD_TYPE keyboardType) {
        super(context, xmlLayoutResId, modeId, width, height);
        this.keyboardType = keyboardType;
    }

    public Constants.KEYBOARD_TYPE getKeyboardType() {
        return keyboardType;
    }
}
