package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * A keyboard layout read from XML; Android's Keyboard does the parsing and key geometry.
 */
public class Keyboards extends Keyboard {
    public Keyboards(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    /** A popup keyboard of the given characters on a template layout. */
    public Keyboards(Context context, int layoutTemplateResId, CharSequence characters, int columns,
                     int horizontalPadding) {
        super(context, layoutTemplateResId, characters, columns, horizontalPadding);
    }

    public Keyboards(Context context, int xmlLayoutResId, int modeId, int width, int height) {
        super(context, xmlLayoutResId, modeId, width, height);
    }
}
