/*
 * Robolectric tests that drive the keyboard service's panels through the host helper. Each test
 * opens a fresh host on a text field in the en_US layout. It then clicks the service's buttons,
 * grid items or tiles, and calls the host's idle step before reading text that the service
 * commits. Finally it checks the field text, view visibility, the next activity started on the
 * application or a stored preference. The voice test drives a shadow speech recognizer through its
 * ready, results and error callbacks, and the emoji test also checks that opening the panel keeps
 * the window height.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * The keyboard's emoji panel, voice typing, settings panel and theme button.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {

    @Test
    public void emojiPanelCommitsEmojisDeletesAndGoesBack() {
        ImeHost host = ImeHost.onTextField("en_US");
        host.type("hi");
        View window = host.ime.getWindow().getWindow().getDecorView();
        // The height is read before the panel opens so that the next assertion proves the emoji
        // panel appears without resizing the decor view.
        int height = window.getHeight();
        // Key code -10000 opens the emoji panel, as the visibility check below shows.
        host.press(-10000);
        assertEquals(height, window.getHeight());
        ViewGroup emojies = host.ime.getParentView().findViewById(R.id.layout_emojies);
        assertEquals(View.VISIBLE, emojies.getVisibility());
        // The panel's first child is the emoji grid and its second is a row of control keys. Grid
        // item 1 is clicked by asking the adapter for its view, so no layout pass is needed.
        ViewGroup panel = (ViewGroup) emojies.getChildAt(0);
        GridView grid = (GridView) panel.getChildAt(0);
        grid.getAdapter().getView(1, null, grid).performClick();
        host.idle();
        // "hi" arrives as "Hi" because a new field starts shifted. The emoji is code point
        // 0x1F601, which Character.toChars turns into a surrogate pair of two chars.
        assertEquals("Hi" + new String(Character.toChars(0x1F601)), host.text());

        ViewGroup keys = (ViewGroup) panel.getChildAt(1);
        // Key 1 of the row deletes, and it removes both chars of the emoji in one press, leaving
        // "Hi". Key 0 then hides the panel.
        keys.getChildAt(1).performClick();
        host.idle();
        assertEquals("Hi", host.text());
        keys.getChildAt(0).performClick();
        assertEquals(View.GONE, emojies.getVisibility());

        // Without listeners the panel's keys do nothing.
        host.ime.showEmojies(null, null);
        // After showEmojies(null, null), neither the grid item nor the delete key changes the
        // text, which stays "Hi".
        grid.getAdapter().getView(1, null, grid).performClick();
        keys.getChildAt(1).performClick();
        host.idle();
        assertEquals("Hi", host.text());

        host.press(-10000);
        // The panel is reopened first, so this check shows that onWindowShown hides it.
        host.ime.onWindowShown();
        assertEquals(View.GONE, emojies.getVisibility());
    }

    @Test
    public void voiceButtonCommitsTheBestResultInTheKeyboardsLanguage() {
        ImeHost host = ImeHost.onTextField("en_US");
        // In the en_US layout the recognizer intent carries the device's default Locale as a
        // Serializable language extra.
        host.ime.getBtnVoice().performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent request = shadowOf(recognizer).getLastRecognizerIntent();
        assertEquals(Locale.getDefault(), request.getSerializableExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(View.VISIBLE, host.ime.getLnVoiceView().getVisibility());
        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        // A second click after ready-for-speech must reuse the listening recognizer rather than
        // build another one.
        host.ime.getBtnVoice().performClick();
        assertSame(recognizer, ShadowSpeechRecognizer.getLatestSpeechRecognizer());

        Bundle results = new Bundle();
        // Of the two candidates, only the first is committed, and it is followed by a space.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("good morning", "could morning")));
        shadowOf(recognizer).triggerOnResults(results);
        host.idle();
        assertEquals("good morning ", host.text());
        assertEquals(View.GONE, host.ime.getLnVoiceView().getVisibility());

        // After key -101 switches layouts, the next click builds a new recognizer whose language
        // extra is the plain string "ar-SA".
        host.press(-101);
        host.ime.getBtnVoice().performClick();
        SpeechRecognizer arabic = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertNotSame(recognizer, arabic);
        assertEquals("ar-SA", shadowOf(arabic).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // A no-match error hides the voice view and commits nothing.
        shadowOf(arabic).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(View.GONE, host.ime.getLnVoiceView().getVisibility());
    }

    @Test
    public void settingsButtonTogglesTheTilesAndEachTileOpensItsScreen() {
        ImeHost host = ImeHost.onTextField("en_US");
        ImageView settings = host.ime.getBtnSettings();
        settings.performClick();
        assertEquals(View.VISIBLE, host.ime.getLayout_items().getVisibility());
        // getCreatedFromResId tells which resource the icon was inflated from: the back icon while
        // the tiles show, the settings icon once they are hidden.
        assertEquals(R.drawable.ic_back, shadowOf(settings.getDrawable()).getCreatedFromResId());
        settings.performClick();
        assertEquals(View.GONE, host.ime.getLayout_items().getVisibility());
        assertEquals(R.drawable.ic_settings, shadowOf(settings.getDrawable()).getCreatedFromResId());

        // The array order must match the tiles' adapter positions, because tile i must start
        // screens[i].
        Class<?>[] screens = {ThemeSelectionActivity.class, StickerActivity.class, TranslationActivity.class,
                FontsActivity.class, KeyboardSizeActivity.class, AddPhotoActivity.class, LanguageActivity.class,
                MoreActivity.class};
        RecyclerView tiles = host.ime.getRecyclerViewItems();
        assertEquals(screens.length, tiles.getAdapter().getItemCount());
        for (int i = 0; i < screens.length; i++) {
            ImeHost.row(tiles, i).findViewById(R.id.lnMain).performClick();
            // getNextStartedActivity removes each intent it returns, so each pass reads only the
            // activity its own click started.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void themeButtonOpensTheThemesFromTheKeyboard() {
        ImeHost host = ImeHost.onTextField("en_US");
        host.ime.getBtnTheme().performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeSelectionActivity.class.getName(), started.getComponent().getClassName());
        // The flag is read with a default of false, so the check fails if the button never stored
        // it.
        assertTrue(PreferenceUtils.getInstance(host.ime).getBoolanValue(Constants.IS_FROM_KEYBOARD, false));
    }
}
