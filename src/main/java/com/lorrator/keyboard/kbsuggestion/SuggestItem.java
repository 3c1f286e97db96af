/*
 * Holds one suggestion's text; only classes in this package can construct it.
 */
package com.lorrator.keyboard.kbsuggestion;

/**
 * A spelling suggestion.
 */
public class SuggestItem {
    public final String term;

    SuggestItem(String term) {
        this.term = term;
    }
}
