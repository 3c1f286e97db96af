/*
 * Wraps one private SharedPreferences file, keyboard_prefs, opened through the application
 * context, with typed setters and getters. Each getInstance call makes a new wrapper, but all of
 * them read and write the same file, so a value set through one is seen through any other.
 * Language lists go through Gson and are stored as a JSON string under their key.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorrator.keyboard.kbmodel.Lang;

import java.util.ArrayList;

/**
 * The app's settings in one SharedPreferences file; the language list is kept as JSON.
 */
public class PreferenceUtils {
    private static final String PREFS_NAME = "keyboard_prefs";
    private final SharedPreferences preferences;

    private PreferenceUtils(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance(Context context) {
        // No instance is cached; tests and screens call this freely and still share data because
        // the file behind it is the same.
        return new PreferenceUtils(context);
    }

    public void setValue(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    public void setValue(String key, ArrayList<Lang> value) {
        // The list is stored as a plain string, so getStringValue on the same key returns the JSON
        // and getArrayList parses it back.
        setValue(key, new Gson().toJson(value));
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public float getFloatValue(String key, float defaultValue) {
        return preferences.getFloat(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /** Never null: nothing stored gives an empty list. */
    public ArrayList<Lang> getArrayList(String key) {
        String json = preferences.getString(key, null);
        // Gson turns the stored text "null" into null, which, like a missing key, ends as an empty
        // list; malformed JSON makes Gson throw.
        ArrayList<Lang> list = json == null ? null
                : new Gson().<ArrayList<Lang>>fromJson(json, new TypeToken<ArrayList<Lang>>() {
                }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    /** The stored theme, or the default one when none is stored. */
    public String getCurrentTheme(String key) {
        // The stored value may be a photo Uri string rather than a bg_theme_N name; Constants
        // treats any such name as bg_theme_1 when looking up colours.
        return preferences.getString(key, Constants.DEFAULT_THEME);
    }
}
