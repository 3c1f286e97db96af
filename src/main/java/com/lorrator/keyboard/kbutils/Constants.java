/*
 * Collects the keyboard's shared constants: SharedPreferences key names, the enums for keyboard
 * pages, layouts, theme items and shift states, and lookups built on app resources.
 * GetThemeDataNew turns a theme name into one of the bg_theme_N colour arrays and reads the
 * requested item from it. When a drawable is asked for, it passes the array to background and
 * rounded. It recycles the array when it is done. getAdIds builds one AdsIds from string and
 * boolean resources and keeps it in a static field for every later call, and IsNetworkAvailable
 * asks the ConnectivityManager about the active network.
 */
package com.lorrator.keyboard.kbutils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.AdsIds;

/**
 * Preference keys, the keyboard and theme enums, the theme table lookup and the ad ids.
 */
public class Constants {
    /**
     * Each key's value is its own name, and the keys are passed to PreferenceUtils; THEME_KEY
     * holds the picked row's index while SELECTED_THEME holds the theme name or photo Uri.
     */
    public static final String LANGUAGE_PREF = "LANGUAGE_PREF";
    public static final String SELECTED_LANG_LIST = "SELECTED_LANG_LIST";
    public static final String SELECTED_THEME = "SELECTED_THEME";
    public static final String THEME_KEY = "THEME_KEY";
    public static final String IS_FROM_KEYBOARD = "IS_FROM_KEYBOARD";
    public static final String KEYBOARD_SIZE_KEY = "KEYBOARD_SIZE_KEY";
    public static final String SOUND_KEY = "SOUND_KEY";
    public static final String SOUND_AMOUNT_KEY = "SOUND_AMOUNT_KEY";
    public static final String VIBRATION_KEY = "VIBRATION_KEY";
    public static final String VIBRATION_AMOUNT_KEY = "VIBRATION_AMOUNT_KEY";
    public static final String SUGGESTIONS_KEY = "SUGGESTIONS_KEY";
    /** Milliseconds; the settings seekbar runs from 0 to 100. */
    public static final int VIBRATION_AMOUNT_DEFAULT = 25;
    /** The theme a fresh install shows, and the one any name outside the table falls back to. */
    public static final String DEFAULT_THEME = "bg_theme_1";

    // Positions of the colours in each "bg_theme_N" array of res/values/themes.xml.
    private static final int BACKGROUND_COLOR = 0, KEY_COLOR = 1, KEY_PRESSED_COLOR = 2, FUNCTION_KEY_COLOR = 3,
            SPACE_KEY_COLOR = 4, KEY_TEXT = 5, FUNCTION_KEY_TEXT = 6, ICON_COLOR = 7, CAPS_LOCK_COLOR = 8,
            SUGGESTION_BACKGROUND_COLOR = 9, SUGGESTION_TEXT = 10, POPUP_BACKGROUND_COLOR = 11, POPUP_TEXT = 12;

    /**
     * The same object is shared by every caller, so a setter called on it changes what all later
     * readers see; AdsTest flips its status flags this way.
     */
    private static AdsIds adsIds;

    public enum KEYBOARD_TYPE {
        KEYBOARD_QWERTY, KEYBOARD_SYMBOL_NORMAL, KEYBOARD_SYMBOL_SHIFT,
        KEYBOARD_OTHER, KEYBOARD_OTHER_SYMBOL_NORMAL, KEYBOARD_OTHER_SYMBOL_SHIFT
    }

    public enum KEYBOARD_NAME {
        ENGLISH, ARABIC_GULF, ARABIC_TURKISH, ARABIC_ALGERIA, ARABIC_OMAN, ARABIC_SODAN, ARABIC_DEFAULT
    }

    public enum THEME_DATA {
        ICON_THEME, ICON_SETTING, ICON_EMOJIES, ICON_ENTER, ICON_BKSPACE, ICON_SHIFT, LANGUAGE_ICON,
        SUGGESTION_TEXT_COLOR, POPUP_TEXT_COLOR, KEY_TEXT_COLOR, BACKGROUND
    }

    public enum BACKGROUND_TYPE {
        SUGGESTION_BACKGROUND, THEME_BACKGROUND, KEY_BACKGROUND, POPUP_BACKGROUND
    }

    public enum SHIFT_CASE {
        CAP_FULL, CAP_SINGLE, SMALL
    }

    /**
     * Colours come back as Integer and backgrounds as Drawable. Key backgrounds go by key code:
     * -333 function keys, 32 space, -444 the corner badge (none in these themes, so null), any
     * other code the letter keys; each shows its pressed state.
     */
    public static Object GetThemeDataNew(Context context, String theme, THEME_DATA data, SHIFT_CASE shiftCase,
                                         BACKGROUND_TYPE backgroundType, int keyCode, int unused, Object none) {
        Resources res = context.getResources();
        // getIdentifier gives 0 when no array of that name exists, as for a photo Uri stored as
        // the theme, so such names and null both fall back to bg_theme_1.
        int id = theme == null ? 0 : res.getIdentifier(theme, "array", context.getPackageName());
        TypedArray colors = res.obtainTypedArray(id != 0 ? id : R.array.bg_theme_1);
        // The finally block recycles the array on every return path, including the drawable
        // branch, which has read its colours into new drawables before returning.
        try {
            switch (data) {
                case SUGGESTION_TEXT_COLOR:
                    return colors.getColor(SUGGESTION_TEXT, 0);
                case POPUP_TEXT_COLOR:
                    return colors.getColor(POPUP_TEXT, 0);
                case KEY_TEXT_COLOR:
                    // Key code -333 marks function keys, which have their own text colour; every
                    // other code uses the plain key text colour.
                    return colors.getColor(keyCode == -333 ? FUNCTION_KEY_TEXT : KEY_TEXT, 0);
                case ICON_SHIFT:
                    // Only caps lock (CAP_FULL) gets the caps lock colour; CAP_SINGLE and SMALL
                    // draw the shift icon in the normal icon colour.
                    return colors.getColor(shiftCase == SHIFT_CASE.CAP_FULL ? CAPS_LOCK_COLOR : ICON_COLOR, 0);
                case BACKGROUND:
                    // Density is passed through so rounded can turn its corner radius into pixels.
                    return background(colors, backgroundType, keyCode, res.getDisplayMetrics().density);
                // Every icon item other than ICON_SHIFT comes back as the icon colour, an Integer,
                // not a drawable.
                default:
                    return colors.getColor(ICON_COLOR, 0);
            }
        } finally {
            colors.recycle();
        }
    }

    /**
     * The default branch handles KEY_BACKGROUND; a missing index makes getColor return 0, which is
     * transparent.
     */
    private static Drawable background(TypedArray colors, BACKGROUND_TYPE type, int keyCode, float density) {
        switch (type) {
            case SUGGESTION_BACKGROUND:
                return new ColorDrawable(colors.getColor(SUGGESTION_BACKGROUND_COLOR, 0));
            case THEME_BACKGROUND:
                return new ColorDrawable(colors.getColor(BACKGROUND_COLOR, 0));
            case POPUP_BACKGROUND:
                return rounded(colors.getColor(POPUP_BACKGROUND_COLOR, 0), density);
            default:
                // Callers asking for a key background must handle null here.
                if (keyCode == -444) return null;
                // Function keys are checked before the space code 32; any other code, letters
                // included, gets KEY_COLOR.
                int normal = colors.getColor(keyCode == -333 ? FUNCTION_KEY_COLOR
                        : keyCode == 32 ? SPACE_KEY_COLOR : KEY_COLOR, 0);
                StateListDrawable key = new StateListDrawable();
                // A StateListDrawable uses the first state set that matches, and the empty set
                // added next matches everything, so the pressed state must be added first or it
                // would never show.
                key.addState(new int[]{android.R.attr.state_pressed}, rounded(colors.getColor(KEY_PRESSED_COLOR, 0), density));
                key.addState(new int[0], rounded(normal, density));
                return key;
        }
    }

    private static GradientDrawable rounded(int color, float density) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // The radius is 4 dp in pixels; at density 2.0 it is 8 px.
        shape.setCornerRadius(4 * density);
        return shape;
    }

    /** Built once from the app's own resources; the same object comes back on every call. */
    public static AdsIds getAdIds(Context context) {
        // The object is filled in a local variable and published only at the end, so the field
        // never holds a half-set AdsIds.
        if (adsIds == null) {
            Resources res = context.getResources();
            AdsIds ids = new AdsIds(res.getString(R.string.admob_app_id), res.getString(R.string.admob_banner_id),
                    res.getString(R.string.admob_interstitial_id), res.getString(R.string.admob_native_id));
            ids.setAdmob_status(res.getBoolean(R.bool.admob_status));
            ids.setFacebook_status(res.getBoolean(R.bool.facebook_status));
            ids.setKeyboardAdmob(res.getBoolean(R.bool.keyboard_admob));
            ids.setKeyboardFB(res.getBoolean(R.bool.keyboard_facebook));
            ids.setFb_banner_id(res.getString(R.string.fb_banner_id));
            ids.setFb_native_banner_id(res.getString(R.string.fb_native_banner_id));
            adsIds = ids;
        }
        return adsIds;
    }

    public static boolean IsNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager or no active network both give false, as does a network that exists
        // but is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
