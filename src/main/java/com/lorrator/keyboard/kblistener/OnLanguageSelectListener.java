/*
 * Callback for a language chosen at a position and for changes to the selected Lang list.
 */
package com.lorrator.keyboard.kblistener;

import com.lorrator.keyboard.kbmodel.Lang;

import java.util.ArrayList;

public interface OnLanguageSelectListener {
    void onLanguageSelected(int position, String language);
    void onLanguageListChangeListener(ArrayList<Lang> selectedLang);
}
