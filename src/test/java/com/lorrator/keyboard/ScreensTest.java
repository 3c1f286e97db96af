/*
 * Robolectric tests of the app's activities, each built with Robolectric.buildActivity and driven
 * by clicks on its views. Every started intent is checked through nextStarted. MainActivity's
 * setup flow is steered by the secure DEFAULT_INPUT_METHOD setting and by the shadow input method
 * manager's list of enabled services. Preferences written by the screens are read back through
 * PreferenceUtils. One test feeds settings changed on MoreActivity into a running keyboard host.
 * Others check the home tiles, language saving, sticker sharing, the voice screen and the help
 * text.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.kbmodel.Lang;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * A flattened component name, "package/class", in the form the secure setting stores for the
     * active input method.
     */
    private static final String THIS_KEYBOARD = "com.lorrator.keyboard/com.cyrerex.keyboard.services.MyInputMethodService";

    /**
     * Writes the given id as the system's default input method in secure settings.
     */
    static void defaultKeyboard(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, id);
    }

    /**
     * Each call consumes the next started intent and throws if none was started. It returns the
     * class name for an explicit intent, and otherwise the action, a space and the data Uri.
     */
    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void setupWalksFromEnableToSelectToHome() {
        // While another keyboard is the default and this one is not enabled, only the enable
        // button shows.
        defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btn_select).getVisibility());

        InputMethodManager manager = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The info names this app's package and service class, with no settings activity. After
        // pause and resume the screen checks again and swaps to the select button.
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                "com.lorrator.keyboard", "com.cyrerex.keyboard.services.MyInputMethodService", "Keyboard", null)));
        controller.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_select).getVisibility());

        main.findViewById(R.id.imgHelp).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted(main));
        main.findViewById(R.id.btn_privacy).performClick();
        assertTrue(nextStarted(main).startsWith(Intent.ACTION_VIEW + " https://"));

        // Once this keyboard is the default, the input-method-changed broadcast plus one second of
        // idle main looper must start HomeActivity exactly once and finish the screen.
        defaultKeyboard(THIS_KEYBOARD);
        main.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HomeActivity.class.getName(), nextStarted(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());

        // A fresh MainActivity opened while this keyboard is already the default goes straight to
        // home and finishes.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void homeShowsTheNineTilesThatOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // On setup the home screen requests RECORD_AUDIO, and it is the first permission of the
        // last request.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView tiles = home.findViewById(R.id.home_recycler);
        // The order must match the tile positions. The ninth tile is a VIEW intent on the store's
        // details Uri for this package.
        String[] opens = {ThemeSelectionActivity.class.getName(), StickerActivity.class.getName(),
                TranslationActivity.class.getName(), LanguageActivity.class.getName(), FontsActivity.class.getName(),
                KeyboardSizeActivity.class.getName(), AddPhotoActivity.class.getName(), MoreActivity.class.getName(),
                Intent.ACTION_VIEW + " market://details?id=com.lorrator.keyboard"};
        assertEquals(opens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < opens.length; i++) {
            ImeHost.row(tiles, i).findViewById(R.id.lnMain).performClick();
            assertEquals(opens[i], nextStarted(home));
        }
        // Titles are checked at positions 0, 3 and 8: the first tile, the language tile and the
        // last tile.
        assertEquals("Themes", ((TextView) ImeHost.row(tiles, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Languages", ((TextView) ImeHost.row(tiles, 3).findViewById(R.id.txtName)).getText().toString());
        assertEquals("Rate Us", ((TextView) ImeHost.row(tiles, 8).findViewById(R.id.txtName)).getText().toString());

        // Without a store app, Rate Us opens the store's web page in a browser.
        String page = "https://play.google.com/store/apps/details?id=com.lorrator.keyboard";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        // With checkActivities on, starting an intent that no registered activity resolves throws
        // ActivityNotFoundException. The store intent therefore fails, and the tile must fall back
        // to the registered web page.
        shadowOf(home.getApplication()).checkActivities(true);
        ImeHost.row(tiles, 8).findViewById(R.id.lnMain).performClick();
        assertEquals(Intent.ACTION_VIEW + " " + page, nextStarted(home));
    }

    @Test
    public void languagesListEveryLayoutAndSaveStoresTheChoice() {
        Activity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // There is one row per KEYBOARD_NAME value.
        assertEquals(Constants.KEYBOARD_NAME.values().length, list.getAdapter().getItemCount());
        CheckBox english = ImeHost.row(list, 0).findViewById(R.id.chk_language);
        // English at row 0 is checked and disabled, so it always stays selected.
        assertTrue(english.isChecked());
        assertFalse(english.isEnabled());

        // Clicking the whole row, not just its checkbox, selects the fourth layout. Save then
        // stores English followed by ARABIC_ALGERIA and closes the screen.
        ImeHost.row(list, 3).performClick();
        languages.findViewById(R.id.btn_save).performClick();
        ArrayList<Lang> saved = PreferenceUtils.getInstance(languages).getArrayList(Constants.SELECTED_LANG_LIST);
        assertEquals(2, saved.size());
        assertEquals(Constants.KEYBOARD_NAME.ENGLISH, saved.get(0).getKeyboardName());
        assertEquals(Constants.KEYBOARD_NAME.ARABIC_ALGERIA, saved.get(1).getKeyboardName());
        assertTrue(languages.isFinishing());

        Activity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Saving again on a reopened screen, with no clicks, keeps ARABIC_ALGERIA at index 1, so
        // the screen starts from the stored choice.
        again.findViewById(R.id.btn_save).performClick();
        saved = PreferenceUtils.getInstance(again).getArrayList(Constants.SELECTED_LANG_LIST);
        assertEquals(Constants.KEYBOARD_NAME.ARABIC_ALGERIA, saved.get(1).getKeyboardName());
    }

    @Test
    public void settingsRestoreStoreAndReachTheKeyboard() {
        PreferenceUtils preferences = PreferenceUtils.getInstance(RuntimeEnvironment.getApplication());
        preferences.setValue(Constants.SOUND_KEY, true);
        // The sound values are set before the screen opens so that it must restore them. The float
        // 0.35 must show as progress 35 on the seek bar.
        preferences.setValue(Constants.SOUND_AMOUNT_KEY, 0.35f);
        ImeHost host = ImeHost.onTextField("en_US");

        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertTrue(((Switch) more.findViewById(R.id.switch_sound)).isChecked());
        assertEquals(35, ((SeekBar) more.findViewById(R.id.sound_seekbar)).getProgress());
        Switch vibration = more.findViewById(R.id.switch_vibration);
        assertFalse(vibration.isChecked());
        assertEquals(View.GONE, more.findViewById(R.id.layout_vibration_seekbar).getVisibility());

        vibration.setChecked(true);
        assertEquals(View.VISIBLE, more.findViewById(R.id.layout_vibration_seekbar).getVisibility());
        SeekBar length = more.findViewById(R.id.vibration_seekbar);
        // setProgress alone is not checked for storage. Calling onStopTrackingTouch, as a finger
        // lift would, stores 60 under VIBRATION_AMOUNT_KEY.
        length.setProgress(60);
        more.onSeekBarChangeListener.onStopTrackingTouch(length);
        assertEquals(60, preferences.getIntValue(Constants.VIBRATION_AMOUNT_KEY, 0));
        // The host opened before the change must now vibrate for 60 ms without any manual settings
        // update.
        host.type("a");
        assertEquals(60, shadowOf((Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        ((Switch) more.findViewById(R.id.user_dictionary)).setChecked(false);
        // Both the user_dictionary switch and switch_show_suggestions write SUGGESTIONS_KEY, and a
        // reopened screen shows the stored false.
        assertFalse(preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, true));
        MoreActivity reopened = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertFalse(((Switch) reopened.findViewById(R.id.user_dictionary)).isChecked());
        ((Switch) reopened.findViewById(R.id.switch_show_suggestions)).setChecked(true);
        assertTrue(preferences.getBoolanValue(Constants.SUGGESTIONS_KEY, false));

        View sound = more.findViewById(R.id.lnSoundLayout);
        // Each click on lnSoundVib toggles the sound section, and the arrow turns 90 degrees while
        // it is open.
        more.findViewById(R.id.lnSoundVib).performClick();
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertEquals(90f, more.findViewById(R.id.imgArrow).getRotation(), 0);
        more.findViewById(R.id.lnSoundVib).performClick();
        assertEquals(View.GONE, sound.getVisibility());
    }

    @Test
    public void aStickerTapOffersToShareItsImage() {
        Activity stickers = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Positions count from zero, so row 2 must share sticker_3 through a chooser wrapping a
        // SEND intent. The stream is an android.resource Uri built from the package and the
        // resource id.
        ImeHost.row(stickers.findViewById(R.id.rvStickers), 2).performClick();
        Intent chooser = shadowOf(stickers).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("android.resource://com.lorrator.keyboard/" + R.drawable.sticker_3),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void voiceScreenShowsTheRecognisedText() {
        Activity voice = Robolectric.buildActivity(TranslationActivity.class).setup().get();
        // The mic click creates the recognizer, and the first result string must appear in
        // txtResult.
        voice.findViewById(R.id.btn_mic).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("مرحبا")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("مرحبا", ((TextView) voice.findViewById(R.id.txtResult)).getText().toString());
    }

    @Test
    public void helpShowsTheSetupSteps() {
        Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // The help text is searched across the whole decor view, so it does not matter which view
        // holds the step title.
        assertTrue(textOf(help.getWindow().getDecorView()).contains("Select Keyboard"));
        help.findViewById(R.id.back_btn).performClick();
        assertTrue(help.isFinishing());
    }

    /** All the text a view tree shows. */
    static String textOf(View view) {
        // Depth first: a view's own text comes before its children's, in child order. Views that
        // are not TextViews add an empty string, and since buttons are TextViews their labels
        // count too.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
