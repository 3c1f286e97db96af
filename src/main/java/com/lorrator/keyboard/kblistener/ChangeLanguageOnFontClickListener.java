/*
 * Callback that MyApplication.onFontClicked relays to the registered keyboard.
 */
package com.lorrator.keyboard.kblistener;

public interface ChangeLanguageOnFontClickListener {
    void onFontClicked();
}
