package com.lorrator.keyboard.kblistener;

/**
 * Told when the keyboard window is shown and hidden.
 */
public interface OnKeyboardStateListener {
    void keyboardOpen();

    void keyboardClose();
}
