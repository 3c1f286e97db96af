/*
 * Mutable holder for one entry of the language list: the layout identifier, a display name and a
 * selection flag. The fields stay null, null and false until their setters run, and
 * MyApplication.updateLanguageList receives lists of these.
 */
package com.lorrator.keyboard.kbmodel;

import com.lorrator.keyboard.kbutils.Constants;

/**
 * One keyboard language of the language list, with whether the user chose it.
 */
public class Lang {
    private Constants.KEYBOARD_NAME keyboardName;
    private String langName;
    private boolean selected;

    public Constants.KEYBOARD_NAME getKeyboardName() {
        return keyboardName;
    }

    public void setKeyboardName(Constants.KEYBOARD_NAME keyboardName) {
        this.keyboardName = keyboardName;
    }

    public String getLangName() {
        return langName;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
