/*
 * Narrows Android's KeyboardView to the app's Keyboards type: the constructors pass straight
 * through, setKeyboard accepts only Keyboards, and getKeyboard casts the parent's keyboard back.
 * The cast holds as long as keyboards reach the view only through this setKeyboard.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Android's KeyboardView, taking and giving the app's Keyboards.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {
    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setKeyboard(Keyboards keyboard) {
        super.setKeyboard(keyboard);
    }

    @Override
    public Keyboards getKeyboard() {
        return (Keyboards) super.getKeyboard();
    }
}
