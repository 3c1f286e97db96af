/*
 * Sets up the process and relays settings changes. onCreate initialises Realm, fills the
 * dictionary and emoji tables once, then attaches AppOpenManager to the process lifecycle. The
 * keyboard registers itself as the listeners, and the settings screens call the onUpdate methods,
 * each a no-op while its listener is null. Each setter keeps one listener, so a later registration
 * replaces the earlier one.
 */
package com.lorrator.keyboard;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnKeyboardStateListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbmodel.Lang;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import io.realm.Realm;

/**
 * Opens the word store (filling it on first start), starts the app-open ad, and passes the
 * settings screens' changes on to the running keyboard through the listeners it registered.
 */
public class MyApplication extends Application {
    /** The Unicode Emoticons block: the emoji panel and the emoji suggestions. */
    public static final int EMOJI_FIRST = 0x1F600, EMOJI_LAST = 0x1F64F;
    /**
     * Asset names read by readWordCounts; the first fills DictEng and the second DictOther.
     */
    public static final String ENGLISH_WORDS = "words_en.txt", OTHER_WORDS = "words_ar.txt";

    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener;
    private ChangeLanguageOnFontClickListener changeLanguageOnFontClickListener;
    private OnKeyboardStateListener onKeyboardStateListener;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any Realm.getDefaultInstance call, including the one in fillWordStore.
        Realm.init(this);
        // Runs synchronously on the main thread during process start.
        fillWordStore();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppOpenManager(this));
    }

    /**
     * Reads an asset of "word count" lines (the count may be left out) in file order.
     */
    public static LinkedHashMap<String, Long> readWordCounts(Context context, String asset) {
        // Insertion order keeps file order; a word seen twice keeps its first position but takes
        // the later count.
        LinkedHashMap<String, Long> words = new LinkedHashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // "hello 42" gives hello→42 and "hello" alone gives hello→0; a blank line gives an
                // empty first part and is skipped. A count that is not a plain number makes
                // parseLong throw NumberFormatException out of the method.
                String[] parts = line.trim().split(" ");
                if (!parts[0].isEmpty()) words.put(parts[0], parts.length > 1 ? Long.parseLong(parts[1]) : 0L);
            }
        } catch (IOException e) {
            // Wrapped so the method needs no throws clause; a missing asset surfaces as an
            // unchecked exception.
            throw new UncheckedIOException(e);
        }
        return words;
    }

    private void fillWordStore() {
        Realm realm = Realm.getDefaultInstance();
        // Only the English table is checked; all three tables are written in one transaction, so a
        // failed fill leaves none of them.
        if (realm.where(DictEng.class).findFirst() != null) return;
        realm.executeTransaction(r -> {
            // Ids start at 1 and follow file order, e.g. the third word read gets id 3.
            long id = 1;
            for (Map.Entry<String, Long> word : readWordCounts(this, ENGLISH_WORDS).entrySet()) {
                DictEng dictEng = new DictEng();
                dictEng.setId(id++);
                dictEng.setWord(word.getKey());
                dictEng.setFreq(word.getValue());
                r.insert(dictEng);
            }
            // The other language's ids restart at 1, in their own table.
            id = 1;
            for (Map.Entry<String, Long> word : readWordCounts(this, OTHER_WORDS).entrySet()) {
                DictOther dictOther = new DictOther();
                dictOther.setId(id++);
                dictOther.setWord(word.getKey());
                dictOther.setFreq(word.getValue());
                r.insert(dictOther);
            }
            for (int codePoint = EMOJI_FIRST; codePoint <= EMOJI_LAST; codePoint++) {
                EmojiRealm emoji = new EmojiRealm();
                // Ids run from 1 for U+1F600 to 80 for U+1F64F.
                emoji.setId(codePoint - EMOJI_FIRST + 1);
                // The lower-cased Unicode character name becomes the emoji's searchable name.
                emoji.setName(Character.getName(codePoint).toLowerCase(Locale.ROOT));
                // Stored as decimal text, so 0x1F600 is saved as "128512".
                emoji.setCodePoints(String.valueOf(codePoint));
                r.insert(emoji);
            }
        });
    }

    public void setOnThemeUpdateListener(OnUpdateKeyboardInfoListener listener) {
        onUpdateKeyboardInfoListener = listener;
    }

    public void setChangeLanguageOnFontClickListener(ChangeLanguageOnFontClickListener listener) {
        changeLanguageOnFontClickListener = listener;
    }

    public OnKeyboardStateListener getOnKeyboardStateListener() {
        return onKeyboardStateListener;
    }

    public void setOnKeyboardStateListener(OnKeyboardStateListener listener) {
        onKeyboardStateListener = listener;
    }

    public void onUpdateKeyboardSettings() {
        if (onUpdateKeyboardInfoListener != null) onUpdateKeyboardInfoListener.onUpdateSoundVibrationDictionarySettings();
    }

    public void onUpdateKeyboardLanguages() {
        if (onUpdateKeyboardInfoListener != null) onUpdateKeyboardInfoListener.onUpdateLanguage();
    }

    /** Called once the list is stored, so the keyboard rebuilds its other layout from it. */
    public void updateLanguageList(ArrayList<Lang> selectedLangs) {
        onUpdateKeyboardLanguages();
    }

    public void onUpdateKeyboardFonts() {
        if (onUpdateKeyboardInfoListener != null) onUpdateKeyboardInfoListener.onUpdateFonts();
    }

    public void onFontClicked() {
        // Goes to the separate font-click listener, not to the settings listener.
        if (changeLanguageOnFontClickListener != null) changeLanguageOnFontClickListener.onFontClicked();
    }

    public void onUpdateKeyboardSize(int size) {
        // The new size is passed through unchanged.
        if (onUpdateKeyboardInfoListener != null) onUpdateKeyboardInfoListener.onChangeSize(size);
    }

    public void onUpdateTheme() {
        // A theme change reaches the keyboard as a refresh of its candidate-bar background.
        if (onUpdateKeyboardInfoListener != null) onUpdateKeyboardInfoListener.onUpdateCandidateBackground();
    }
}
