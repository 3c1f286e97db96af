/*
 * Callback for settings the keyboard must apply again: language, sound, vibration and dictionary
 * options, candidate background, fonts, and size.
 */
package com.lorrator.keyboard.kblistener;

public interface OnUpdateKeyboardInfoListener {
    /**
     * The size codes rise from 1, the smallest, to 5, the largest.
     */
    int KEYBOARD_SMALLEST = 1;
    int KEYBOARD_SMALL = 2;
    int KEYBOARD_MEDIUM = 3;
    int KEYBOARD_LARGE = 4;
    int KEYBOARD_LARGEST = 5;

    void onUpdateLanguage();

    void onUpdateSoundVibrationDictionarySettings();

    void onUpdateCandidateBackground();

    void onUpdateFonts();

    /**
     * Takes one of the size constants above.
     */
    void onChangeSize(int keyboardSize);
}
