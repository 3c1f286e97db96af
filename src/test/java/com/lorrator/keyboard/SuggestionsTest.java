/*
 * Robolectric tests of the keyboard's suggestion strip, run through an ImeHost that types into a
 * text field and reads back the committed text. Each test types a prefix, reads the strip's word
 * list from the suggestion adapter by reflection and taps rows to commit a word. It then queries
 * the Realm store to check what was learned or counted. Tests that rely on corrections start with
 * english(), which waits for the corrector's background load; the Arabic and learned-word tests
 * skip that wait.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictPersonal;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * The suggestion strip: word stores, spelling corrector and learning.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionsTest {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Polls the corrector for "hello" every 50 ms, at most 300 times (about 15 s). It returns the
     * host even if the list never loaded, so a slow load shows up as a later assertion failure.
     */
    private static ImeHost english() throws InterruptedException {
        ImeHost host = ImeHost.onTextField("en_US");
        // The corrector loads its word list in the background.
        for (int i = 0; i < 300 && host.ime.lookupSuggestion("hello").isEmpty(); i++) Thread.sleep(50);
        return host;
    }

    static List<String> strip(ImeHost host) {
        // Reads the adapter's private list field; a null list becomes an empty one so callers can
        // call isEmpty or contains on it.
        List<String> words = ReflectionHelpers.getField(host.ime.getRecyclerView().getAdapter(), "listSuggestion");
        return words == null ? new ArrayList<>() : words;
    }

    /** Taps the strip's entry for a word, as a finger on its row does. */
    static void tap(ImeHost host, String word) {
        // The row is picked by the word's position in the strip list, so the word must already be
        // listed; idle() lets the click's follow-up work finish before the caller reads the text.
        ImeHost.row(host.ime.getRecyclerView(), strip(host).indexOf(word)).performClick();
        host.idle();
    }

    @Test
    public void correctorOffersAFixAndAPickedWordIsLearned() throws Exception {
        ImeHost host = english();
        host.press(-1);
        host.type("hwllo");
        // The typed word stays first in the strip and the correction follows it.
        assertEquals("hwllo", strip(host).get(0));
        assertTrue(strip(host).contains("hello"));
        tap(host, "hello");
        assertEquals("hello ", host.text());
        // Committing a suggestion adds a trailing space and stores the picked word as the first
        // personal dictionary entry.
        assertEquals("hello", Realm.getDefaultInstance().where(DictPersonal.class).findFirst().getWord());

        // Once learned, "hello" is offered right after the typed prefix "hel".
        host.type("hel");
        assertEquals("hel", strip(host).get(0));
        assertEquals("hello", strip(host).get(1));
    }

    @Test
    public void storedWordsContainingTheTypedOnesAreOfferedAndCounted() throws Exception {
        ImeHost host = english();
        host.press(-1);
        host.type("hap");
        assertTrue(strip(host).contains("happy"));
        // The count before the tap comes from the first stored word containing "happy"; the lookup
        // by id 316 below expects that to be the same entry.
        long before = Realm.getDefaultInstance().where(DictEng.class).contains("word", "happy", io.realm.Case.SENSITIVE)
                .findFirst().getFreq();
        tap(host, "happy");
        assertEquals("happy ", host.text());
        DictEng happy = Realm.getDefaultInstance().where(DictEng.class).equalTo("id", 316L).findFirst();
        assertEquals("happy", happy.getWord());
        assertEquals(before + 1, happy.getFreq());
    }

    @Test
    public void anEmojiIsOfferedByNameAndCommitted() throws Exception {
        ImeHost host = english();
        host.press(-1);
        host.type("grin");
        // The first name in alphabetical order: "grinning cat face with smiling eyes".
        String grinning = new String(Character.toChars(0x1F638));
        assertTrue(strip(host).contains(grinning));
        tap(host, grinning);
        assertEquals(grinning + " ", host.text());
        // One tap raises that emoji's stored frequency to 1.
        assertEquals(1, Realm.getDefaultInstance().where(EmojiRealm.class).equalTo("id", 0x39).findFirst().getFrequency());
    }

    @Test
    public void theArabicLayoutOffersArabicWords() {
        ImeHost host = ImeHost.onTextField("other");
        host.type("دولا");
        assertTrue(strip(host).contains("دولاب"));
    }

    @Test
    public void theMostFrequentLearnedWordIsOffered() {
        // Each word's id is its length and its frequency is its length minus 6: "strange" gets id
        // 7 and frequency 1, "strength" gets id 8 and frequency 2.
        Realm.getDefaultInstance().executeTransaction(realm -> {
            for (String word : new String[]{"strange", "strength"}) {
                DictPersonal learned = new DictPersonal();
                learned.setId(word.length());
                learned.setWord(word);
                learned.setFreq(word.length() - 6L);
                realm.insert(learned);
            }
        });
        ImeHost host = ImeHost.onTextField("en_US");
        host.type("str");
        // Index 0 holds the typed "str", so index 1 is the best stored match, "strength", whose
        // frequency 2 beats 1.
        assertEquals("strength", strip(host).get(1));
    }

    @Test
    public void theStripEmptiesAfterASpaceWhenSwitchedOffAndInAPassword() throws Exception {
        ImeHost host = english();
        host.type("hap");
        assertTrue(strip(host).contains("happy"));
        // A space ends the word and empties the strip.
        host.press(' ');
        assertTrue(strip(host).isEmpty());

        host.type("hap");
        // The setting is written, the application is told, and input restarts on a cleared field
        // before typing again, so the keyboard reads the new value.
        PreferenceUtils.getInstance(host.ime).setValue(Constants.SUGGESTIONS_KEY, false);
        ((MyApplication) host.ime.getApplicationContext()).onUpdateKeyboardSettings();
        host.field.setText("");
        host.startInput();
        host.type("hap");
        assertTrue(strip(host).isEmpty());

        PreferenceUtils.getInstance(host.ime).setValue(Constants.SUGGESTIONS_KEY, true);
        ((MyApplication) host.ime.getApplicationContext()).onUpdateKeyboardSettings();
        host.field.setText("");
        host.startInput();
        host.type("hap");
        assertTrue(strip(host).contains("happy"));
        // Even with suggestions on, a password field gives an empty strip.
        host.field.setInputType(TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        host.startInput();
        host.type("qz");
        assertTrue(strip(host).isEmpty());
    }
}
