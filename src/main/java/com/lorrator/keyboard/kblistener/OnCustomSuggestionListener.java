/*
 * Callback for a chosen suggestion, passed as an untyped Object.
 */
package com.lorrator.keyboard.kblistener;

public interface OnCustomSuggestionListener {
    void onSelectSuggestion(Object suggestion);
}
