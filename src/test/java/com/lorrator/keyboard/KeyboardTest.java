/*
 * Robolectric tests that type through the keyboard service's key handling as the host helper feeds
 * it key codes and text. They then read back the field text, the keyboard view's shift and caps
 * state, its current layout, stored preferences and the vibrator. Layouts are read from static
 * keyboards on the service, so a second host opened in the same test sees the layout the first one
 * left. The chosen language is kept under LANGUAGE_PREF. Tests either call language() before
 * ImeHost.onField or pass a language code to onTextField. Framework internals such as long press
 * and the popup keyboard are reached through ReflectionHelpers.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.services.MyInputMethodService;
import com.lorrator.keyboard.kbmodel.Lang;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Typing through the keyboard service as the system drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;
    /**
     * The cap-sentences flag is set on top of the plain text class, so the field asks for a
     * capital letter at the start of each sentence.
     */
    private static final int SENTENCES = TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;

    /**
     * Writes the code under LANGUAGE_PREF in the application's preferences. Tests call it before
     * ImeHost.onField, which takes no language of its own.
     */
    static void language(String language) {
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue(Constants.LANGUAGE_PREF, language);
    }

    @Test
    public void typesAWholeSentence() {
        language("en_US");
        ImeHost host = ImeHost.onField(SENTENCES, EditorInfo.IME_ACTION_NONE);
        // Only the first letter comes out capital: "there" follows a space, not a period, so the
        // result is "Hi there.".
        host.type("hi there.");
        assertEquals("Hi there.", host.text());
    }

    @Test
    public void aWordEndedBySpaceOrPeriodIsNotTypedAgainByTheNextKey() {
        ImeHost host = ImeHost.onTextField("en_US");
        host.type("hi");
        // After the space, "a" stays lowercase. After the period, "b" is capitalised, and neither
        // ended word appears twice in the text.
        host.typeFast(" a");
        assertEquals("Hi a", host.text());
        host.typeFast(".b");
        assertEquals("Hi a.B", host.text());
    }

    @Test
    public void textFromAKeyLeavesTheCursorAfterIt() {
        ImeHost host = ImeHost.onTextField("en_US");
        host.type("a");
        // onText inserts ".com" as one unit, and the later "x" must land after it, giving
        // "A.comx".
        host.ime.onText(".com");
        host.idle();
        host.type("x");
        assertEquals("A.comx", host.text());
    }

    @Test
    public void backspaceDeletesInsideAndAfterAWord() {
        ImeHost host = ImeHost.onTextField("en_US");
        host.type("cat");
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("Ca", host.text());
        // After "t " is typed, the first delete removes the space and the second removes the "t",
        // which takes the text back to "Ca".
        host.type("t ");
        host.press(Keyboard.KEYCODE_DELETE);
        host.press(Keyboard.KEYCODE_DELETE);
        assertEquals("Ca", host.text());
    }

    @Test
    public void shiftCapitalisesOneLetterAndDoubleTapLocksCaps() {
        ImeHost host = ImeHost.onTextField("en_US");
        // Every new field starts shifted.
        assertTrue(host.view().isShifted());
        // Trace: "a" uses the starting shift and gives "A". Two shift presses lock caps, so "bc"
        // gives "BC". A third press leaves the lock unshifted, so "d" stays lower. One more press
        // shifts only "e", so "f" is lower again: "ABCdEf".
        host.type("a");
        host.press(Keyboard.KEYCODE_SHIFT);
        host.press(Keyboard.KEYCODE_SHIFT);
        assertTrue(host.view().isCapsLock());
        host.type("bc");
        host.press(Keyboard.KEYCODE_SHIFT);
        assertFalse(host.view().isCapsLock());
        host.type("d");
        host.press(Keyboard.KEYCODE_SHIFT);
        host.type("ef");
        assertEquals("ABCdEf", host.text());
    }

    /** The language key acts on the letter pages only, so no symbol page may carry it. */
    private static void assertNoLanguageKey(Keyboard page) {
        // Only the first code of each key is checked.
        for (Keyboard.Key key : page.getKeys()) assertNotEquals(-101, key.codes[0]);
    }

    @Test
    public void symbolKeyAndShiftWalkTheSymbolPagesOfBothLanguages() {
        ImeHost host = ImeHost.onTextField("en_US");
        // Mode change goes from qwerty to symbols, and shift toggles to the shifted symbol page.
        // Mode change from there returns straight to the letter page, not to the unshifted
        // symbols.
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mSymbolsKeyboard, host.view().getKeyboard());
        assertNoLanguageKey(MyInputMethodService.mSymbolsKeyboard);
        host.press(Keyboard.KEYCODE_SHIFT);
        assertSame(MyInputMethodService.mSymbolsShiftedKeyboard, host.view().getKeyboard());
        assertNoLanguageKey(MyInputMethodService.mSymbolsShiftedKeyboard);
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mQwertyKeyboard, host.view().getKeyboard());

        host.press(-101);
        // The same walk on the other layout uses its own symbol pages and must come back to
        // mOtherKeyboard. Typing "@" afterwards checks that input still reaches the field.
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mOtherSymbolKeyboard, host.view().getKeyboard());
        assertNoLanguageKey(MyInputMethodService.mOtherSymbolKeyboard);
        host.press(Keyboard.KEYCODE_SHIFT);
        assertSame(MyInputMethodService.mOtherSymbolShiftKeyboard, host.view().getKeyboard());
        assertNoLanguageKey(MyInputMethodService.mOtherSymbolShiftKeyboard);
        host.press(Keyboard.KEYCODE_MODE_CHANGE);
        assertSame(MyInputMethodService.mOtherKeyboard, host.view().getKeyboard());
        host.type("@");
        assertEquals("@", host.text());
    }

    @Test
    public void languageKeySwitchesLayoutsAndIsRemembered() {
        ImeHost host = ImeHost.onTextField("en_US");
        // Key -101 swaps qwerty for mOtherKeyboard, Arabic text is committed as typed, and the
        // choice is stored as "other".
        host.press(-101);
        assertSame(MyInputMethodService.mOtherKeyboard, host.view().getKeyboard());
        assertEquals(Constants.KEYBOARD_TYPE.KEYBOARD_OTHER, MyInputMethodService.mOtherKeyboard.getKeyboardType());
        host.type("سلام");
        assertEquals("سلام", host.text());
        assertEquals("other", PreferenceUtils.getInstance(host.ime).getStringValue(Constants.LANGUAGE_PREF, ""));

        // A new host opened without a language starts on the stored other layout. Pressing -101
        // there switches back and stores "en_US".
        ImeHost next = ImeHost.onField(TEXT, EditorInfo.IME_ACTION_NONE);
        assertSame(MyInputMethodService.mOtherKeyboard, next.view().getKeyboard());
        next.press(-101);
        assertSame(MyInputMethodService.mQwertyKeyboard, next.view().getKeyboard());
        assertEquals("en_US", PreferenceUtils.getInstance(host.ime).getStringValue(Constants.LANGUAGE_PREF, ""));
    }

    @Test
    public void enterPerformsTheFieldsActionOrSendsEnter() {
        language("en_US");
        for (int action : new int[]{EditorInfo.IME_ACTION_SEARCH, EditorInfo.IME_ACTION_GO,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT}) {
            // Each action gets a fresh host whose listener records the id it receives. A newline
            // key must run the field's own action with exactly that id.
            ImeHost host = ImeHost.onField(TEXT, action);
            int[] performed = {0};
            host.field.setOnEditorActionListener((v, id, event) -> {
                performed[0] = id;
                return true;
            });
            host.press('\n');
            assertEquals(action, performed[0]);
        }
        // A multi-line field with no action must get a real newline. The key listener counts only
        // ACTION_UP events for KEYCODE_ENTER, so one press counts once.
        ImeHost plain = ImeHost.onField(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_NONE);
        int[] enterUps = {0};
        plain.field.setOnKeyListener((v, code, event) -> {
            if (code == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) enterUps[0]++;
            return false;
        });
        plain.type("a");
        plain.press('\n');
        assertEquals("A\n", plain.text());
        assertEquals(1, enterUps[0]);
        plain.type("b");
        plain.typeFast("\nc");
        // Only the first letter is capital, because every new field starts shifted and this field
        // lacks the cap-sentences flag, so "b" and "c" stay lower.
        assertEquals("A\nb\nc", plain.text());
    }

    @Test
    public void longPressShowsThePopupAndTypesThePickedCharacter() {
        ImeHost host = ImeHost.onTextField("en_US");
        Keyboard.Key e = null;
        // Picks the key whose first code is 'e'. If none exists, e stays null and the long press
        // below fails.
        for (Keyboard.Key key : host.view().getKeyboard().getKeys()) {
            if (key.codes[0] == 'e') e = key;
        }
        // onLongPress is protected on the framework KeyboardView, so it is called by reflection.
        // It returns true when a popup opens.
        assertTrue(ReflectionHelpers.<Boolean>callInstanceMethod(host.view(), "onLongPress",
                ReflectionHelpers.ClassParameter.from(Keyboard.Key.class, e)));
        assertTrue(host.view().isPopupKeyboard());
        // mMiniKeyboard is the framework view's private field holding the popup keyboard's view.
        android.inputmethodservice.KeyboardView popup = ReflectionHelpers.getField(host.view(), "mMiniKeyboard");
        // The labels are joined in key order, so the popup must hold "3" followed by four accented
        // forms of e.
        assertEquals("3éèêë", keyLabels(popup.getKeyboard()));
        // getOnKeyboardActionListener is protected, so it is fetched by reflection. Sending 'é'
        // through it commits the letter with the starting shift, giving "É", and the popup closes.
        android.inputmethodservice.KeyboardView.OnKeyboardActionListener listener =
                ReflectionHelpers.callInstanceMethod(popup, "getOnKeyboardActionListener");
        listener.onKey('é', new int[]{'é'});
        host.idle();
        assertEquals("É", host.text());
        assertFalse(host.view().isPopupKeyboard());
    }

    private static String keyLabels(Keyboard keyboard) {
        StringBuilder labels = new StringBuilder();
        // StringBuilder.append writes "null" for a key without a label, so such a key would show
        // up in the joined string.
        for (Keyboard.Key key : keyboard.getKeys()) labels.append(key.label);
        return labels.toString();
    }

    @Test
    public void aSavedLanguageChangesTheRunningKeyboardsOtherLayout() {
        // The host starts on the other layout so that a newly saved language has a running layout
        // to replace.
        ImeHost host = ImeHost.onTextField("other");
        Keyboard before = host.view().getKeyboard();
        LanguageActivity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.recyclerView);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0. Measuring and laying out by hand gives
        // the list real view holders, so position 1 can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        languages.findViewById(R.id.btn_save).performClick();
        ArrayList<Lang> saved = PreferenceUtils.getInstance(host.ime).getArrayList(Constants.SELECTED_LANG_LIST);
        // Save appends the picked layout, so ARABIC_GULF must be the last entry in the stored
        // list.
        assertEquals(Constants.KEYBOARD_NAME.ARABIC_GULF, saved.get(saved.size() - 1).getKeyboardName());
        // The running view must now show a different Keyboard object, and that object is the one
        // mOtherKeyboard now holds.
        assertNotSame(before, host.view().getKeyboard());
        assertSame(MyInputMethodService.mOtherKeyboard, host.view().getKeyboard());
    }

    @Test
    public void soundAndVibrationSettingsReachTheKeys() {
        ImeHost host = ImeHost.onTextField("en_US");
        PreferenceUtils preferences = PreferenceUtils.getInstance(host.ime);
        // The values are written after the host opens, so onUpdateKeyboardSettings on the
        // application is what carries them to the service. Typing one key must then vibrate for 40
        // ms.
        preferences.setValue(Constants.VIBRATION_KEY, true);
        preferences.setValue(Constants.VIBRATION_AMOUNT_KEY, 40);
        preferences.setValue(Constants.SOUND_KEY, true);
        ((MyApplication) host.ime.getApplicationContext()).onUpdateKeyboardSettings();
        host.type("a");
        assertEquals(40, shadowOf((Vibrator) host.ime.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals("A", host.text());
    }

    @Test
    @Config(qualifiers = "land-nokeys")
    public void fullScreenShowsCompletionsAndSwipesEditAndClose() {
        language("en_US");
        // The land-nokeys qualifier is what puts the service in fullscreen mode here, and the
        // auto-complete flag lets the field receive completions.
        ImeHost host = ImeHost.onField(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE, EditorInfo.IME_ACTION_NONE);
        assertTrue(host.ime.isFullscreenMode());
        host.type("ca");
        host.ime.onDisplayCompletions(new CompletionInfo[]{new CompletionInfo(1, 0, "cat"), new CompletionInfo(2, 1, "car")});
        host.idle();
        RecyclerView strip = host.ime.getRecyclerView();
        // Two completions give three items in the strip.
        assertEquals(3, strip.getAdapter().getItemCount());
        // Swipe left removes the last char of "Ca", leaving "C". Swipe right then adds a space.
        host.ime.swipeLeft();
        host.idle();
        assertEquals("C", host.text());
        host.ime.swipeRight();
        host.idle();
        assertEquals("C ", host.text());
        host.type("d");
        // Swipe down leaves "C d" in place but clears the composing region, which
        // getComposingSpanStart reports as -1.
        host.ime.swipeDown();
        host.idle();
        assertEquals("C d", host.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.field.getText()));
    }
}
