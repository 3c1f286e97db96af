/*
 * Runs a soft keyboard as an Android input method. It builds English, symbol and second-language
 * keyboards sized from the screen and a stored size setting, sends each key from the keyboard view
 * through onKey into a composing buffer or into plain key events, and commits text to the editor's
 * InputConnection. While a word is being composed, updateCandidates queries the Realm dictionaries
 * (personal, emoji, English or other) in a background transaction and passes the results to
 * setSuggestions, which fills the suggestion strip. Picking a suggestion commits it and raises its
 * stored frequency. Settings changes arrive through listeners that onCreate registers on the
 * application object and onDestroy clears, and a speech recognizer commits spoken text the same
 * way as a picked suggestion.
 */
package com.cyrerex.keyboard.services;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SpellCheckerSession;
import android.view.textservice.SuggestionsInfo;
import android.view.textservice.TextServicesManager;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.ThemeSelectionActivity;
import com.lorrator.keyboard.activityadapter.SuggestionAdapter;
import com.lorrator.keyboard.kbemojies.EmojiImageView;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kblistener.ChangeLanguageOnFontClickListener;
import com.lorrator.keyboard.kblistener.OnCustomSuggestionListener;
import com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener;
import com.lorrator.keyboard.kbmodel.DictEng;
import com.lorrator.keyboard.kbmodel.DictOther;
import com.lorrator.keyboard.kbmodel.DictPersonal;
import com.lorrator.keyboard.kbmodel.EmojiRealm;
import com.lorrator.keyboard.kbmodel.Lang;
import com.lorrator.keyboard.kbservices.AdMobService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.LOG;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.KeyboardView;
import com.lorrator.keyboard.mycustomkeyboardview.Keyboards;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboard;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGE;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGEST;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_MEDIUM;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALL;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALLEST;

/**
 * Serves as the key listener of the keyboard view and as the spell checker session listener. The
 * spell checker result callbacks near the end are empty, so all visible behaviour comes from key,
 * suggestion, settings and speech handling.
 */
public class MyInputMethodService extends AdMobService
        implements KeyboardView.OnKeyboardActionListener, SpellCheckerSession.SpellCheckerSessionListener {
    static final boolean PROCESS_HARD_KEYS = true;
    /**
     * The keyboards are public and static, so they are shared beyond this instance. initKeyBoards
     * replaces all seven letter and symbol keyboards at once and then points mCurKeyboard at the
     * new keyboard of the same type. This keeps identity tests such as mCurKeyboard ==
     * mQwertyKeyboard valid after a rebuild.
     */
    public static MyKeyboard mQwertyKeyboard, mSymbolsKeyboard, mSymbolsShiftedKeyboard, mCurKeyboard,
            mOtherKeyboard, mOtherShiftKeyboard, mOtherSymbolKeyboard, mOtherSymbolShiftKeyboard;
    /**
     * Holds "en_US" or "other", set wherever a keyboard is chosen from the saved language
     * preference.
     */
    public static String mActiveKeyboard;
    /**
     * When true, the other-language keyboard is treated like the English one for shift and caps
     * lock. When false, its shift key swaps to the separate mOtherShiftKeyboard object instead.
     */
    Boolean isKeyboardSupportCapsLock = false;
    /**
     * These flags are read from preferences in onCreate and again when the settings listener
     * fires. mDictionary gates the suggestion strip, and the other two gate key feedback in
     * playSound.
     */
    boolean mDictionary, mVibration, mSound;
    /**
     * Realm instance opened in onCreate for suggestion queries and frequency updates. If opening
     * failed it stays null until updateCandidates retries, and the suggestion listener ignores
     * taps while it is null.
     */
    Realm realm;
    /**
     * Word being typed but not yet committed. It is mirrored into the editor with setComposingText
     * and is the query text for suggestions. It is emptied whenever text is committed, a field
     * ends or the cursor leaves it.
     */
    private StringBuilder mComposing = new StringBuilder();
    private InputMethodManager mInputMethodManager;
    private String mWordSeparators, fontName;
    /**
     * mPredictionOn enables dictionary suggestions and mCompletionOn enables editor-supplied
     * completions. onStartInputView resets both for every new field before deciding them from the
     * input type.
     */
    private boolean mCompletionOn, mPredictionOn, isShiftPressed = false, isCandidateViewShown = false,
            isKeyboardOpen = false;
    private CompletionInfo[] mCompletions;
    private MyKeyboardView myKeyboardView;
    private SuggestionAdapter mSuggestionsAdapter;
    private float mSoundAmount;
    private Vibrator v;
    private AudioManager am;
    private int mVibrationAmount, imeOptions = -1;
    private RealmResults<EmojiRealm> emojis;
    /**
     * mLastShiftTime holds when shift was last pressed, or 0 after a caps lock change, for the
     * double-tap test in checkToggleCapsLock. mMetaState is only reset in the shown code.
     */
    private long mMetaState, mLastShiftTime;
    /**
     * Display width recorded at the last rebuild and compared in onInitializeInterface to decide
     * whether the keyboards need rebuilding.
     */
    private int mLastDisplayWidth;
    /**
     * Set when the size listener fires. While true, onEvaluateInputViewShown builds a new input
     * view each time it runs, so the new key and strip sizes appear.
     */
    private boolean isKeyboardResized = false;
    /**
     * True from the recognizer being ready until speech ends, fails or gives results. The voice
     * button ignores taps while it is set, so only one recognition runs from a tap.
     */
    boolean mIsRecording = false;
    protected Intent mSpeechRecognizerIntent;
    protected SpeechRecognizer mSpeechRecognizer;
    /**
     * Receives settings changes from the app. onCreate registers it on MyApplication and onDestroy
     * removes it, so it only fires while the service is alive.
     */
    private OnUpdateKeyboardInfoListener onUpdateKeyboardInfoListener = new OnUpdateKeyboardInfoListener() {
        @Override
        public void onChangeSize(int newKeyboardSize) {
            // Marks the view for rebuilding, then updates key text and suggestion sizes and
            // rebuilds the keyboards at the new height. Each step has its own catch, so a failure
            // in one does not skip the next.
            isKeyboardResized = true;
            if (myKeyboardView != null)
                myKeyboardView.updateKeyTextSize();
            try {
                updateSuggestionSize();
            } catch (Exception ignored) {
            }
            try {
                initKeyBoards(newKeyboardSize);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onUpdateCandidateBackground() {

            // Acts only once an input view exists. It then also expects the suggestion adapter,
            // which onCreateInputView creates together with the view.
            if (myKeyboardView != null) {
                updateTheme();
                myKeyboardView.init();
                myKeyboardView.invalidateAllKeys();
                mSuggestionsAdapter.updateSuggestionColor();
                LOG.CustomLog("MyinputMethodService", "onUpdateCandidateBackground");
            }

        }

        @Override
        public void onUpdateLanguage() {
            // Pointing mCurKeyboard at the old other-language keyboard first matters because
            // initKeyBoards maps the current keyboard by type. This makes the rebuild land on the
            // newly built other keyboard with the newly chosen layout.
            mCurKeyboard = mOtherKeyboard;
            initKeyBoards(PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALL));

        }

        @Override
        public void onUpdateSoundVibrationDictionarySettings() {
            // Same reads and defaults as in onCreate, so settings changes apply without restarting
            // the service.
            mSound = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false);
            mVibration = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false);
            mDictionary = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
            mSoundAmount = PreferenceUtils.getInstance(getApplicationContext()).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0f);
            mVibrationAmount = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.VIBRATION_AMOUNT_KEY,
                    Constants.VIBRATION_AMOUNT_DEFAULT);
            LOG.CustomLog("MyinputMethodService", "onUpdateSoundVibrationDictionarySettings");
        }

        @Override
        public void onUpdateFonts() {
            try {
                // The custom font applies only to the English keyboard, so the view switches there
                // first. The language preference is then set to en_US, so later input views and
                // subtype changes also open in English.
                fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                        "font_path", "");
                mCurKeyboard = mQwertyKeyboard;
                switchKeyboard(mCurKeyboard);
                myKeyboardView.updateKeyFont(fontName);
                myKeyboardView.invalidateAllKeys();
                PreferenceUtils.getInstance(getApplicationContext()).setValue(
                        Constants.LANGUAGE_PREF, "en_US");
            } catch (Exception ignored) {
            }
        }
    };
    /**
     * Called when a font is chosen. It switches to English only when another keyboard is current,
     * which avoids a needless switch that would also clear the suggestion strip.
     */
    private ChangeLanguageOnFontClickListener onFontClickListener = new ChangeLanguageOnFontClickListener() {
        @Override
        public void onFontClicked() {
            if (mCurKeyboard != mQwertyKeyboard) {
                switchKeyboard(mQwertyKeyboard);
                mCurKeyboard = mQwertyKeyboard;
            }
        }
    };
    /**
     * Handles a tapped suggestion. Each type is committed with a trailing space through
     * pickSuggestionManually, and then its stored frequency is raised so it ranks higher in later
     * descending-frequency queries. Nothing at all happens, not even the commit, while realm is
     * null.
     */
    private OnCustomSuggestionListener customSuggestionListener = new OnCustomSuggestionListener() {
        @Override
        public void onSelectSuggestion(Object suggestion) {
            if (realm == null)
                return;
            if (suggestion instanceof String) {
                pickSuggestionManually((String) suggestion);
                // Plain strings (the typed word, corrector results and editor completions) go to
                // the personal dictionary. This uses a separate default instance, which is closed
                // once the synchronous transaction has finished.
                Realm personalRealm = Realm.getDefaultInstance();
                personalRealm.executeTransaction(new Realm.Transaction() {

                    @Override
                    public void execute(Realm realm) {

                        // A word already stored has its frequency raised instead of a second row.
                        DictPersonal known = realm.where(DictPersonal.class).equalTo("word", (String) suggestion).findFirst();
                        if (known != null) {
                            known.setFreq(known.getFreq() + 1);
                            return;
                        }
                        // The new id is the current row count plus one. With three personal words
                        // stored, the new word gets id 4 and frequency 1.
                        int pk = realm.where(DictPersonal.class).findAll().size();
                        DictPersonal dictPersonal = new DictPersonal();
                        dictPersonal.setId(pk + 1);
                        dictPersonal.setWord((String) suggestion);
                        dictPersonal.setFreq(1L);
                        realm.insert(dictPersonal);
                    }

                });
                personalRealm.close();
            } else if (suggestion instanceof EmojiRealm) {
                // The suggestion object is a copy made in updateCandidates and not tied to the
                // database. So each transaction looks the stored row up again by its id before
                // raising its frequency by one.
                pickSuggestionManually(((EmojiRealm) suggestion).getEmoji());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        EmojiRealm storedEmoji = realm.where(EmojiRealm.class).equalTo("id", ((EmojiRealm) suggestion).getId()).findFirst();
                        storedEmoji.setFrequency(storedEmoji.getFrequency() + 1);
                    }
                });
            } else if (suggestion instanceof DictEng) {
                pickSuggestionManually(((DictEng) suggestion).getWord());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DictEng dictWordsEng = realm.where(DictEng.class).equalTo("id", ((DictEng) suggestion).getId()).findFirst();
                        dictWordsEng.setFreq(dictWordsEng.getFreq() + 1);
                    }
                });
            } else if (suggestion instanceof DictPersonal) {
                pickSuggestionManually(((DictPersonal) suggestion).getWord());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DictPersonal dictPersonal = realm.where(DictPersonal.class).equalTo("id", ((DictPersonal) suggestion).getId()).findFirst();
                        dictPersonal.setFreq(dictPersonal.getFreq() + 1);
                    }
                });
            } else if (suggestion instanceof DictOther) {
                pickSuggestionManually(((DictOther) suggestion).getWord());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        DictOther dictOther = realm.where(DictOther.class).equalTo("id", ((DictOther) suggestion).getId()).findFirst();
                        dictOther.setFreq(dictOther.getFreq() + 1);
                    }
                });
            }
        }
    };
    /**
     * Emoji taps join the composing buffer and are committed at once, so a pending word and the
     * emoji go in together. With "hi" composed, the editor receives "hi" followed by the emoji and
     * the buffer empties.
     */
    private OnEmojiClickListener onEmojiClickListener = new OnEmojiClickListener() {
        @Override
        public void onEmojiClick(final EmojiImageView imageView, final Emoji emoji) {
            final String content = emoji.getUnicode();

            mComposing.append(content);
            commitTyped(getCurrentInputConnection());
        }
    };
    /**
     * Backspace on the emoji panel behaves exactly like the keyboard's delete key, including
     * deleting from the composing word first.
     */
    OnEmojiBackspaceClickListener onEmojiBackspaceClickListener = new OnEmojiBackspaceClickListener() {
        @Override
        public void onEmojiBackspaceClick(View v) {
            handleBackspace();
        }
    };
    private SpellCheckerSession spellCheckerSession;
    /**
     * Latest query results. They are assigned inside the background transaction of
     * updateCandidates and read in the same transaction to fill the suggestion lists.
     */
    private RealmResults<DictEng> resultEng = null;
    private RealmResults<DictOther> resultOther = null;
    private RealmResults<DictPersonal> resultPersonal = null;

    @Override
    public void onCreate() {
        super.onCreate();
        LOG.CustomLog("MyinputMethodService", "onCreate");

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Characters that end a word. onKey commits the composing word before sending one of these
        // to the editor.
        mWordSeparators = getResources().getString(R.string.word_separators);
        final TextServicesManager tsm = (TextServicesManager) getSystemService(TEXT_SERVICES_MANAGER_SERVICE);
        // English spell checker session with this service as listener; its result callbacks are
        // empty.
        spellCheckerSession = tsm.newSpellCheckerSession(null, Locale.ENGLISH, this, true);

        // If the application object is not MyApplication the cast throws, the stack trace is
        // printed, and settings changes are not delivered to this service.
        try {
            MyApplication instance = (MyApplication) getApplicationContext();
            instance.setOnThemeUpdateListener(onUpdateKeyboardInfoListener);
            instance.setChangeLanguageOnFontClickListener(onFontClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Defaults: sound and vibration off, suggestions on, sound volume 1.0 and the constant
        // vibration length.
        mSound = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SOUND_KEY, false);
        mVibration = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.VIBRATION_KEY, false);
        mDictionary = PreferenceUtils.getInstance(getApplicationContext()).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        mSoundAmount = PreferenceUtils.getInstance(getApplicationContext()).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1.0f);
        mVibrationAmount = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.VIBRATION_AMOUNT_KEY,
                Constants.VIBRATION_AMOUNT_DEFAULT);
        // A failed open leaves realm null, and updateCandidates tries again on the next keystroke
        // that has composing text.
        try {
            realm = Realm.getDefaultInstance();

        } catch (Exception ignored) {
        }

    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and the voice button opened or registered.
        if (spellCheckerSession != null)
            spellCheckerSession.close();
        if (realm != null)
            realm.close();
        if (mSpeechRecognizer != null)
            mSpeechRecognizer.destroy();
        try {
            MyApplication instance = (MyApplication) getApplicationContext();
            instance.setOnThemeUpdateListener(null);
            instance.setChangeLanguageOnFontClickListener(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onInitializeInterface() {
        // When no keyboards exist yet they are always built. Later calls rebuild only when
        // getMaxWidth differs from the width recorded at the previous width-triggered rebuild, so
        // repeated calls on an unchanged display cost nothing.
        if (mQwertyKeyboard != null) {
            // Rebuild the keyboards only when the display width has changed
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth)
                return;
            mLastDisplayWidth = displayWidth;
        }
        initKeyBoards(PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALL));
    }

    /**
     * Builds every keyboard at one height derived from the size setting and orientation, and picks
     * the second-language layouts from the saved language list. It then swaps mCurKeyboard for the
     * new keyboard of the same type, so the user stays on the same layer across a rebuild.
     */
    private void initKeyBoards(int keyboardSize) {
        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        int orientation = getResources().getConfiguration().orientation;

        final boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;
        int keyboardHeight = 0;

        // Height is a share of the screen height, larger in landscape. For example KEYBOARD_SMALL
        // on a portrait screen 2000 pixels tall gives 2000 × 0.19 = 380 pixels, and in landscape
        // at 1080 pixels it gives 1080 × 0.31 = 334. A size value not listed leaves the height at
        // 0.
        switch (keyboardSize) {
            case KEYBOARD_SMALLEST:
                keyboardHeight = (int) ((isPortrait) ? (displaymetrics.heightPixels * .14f) : (displaymetrics.heightPixels
                        * .27f));
                break;
            case KEYBOARD_SMALL:
                keyboardHeight = (int) ((isPortrait) ? (displaymetrics.heightPixels * .19f) : (displaymetrics.heightPixels
                        * .31f));
                break;
            case KEYBOARD_MEDIUM:
                keyboardHeight = (int) ((isPortrait) ? (displaymetrics.heightPixels * .22f) : (displaymetrics.heightPixels
                        * .35f));
                break;
            case KEYBOARD_LARGE:
                keyboardHeight = (int) ((isPortrait) ? (displaymetrics.heightPixels * .28f) : (displaymetrics.heightPixels
                        * .39f));
                break;
            case KEYBOARD_LARGEST:
                keyboardHeight = (int) ((isPortrait) ? (displaymetrics.heightPixels * .31f) : (displaymetrics.heightPixels
                        * .42f));
                break;
            default:

                break;
        }
        // The last non-English entry in the saved list decides the second layout. With no such
        // entry, or an empty list, ARABIC_DEFAULT is used.
        ArrayList<Lang> languagelist = PreferenceUtils.getInstance(getApplicationContext()).getArrayList(Constants.SELECTED_LANG_LIST);
        int layout, layoutSymbols, layoutSymbolsShift;
        Constants.KEYBOARD_NAME selectedLang = Constants.KEYBOARD_NAME.ARABIC_DEFAULT;

        for (int i = 0; i < languagelist.size(); i++) {
            Lang mylanguage = languagelist.get(i);
            if (mylanguage.getKeyboardName() != Constants.KEYBOARD_NAME.ENGLISH)
                selectedLang = mylanguage.getKeyboardName();
        }
        // Each language selects three layouts: letters, symbols and shifted symbols. Names not
        // listed fall back to the general layouts, the same as ARABIC_DEFAULT.
        switch (selectedLang) {

            case ARABIC_GULF:
                layout = R.xml.qwerty_keys_layout_arabic_gulf;
                layoutSymbols = R.xml.qwerty_symbols_arabic_gulf;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_gulf;
                break;
            case ARABIC_TURKISH:
                layout = R.xml.qwerty_keys_layout_arabic_turkish;
                layoutSymbols = R.xml.qwerty_symbols_arabic_turkish;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_turkish;
                break;
            case ARABIC_ALGERIA:
                layout = R.xml.qwerty_keys_layout_arabic_algeria;
                layoutSymbols = R.xml.qwerty_symbols_arabic_algeria;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_algeria;
                break;
            case ARABIC_OMAN:
                layout = R.xml.qwerty_keys_layout_arabic_oman;
                layoutSymbols = R.xml.qwerty_symbols_arabic_oman;
                layoutSymbolsShift = R.xml.qwerty_symbols_shift_arabic_oman;
                break;
            case ARABIC_SODAN:
                layout = R.xml.qwerty_keys_layout_arabic_sodan;
                layoutSymbols = R.xml.qwerty_symbols_arabic_sodan;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_sodan;
                break;
            case ARABIC_DEFAULT:
                layout = R.xml.qwerty_keys_layout_arabic_general;
                layoutSymbols = R.xml.qwerty_symbols_arabic_general;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_general;
                break;
            default:
                layout = R.xml.qwerty_keys_layout_arabic_general;
                layoutSymbols = R.xml.qwerty_symbols_arabic_general;
                layoutSymbolsShift = R.xml.qwerty_symbols_shifted_arabic_general;
                break;
        }

        // English and its two symbol keyboards always use the same layouts; only width and height
        // change between rebuilds.
        mQwertyKeyboard = new MyKeyboard(this, R.xml.qwerty_keys_layout, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_QWERTY);
        mSymbolsKeyboard = new MyKeyboard(this, R.xml.qwerty_symbols, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_NORMAL);
        mSymbolsShiftedKeyboard = new MyKeyboard(this, R.xml.qwerty_symbols_shift, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_SYMBOL_SHIFT);


        mOtherKeyboard = new MyKeyboard(this, layout, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
        // The shifted other keyboard uses the same letters layout and the same KEYBOARD_OTHER type
        // as mOtherKeyboard. So a rebuild while it is current lands back on mOtherKeyboard.
        mOtherShiftKeyboard = new MyKeyboard(this, layout, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER);
        mOtherSymbolKeyboard = new MyKeyboard(this, layoutSymbols, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_NORMAL);
        mOtherSymbolShiftKeyboard = new MyKeyboard(this, layoutSymbolsShift, 0, displaymetrics.widthPixels,
                keyboardHeight, Constants.KEYBOARD_TYPE.KEYBOARD_OTHER_SYMBOL_SHIFT);

        // Keyboards are compared by identity elsewhere, so the old current keyboard is replaced by
        // the new one of the same type. With no current keyboard yet, English is chosen.
        if (mCurKeyboard != null) {
            switch (mCurKeyboard.getKeyboardType()) {
                case KEYBOARD_QWERTY:
                    mCurKeyboard = mQwertyKeyboard;
                    break;
                case KEYBOARD_SYMBOL_NORMAL:
                    mCurKeyboard = mSymbolsKeyboard;
                    break;
                case KEYBOARD_SYMBOL_SHIFT:
                    mCurKeyboard = mSymbolsShiftedKeyboard;
                    break;
                case KEYBOARD_OTHER:
                    mCurKeyboard = mOtherKeyboard;
                    break;
                case KEYBOARD_OTHER_SYMBOL_NORMAL:
                    mCurKeyboard = mOtherSymbolKeyboard;
                    break;
                case KEYBOARD_OTHER_SYMBOL_SHIFT:
                    mCurKeyboard = mOtherSymbolShiftKeyboard;
                    break;
                default:
                    mCurKeyboard = mOtherKeyboard;
                    break;
            }
        } else
            mCurKeyboard = mQwertyKeyboard;

        // The view keeps showing the old keyboard object until it is handed the new one here.
        if (myKeyboardView != null)
            myKeyboardView.setKeyboard(mCurKeyboard);
    }

    /**
     * Builds the keyboard view, shows the keyboard for the saved language, and wires the voice,
     * settings and theme buttons and the suggestion strip. After a resize it is called again by
     * onEvaluateInputViewShown to make a fresh view.
     */
    @Override
    public View onCreateInputView() {
        super.onCreateInputView();
        LOG.CustomLog("MyinputMethodService", "onCreateInputView");

        myKeyboardView = getKeyboardView();
        myKeyboardView.setOnKeyboardActionListener(this);
        fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                "font_path", "");
        // The saved language picks the start keyboard. "en_US" gives English with the chosen font,
        // and "other" (also the default) gives the second keyboard with no custom font. Any other
        // value switches nothing here.
        String language = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                Constants.LANGUAGE_PREF, "other");
        if (language.equalsIgnoreCase("en_US")) {
            myKeyboardView.updateKeyFont(fontName);
            switchKeyboard(mQwertyKeyboard);
            mCurKeyboard = mQwertyKeyboard;
        } else if (language.equalsIgnoreCase("other")) {
            switchKeyboard(mOtherKeyboard);
            myKeyboardView.updateKeyFont("");
            mCurKeyboard = mOtherKeyboard;
        }
        try {
            LOG.CustomLog("MyinputMethodService", "onCreateCandidatesView()");
            if (getBtnVoice() != null) {
                getBtnVoice().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps during an active recognition are ignored.
                        if (!mIsRecording)
                            startSpeech();
                    }
                });
            }
            if (getBtnSettings() != null) {
                getBtnSettings().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The settings button toggles the items panel and swaps its own icon
                            // between back and settings to match.
                            if (getLayout_items().getVisibility() != View.VISIBLE) {
                                getLayout_items().setVisibility(View.VISIBLE);
                                getBtnSettings().setImageResource(R.drawable.ic_back);
                            } else {
                                getLayout_items().setVisibility(View.GONE);
                                getBtnSettings().setImageResource(R.drawable.ic_settings);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
            if (getBtnTheme() != null) {
                getBtnTheme().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
                            // service context. The flag saved afterwards records in preferences
                            // that the theme screen was opened from the keyboard.
                            Intent intent = new Intent(MyInputMethodService.this, ThemeSelectionActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            startActivity(intent);
                            PreferenceUtils.getInstance(MyInputMethodService.this).setValue(
                                    Constants.IS_FROM_KEYBOARD, true);

                        } catch (Exception e) {
                        }
                    }
                });
            }
            // The adapter is created once and reused, so a rebuilt view keeps the same suggestion
            // list and the same tap listener.
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            getRecyclerView().setLayoutManager(mLayoutManager);
            if (mSuggestionsAdapter == null)
                mSuggestionsAdapter = new SuggestionAdapter(getApplicationContext(), new ArrayList<>(), customSuggestionListener);
            getRecyclerView().setAdapter(mSuggestionsAdapter);

        } catch (NullPointerException e) {
            Log.d("ContentValues", e.toString());
        }
        return getParentView();
    }



    /**
     * When a size change has happened, a fresh input view is built before the system shows it, so
     * new key sizes and suggestion sizes take effect. The shown decision itself is left to the
     * base class.
     */
    @Override
    public boolean onEvaluateInputViewShown() {
        boolean shown = super.onEvaluateInputViewShown();
        try {
            if (isKeyboardResized) {
                setInputView(onCreateInputView());
            }
            Log.i("STATUS_EVAULALTE", shown + "");
        } catch (Exception e) {
        }
        return shown;
    }

    /**
     * Runs for each field the keyboard opens on. It shows the candidates, clears the composing
     * word and suggestions, and then decides the keyboard and the prediction or completion mode
     * from the field's input type.
     */
    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        // Apply the selected keyboard to the input view.
        super.onStartInputView(attribute, restarting);
        LOG.CustomLog("MyinputMethodService", "onStartInputView");
        if (!isCandidateViewShown)
            setCandidatesViewShown(true);
        myKeyboardView.updateEditorInfoIcon(getImeOptions());
        mComposing.setLength(0);

        updateCandidates();
        // Meta state survives a restart of the same field and is cleared for a new one.
        if (!restarting)
            mMetaState = 0;
        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;

        // The field's class picks the keyboard: number, date and phone fields open symbols. Text
        // fields and unknown classes open the keyboard for the saved language, and only text
        // fields turn prediction on.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_NUMBER:
                mCurKeyboard = mSymbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_DATETIME:

                mCurKeyboard = mSymbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_PHONE:

                mCurKeyboard = mSymbolsKeyboard;
                break;
            case InputType.TYPE_CLASS_TEXT:

                mCurKeyboard = getSelectedKeyboard();
                mPredictionOn = true;

                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // Password fields get no prediction, and email, URI and filter fields keep it on.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD
                        || variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    mPredictionOn = false;
                }
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        || variation == InputType.TYPE_TEXT_VARIATION_URI
                        || variation == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mPredictionOn = true;
                }

                // Auto-complete fields use the editor's own completions instead of dictionary
                // prediction. These are shown through onDisplayCompletions only in fullscreen
                // mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }
                updateShiftKeyState(attribute);
                break;
            default:
                mCurKeyboard = getSelectedKeyboard();
                updateShiftKeyState(attribute);
        }
        // May move a symbol or shifted layer back to letters when the editor asks for capitals at
        // the cursor.
        resetToDefaultKeyboard(attribute);
        // The custom font is applied only to the English keyboard, and all other keyboards use the
        // default font.
        if (mCurKeyboard == mQwertyKeyboard) {
            fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                    "font_path", "");
            myKeyboardView.updateKeyFont(fontName);

        } else
            myKeyboardView.updateKeyFont("");
        if (mCurKeyboard == mQwertyKeyboard) {
            myKeyboardView.setShifted(myKeyboardView.isCapsLock() || !myKeyboardView.isShifted());
            updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
        }
    }

    /**
     * Variant of updateShiftKeyState used after '.', a language switch, a delete at a sentence
     * start and input start. It reads the caps mode only when the current editor has a non-null
     * input type, and it needs a current InputConnection in that case.
     */
    private void updateShiftKeyStateShiftOnly(EditorInfo attr) {
        if (attr != null) {
            try {

                if ((myKeyboardView != null && mQwertyKeyboard == myKeyboardView.getKeyboard())
                        || (myKeyboardView != null && mOtherKeyboard == myKeyboardView.getKeyboard()
                        && isKeyboardSupportCapsLock)) {

                    EditorInfo ei = getCurrentInputEditorInfo();
                    int caps = 0;
                    if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                        caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
                    }

                    boolean flagShifted = myKeyboardView.isCapsLock() || (caps != 0);
                    myKeyboardView.setShifted(flagShifted);
                    myKeyboardView.setShifted(true);

                }

            } catch (
                    RuntimeException e) {
                Log.d("ContentValues", e.toString());
            }

        }
    }

    /**
     * Chooses the keyboard for a text field from the language preference while keeping a layer the
     * user is already on. With "other", the shifted and symbol other keyboards are kept; with
     * "en_US", the English symbol keyboards are kept; otherwise the base keyboard of that language
     * is chosen.
     */
    private MyKeyboard getSelectedKeyboard() {

        mInputMethodManager.getCurrentInputMethodSubtype();

        String language = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF,
                "other");
        switch (language) {

            case "other":
                if (mCurKeyboard != mOtherShiftKeyboard
                        && mCurKeyboard != mOtherSymbolKeyboard
                        && mCurKeyboard != mOtherSymbolShiftKeyboard) {
                    mActiveKeyboard = "other";
                    mCurKeyboard = mOtherKeyboard;
                }
                break;
            case "en_US":
                if ((mCurKeyboard != mSymbolsKeyboard && mCurKeyboard != mSymbolsShiftedKeyboard)) {
                    mActiveKeyboard = "en_US";
                    mCurKeyboard = mQwertyKeyboard;
                }

                break;
            default:
                if (mCurKeyboard == mSymbolsKeyboard && mCurKeyboard == mSymbolsShiftedKeyboard
                        && mCurKeyboard == mOtherShiftKeyboard && mCurKeyboard == mOtherSymbolKeyboard
                        && mCurKeyboard == mOtherSymbolShiftKeyboard) {
                    mActiveKeyboard = "en_US";
                    mCurKeyboard = mQwertyKeyboard;
                }
                break;
        }

        return mCurKeyboard;
    }

    /**
     * Clears the suggestion strip, then shows the given keyboard. It needs the input view to
     * exist, since myKeyboardView is used without a null check.
     */
    private void switchKeyboard(MyKeyboard nextKeyboard) {
        clearSuggestions();
        mInputMethodManager.shouldOfferSwitchingToNextInputMethod(getToken());

        myKeyboardView.setKeyboard(nextKeyboard);
    }

    /**
     * Records visibility so that onStartInputView asks to show candidates only while they are
     * hidden.
     */
    @Override
    public void setCandidatesViewShown(boolean shown) {
        super.setCandidatesViewShown(shown);
        isCandidateViewShown = shown;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {

        super.onStartInput(attribute, restarting);
    }

    /**
     * Leaving a field clears the composing buffer without committing it, empties the strip, hides
     * the candidates and lets the view close any popups.
     */
    @Override
    public void onFinishInput() {
        super.onFinishInput();

        mComposing.setLength(0);
        updateCandidates();

        setCandidatesViewShown(false);

        if (myKeyboardView != null)
            myKeyboardView.closing();
    }

    /**
     * Uses the context getDrawable from API 21 on, and the resources call on older versions.
     */
    private Drawable getDrawableRes(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getDrawable(id);
        } else {
            return getResources().getDrawable(id);
        }
    }

    /**
     * On a subtype change, labels the space key with the subtype and reapplies the keyboard for
     * the saved language. Unknown values fall back to English, and an empty value switches
     * nothing.
     */
    @Override
    public void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {

        try {
            if (myKeyboardView == null)
                return;
            myKeyboardView.setSubtypeOnSpaceKey(subtype);
            String language = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(Constants.LANGUAGE_PREF, "other");

            if (!language.isEmpty()) {
                switch (language) {
                    case "en_US":
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                    case "other":
                        mActiveKeyboard = "other";
                        mCurKeyboard = mOtherKeyboard;
                        break;
                    default:
                        mActiveKeyboard = "en_US";
                        mCurKeyboard = mQwertyKeyboard;
                        break;
                }
                switchKeyboard(mCurKeyboard);
            }
        } catch (RuntimeException e) {
            Log.d("InputMethodException", "" + e);
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart,
                                  int newSelEnd, int candidatesStart, int candidatesEnd) {


        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // When the cursor moves away from the end of the composing region, the buffer is dropped
        // and the editor finalises the text. For example, with "cat" composed at 10 to 13, a tap
        // at 5 gives newSelStart 5 rather than 13, so composing ends there.
        if (mComposing.length() > 0 && (newSelStart != candidatesEnd || newSelEnd != candidatesEnd)) {
            mComposing.setLength(0);
            updateCandidates();
            InputConnection ic = getCurrentInputConnection();
            if (ic != null) {
                ic.finishComposingText();
            }
        }

    }

    @Override
    public void onDisplayCompletions(CompletionInfo[] completions) {
        // Editor completions are used only in completion mode. A null array clears the strip, null
        // entries are skipped, and the same text goes into both lists so setSuggestions gets
        // matching labels and values.
        if (mCompletionOn) {
            mCompletions = completions;
            if (completions == null) {
                setSuggestions(null, null);
                return;
            }

            ArrayList<String> list = new ArrayList<>();
            List<Object> objectlist = new ArrayList<>();
            for (int i = 0; i < completions.length; i++) {
                CompletionInfo ci = completions[i];
                if (ci != null) {
                    list.add(ci.getText().toString());
                    objectlist.add(ci.getText().toString());
                }
            }
            setSuggestions(list, objectlist);
        }
    }

    @Override
    public void onComputeInsets(InputMethodService.Insets outInsets) {
        super.onComputeInsets(outInsets);
        // Outside fullscreen, the app's content area ends at the top of the visible input area, so
        // the editor lays out fields above the candidates and keys rather than behind them.
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * Commits the composing buffer with the cursor placed after it, then empties the buffer and
     * refreshes the candidates. An empty buffer commits nothing, and a missing connection ends in
     * the catch.
     */
    private void commitTyped(InputConnection inputConnection) {
        try {
            if (mComposing.length() > 0) {

                inputConnection.commitText(mComposing, 1);
                mComposing.setLength(0);
                updateCandidates();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies shift only on the English keyboard, or on the other keyboard when it supports caps
     * lock. Shift is on when caps lock is on or when the editor's caps mode at the cursor is
     * non-zero, as at the start of a sentence in a sentence-capitalised field.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        if (getCurrentInputConnection() != null && attr != null) {
            try {
                if ((myKeyboardView != null && mQwertyKeyboard == myKeyboardView.getKeyboard())
                        || (myKeyboardView != null && mOtherKeyboard == myKeyboardView.getKeyboard()
                        && isKeyboardSupportCapsLock)) {

                    int caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);

                    boolean flagShifted = myKeyboardView.isCapsLock() || (caps != 0);
                    myKeyboardView.setShifted(flagShifted);


                }

            } catch (RuntimeException e) {
                Log.d("ContentValues", e.toString());
            } catch (Exception e) {
                Log.d("ContentValues", e.toString());
            }

        }
    }

    /**
     * Any Unicode letter counts, so Arabic letters take the same letter path as English ones.
     */
    private boolean isAlphabet(int code) {
        return Character.isLetter(code);
    }

    /**
     * Sends a full press and release; it needs a current InputConnection.
     */
    private void keyDownUp(int keyEventCode) {
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyEventCode));
        getCurrentInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyEventCode));
    }

    /**
     * Newline becomes an Enter key event, and digits become digit key codes. For example '7' gives
     * 7 - '0' + KEYCODE_0, which is KEYCODE_7. Everything else is committed as a single character.
     */
    private void sendKey(int keyCode) {
        switch (keyCode) {
            case '\n':
                keyDownUp(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                if (keyCode >= '0' && keyCode <= '9') {
                    keyDownUp(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Dispatches a key. Separators and space commit the word first, and special codes switch
     * layers, language, emoji panel or shift, or close the keyboard. Everything else becomes
     * composing text, and any exception is only logged.
     */
    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        try {
            // A pressed key first closes any open popup keyboard.
            if (myKeyboardView.isPopupKeyboard()) {
                myKeyboardView.dismissPopupKeyboard();
            }
            playSound(primaryCode);
            // Letters never count as separators, and newline is excluded here so it reaches the
            // editor-action branch. Because this test takes every other separator, the '.' branch
            // below runs only when '.' is not in the separator list.
            if (!isAlphabet(primaryCode)
                    && ((isWordSeparator(primaryCode) && primaryCode != '\n') || primaryCode == ' ')
            ) {
                if (mComposing.length() > 0) {
                    commitTyped(getCurrentInputConnection());
                }
                // Space also empties the strip after the word has been committed.
                if (primaryCode == ' ') {
                    clearSuggestions();
                }
                sendKey(primaryCode);

                updateCandidates();
            } else if (primaryCode == '.') {
                // After '.', shift is re-evaluated so the next sentence can start capitalised.
                mComposing.append(".");
                getCurrentInputConnection().setComposingText(mComposing, 1);
                if (mCurKeyboard == mQwertyKeyboard) {
                    myKeyboardView.setShifted(myKeyboardView.isCapsLock() || !myKeyboardView.isShifted());
                    updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
                }
                commitTyped(getCurrentInputConnection());
            } else if (primaryCode == 30) {
                // Code 30 inserts a comma the same way: it joins the composing word and is
                // committed together with it.
                mComposing.append(",");
                getCurrentInputConnection().setComposingText(mComposing, 1);

                if (mComposing.length() > 0 ) {
                    commitTyped(getCurrentInputConnection());
                }
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                handleBackspace();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                handleShift();
            } else if (primaryCode == '\n') {
                commitTyped(getCurrentInputConnection());
                // Masking with the no-enter flag as well means a field that sets that flag matches
                // none of the actions and gets a plain Enter. Each action also falls back to Enter
                // when the editor does not handle it.
                switch (getCurrentInputEditorInfo().imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        if (!getCurrentInputConnection().performEditorAction(
                                EditorInfo.IME_ACTION_SEARCH))
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                        break;
                    case EditorInfo.IME_ACTION_GO:
                        if (!getCurrentInputConnection().performEditorAction(
                                EditorInfo.IME_ACTION_GO))
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                        break;
                    case EditorInfo.IME_ACTION_SEND:
                        if (!getCurrentInputConnection().performEditorAction(
                                EditorInfo.IME_ACTION_SEND))
                            keyDownUp(KeyEvent.KEYCODE_ENTER);
                        break;
                    case EditorInfo.IME_ACTION_NEXT:
                        if (!getCurrentInputConnection().performEditorAction(
                                EditorInfo.IME_ACTION_NEXT))
                            keyDownUp(KeyEvent.KEYCODE_ENTER);

                        break;
                    default:
                        keyDownUp(KeyEvent.KEYCODE_ENTER);

                        break;
                }


            } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                handleClose();
            } else if (primaryCode == MyKeyboardView.KEYCODE_LANGUAGE_SWITCH) {
                handleLanguageSwitch();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                // The mode key toggles a letters keyboard with its symbols: English with
                // mSymbolsKeyboard and the other keyboard with mOtherSymbolKeyboard. Shifted
                // variants count as their base keyboard, and the symbols side always starts
                // unshifted.
                if (myKeyboardView != null) {
                    if (myKeyboardView.getKeyboard() == mSymbolsKeyboard
                            || myKeyboardView.getKeyboard() == mSymbolsShiftedKeyboard) {
                        mCurKeyboard = mQwertyKeyboard;
                        switchKeyboard(mCurKeyboard);

                        // Returning to English reapplies the saved font, which the symbol
                        // keyboards do not use.
                        fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                                "font_path", "");
                        myKeyboardView.updateKeyFont(fontName);
                        myKeyboardView.invalidateAllKeys();
                    } else {
                        if (myKeyboardView.getKeyboard() == mQwertyKeyboard) {
                            mCurKeyboard = mSymbolsKeyboard;
                            switchKeyboard(mCurKeyboard);
                            mSymbolsKeyboard.setShifted(false);
                        } else if (myKeyboardView.getKeyboard() == mOtherKeyboard || myKeyboardView.getKeyboard() == mOtherShiftKeyboard) {

                            mCurKeyboard = mOtherSymbolKeyboard;
                            switchKeyboard(mCurKeyboard);
                            mOtherSymbolKeyboard.setShifted(false);
                        } else if (myKeyboardView.getKeyboard() == mOtherSymbolKeyboard || myKeyboardView.getKeyboard() == mOtherSymbolShiftKeyboard) {

                            mCurKeyboard = mOtherKeyboard;
                            switchKeyboard(mCurKeyboard);
                            fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                                    "font_path", "");
                            myKeyboardView.updateKeyFont(fontName);
                            myKeyboardView.invalidateAllKeys();
                            mOtherKeyboard.setShifted(false);
                        }
                    }
                } else {
                    // Without a view, the mode key is typed as a character.
                    handleCharacter(primaryCode, keyCodes);
                }
            } else if (primaryCode == -20000) {
                // the microphone key does nothing here
            } else if (primaryCode == -10000) {
                // Code -10000 opens the emoji panel with the emoji and backspace listeners defined
                // above.
                showEmojies(onEmojiClickListener, onEmojiBackspaceClickListener);
            } else {
                handleCharacter(primaryCode, keyCodes);
            }
        } catch (Exception e) {
            Log.d("EMOJIIII", e.getMessage());
        }
    }

    /**
     * Handles key text longer than one character. Any composing word is committed first, and both
     * commits run in one batch edit so the editor updates once before shift is re-evaluated.
     */
    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        ic.beginBatchEdit();
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * With a composing word and prediction on, the queries run in an async Realm transaction.
     * Results are collected on the background thread and handed to setSuggestions from onSuccess.
     * Otherwise the strip is cleared at once.
     */
    private void updateCandidates() {
        if (mComposing.length() > 0 && mPredictionOn) {
            final String s = mComposing.toString();
            // Reopens Realm if onCreate could not; when still unavailable, no suggestions are
            // computed for this keystroke.
            if (realm == null) {
                try {
                    realm = Realm.getDefaultInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (realm == null)
                    return;
            }
            final ArrayList<Object> list = new ArrayList<>();
            final ArrayList<String> suggest = new ArrayList<>();
            // A transaction already open on this instance skips the query for this keystroke,
            // leaving the strip as it was.
            if (!realm.isInTransaction())
                realm.executeTransactionAsync(realm -> {
                    // Queries use the lower-cased word with case-insensitive matching. Emojis
                    // match by name prefix and dictionaries by substring, so "ca" finds both "cat"
                    // and "scar". At most one emoji and one personal word are taken.
                    emojis = realm.where(EmojiRealm.class)
                            .beginsWith("name", s.toLowerCase(), Case.INSENSITIVE)
                            .sort("name", Sort.ASCENDING)
                            .limit(1).findAll();
                    resultPersonal = realm.where(DictPersonal.class)
                            .contains("word", s.toLowerCase(), Case.INSENSITIVE)
                            .sort("freq", Sort.DESCENDING)
                            .limit(1).findAll();

                    ArrayList<String> correctorResults = null;

                    // The dictionary depends on the keyboard: English words plus corrector results
                    // on English, the other dictionary on the other keyboard and its shift, and
                    // none on the symbol keyboards. Each dictionary gives at most three words,
                    // most frequent first.
                    if (mCurKeyboard == mQwertyKeyboard) {
                        resultEng = realm.where(DictEng.class)
                                .contains("word", s.toLowerCase(), Case.INSENSITIVE)
                                .sort("freq", Sort.DESCENDING)
                                .limit(3)
                                .findAll();
                        correctorResults = lookupSuggestion(s);

                        resultOther = null;

                    } else if (mCurKeyboard == mOtherKeyboard) {
                        resultOther = realm.where(DictOther.class)
                                .contains("word", s.toLowerCase(), Case.INSENSITIVE)
                                .sort("freq", Sort.DESCENDING)
                                .limit(3)
                                .findAll();

                        resultEng = null;
                    } else if (mCurKeyboard == mOtherShiftKeyboard) {
                        resultOther = realm.where(DictOther.class)
                                .contains("word", s.toLowerCase(), Case.INSENSITIVE)
                                .sort("freq", Sort.DESCENDING)
                                .limit(3)
                                .findAll();


                        resultEng = null;
                    } else {
                        resultOther = null;
                        resultEng = null;
                    }

                    // Strip order: personal word, emoji, corrector results, then English or
                    // other-dictionary words.
                    if (resultPersonal.size() > 0) {
                        for (int i = 0; i < resultPersonal.size(); i++) {
                            // Results are copied into new objects so they stay usable after the
                            // transaction that read them has ended.
                            list.add(new DictPersonal(resultPersonal.get(i)));
                            suggest.add(resultPersonal.get(i).getWord());
                        }
                    }
                    if (emojis.size() > 0) {
                        for (int i = 0; i < emojis.size(); i++) {
                            list.add(new EmojiRealm(emojis.get(i)));
                            suggest.add(emojis.get(i).getEmoji());
                        }
                    }


                    if (correctorResults != null)
                        for (int i = 0; i < correctorResults.size(); i++) {
                            list.add(correctorResults.get(i));
                            suggest.add(correctorResults.get(i));
                            // Returning here ends the whole transaction body, so once a third
                            // corrector result is added, no English or other-dictionary hits are
                            // appended after it.
                            if (i == 2)
                                return;
                        }

                    if (resultEng != null && resultEng.size() > 0)
                        for (int i = 0; i < resultEng.size(); i++) {
                            list.add(new DictEng(resultEng.get(i)));
                            suggest.add(resultEng.get(i).getWord());
                        }

                    if (resultOther != null && resultOther.size() > 0) {
                        for (int i = 0; i < resultOther.size(); i++) {
                            list.add(new DictOther(resultOther.get(i)));
                            suggest.add(resultOther.get(i).getWord());
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {

                    @Override
                    public void onSuccess() {

                        setSuggestions(suggest, list);
                    }
                }, new Realm.Transaction.OnError() {
                    // Query errors are ignored, leaving the previous suggestions showing.
                    @Override
                    public void onError(Throwable error) {
                    }
                });

        } else {
            setSuggestions(null, null);
        }

    }


    /**
     * Shows suggestions only when prediction (or the editor's completions) and the dictionary
     * setting are both on. The typed word is put first when it is not already among the
     * suggestions, so the user can always keep it. A null list empties the strip.
     */
    public void setSuggestions(ArrayList<String> stringsAll, List<Object> suggestions) {
        try {
            if (suggestions == null && mSuggestionsAdapter != null)
                mSuggestionsAdapter.setSuggestionsList(new ArrayList<>(), null);
            if ((mPredictionOn || mCompletionOn) && mDictionary && suggestions != null) {
                ArrayList<String> strings = new ArrayList<>();

                // stringsAll is read here, so it must be non-null whenever suggestions is. Typing
                // "helo" with ["hello","help"] gives the strip ["helo","hello","help"], and "helo"
                // is also inserted at index 0 of suggestions so the two lists line up.
                if (!stringsAll.contains(mComposing.toString())) {
                    strings.add(mComposing.toString());
                    suggestions.add(0, mComposing.toString());
                }
                if (suggestions.size() > 0) {
                    strings.addAll(stringsAll);
                    if (mSuggestionsAdapter != null)
                        mSuggestionsAdapter.setSuggestionsList(strings, suggestions);
                } else {
                    isExtractViewShown();
                }

                if (mSuggestionsAdapter != null)
                    mSuggestionsAdapter.setSuggestionsList(strings, suggestions);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Empties the strip only when suggestions are enabled; with the setting off, the strip is left
     * untouched.
     */
    public void clearSuggestions() {
        if (mDictionary) {
            if (mSuggestionsAdapter != null) {
                mSuggestionsAdapter.setSuggestionsList(new ArrayList<>(), null);
                mSuggestionsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deletes from the composing word first. With more than one character the last one is dropped;
     * a single character ends composing with an empty commit, which removes it from the editor; an
     * empty buffer sends a real delete key.
     */
    private void handleBackspace() {
        try {
            final int length = mComposing.length();
            if (length > 1) {
                mComposing.delete(length - 1, length);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updateCandidates();
            } else if (length > 0) {
                mComposing.setLength(0);
                getCurrentInputConnection().commitText("", 0);
                updateCandidates();
            } else {
                keyDownUp(KeyEvent.KEYCODE_DEL);
            }

            // With nothing composed, a '.' or nothing before the cursor marks a sentence or field
            // start, so the English keyboard re-evaluates shift there.
            if (mComposing.length() == 0) {
                clearSuggestions();
                String beforeText = getCurrentInputConnection().getTextBeforeCursor(1, 1).toString();
                if (beforeText.equalsIgnoreCase(".") || beforeText.equalsIgnoreCase("")) {
                    if (mCurKeyboard == mQwertyKeyboard) {
                        updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
                    }
                }
            }

        } catch (Exception ignore) {

        }
    }

    /**
     * On a letters keyboard with caps lock handling, shift toggles and a double tap sets caps
     * lock. On the other layers, shift swaps to the paired keyboard object, for example
     * mSymbolsKeyboard to mSymbolsShiftedKeyboard and back.
     */
    private void handleShift() {

        if (myKeyboardView == null) {
            return;
        }

        Keyboards currentKeyboard = myKeyboardView.getKeyboard();

        if (mQwertyKeyboard == currentKeyboard ||
                (mOtherKeyboard == myKeyboardView.getKeyboard() && isKeyboardSupportCapsLock)
        ) {
            // Must run before shift is set, because caps lock forces shift on.
            checkToggleCapsLock();
            myKeyboardView.setShifted(myKeyboardView.isCapsLock() || !myKeyboardView.isShifted());
        } else if (currentKeyboard == mSymbolsKeyboard) {
            mSymbolsKeyboard.setShifted(true);
            mCurKeyboard = mSymbolsShiftedKeyboard;
            switchKeyboard(mCurKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {
            mSymbolsShiftedKeyboard.setShifted(false);
            mCurKeyboard = mSymbolsKeyboard;
            switchKeyboard(mCurKeyboard);
            mSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mOtherShiftKeyboard) {
            mCurKeyboard = mOtherKeyboard;
            switchKeyboard(mCurKeyboard);
            mOtherKeyboard.setShifted(false);
            isShiftPressed = false;
        } else if (currentKeyboard == mOtherKeyboard && !isKeyboardSupportCapsLock) {
            // Without caps lock support, the other keyboard shifts by switching to its own
            // separate shifted object.
            mCurKeyboard = mOtherShiftKeyboard;
            switchKeyboard(mCurKeyboard);
            mOtherShiftKeyboard.setShifted(true);
            isShiftPressed = false;
        } else if (currentKeyboard == mOtherSymbolKeyboard) {
            mOtherSymbolKeyboard.setShifted(true);
            mCurKeyboard = mOtherSymbolShiftKeyboard;
            switchKeyboard(mCurKeyboard);
            mOtherSymbolShiftKeyboard.setShifted(true);
        } else if (currentKeyboard == mOtherSymbolShiftKeyboard) {
            mOtherSymbolShiftKeyboard.setShifted(false);
            mCurKeyboard = mOtherSymbolKeyboard;
            switchKeyboard(mCurKeyboard);
            mOtherSymbolKeyboard.setShifted(false);
        }
    }

    /**
     * Upper-cases the code while shift is on, appends it to the composing word and shows it in the
     * editor. After a letter, shift is re-evaluated, so a capital at a sentence start is followed
     * by lower case unless caps lock is on.
     */
    private void handleCharacter(int primaryCode, int[] keyCodes) {
        try {
            if (isInputViewShown()) {
                if (myKeyboardView.isShifted()) {
                    primaryCode = Character.toUpperCase(primaryCode);
                }
            }
            if (isAlphabet(primaryCode)) {
                mComposing.append((char) primaryCode);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updateShiftKeyState(getCurrentInputEditorInfo());
                updateCandidates();

            } else {
                mComposing.append((char) primaryCode);
                getCurrentInputConnection().setComposingText(mComposing, 1);
                updateCandidates();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Commits the pending word before hiding, so typed text reaches the editor before the keyboard
     * closes.
     */
    private void handleClose() {
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        myKeyboardView.closing();
    }

    /**
     * Window token of the input method's dialog, or null while the dialog or its window does not
     * exist.
     */
    private IBinder getToken() {
        final Dialog dialog = getWindow();
        if (dialog == null) {
            return null;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        return window.getAttributes().token;
    }

    /**
     * Toggles between English and the other keyboard and saves the choice as the language
     * preference; on symbol keyboards it does nothing. The current keyboard is read once before
     * both tests, so a switch made by the first branch does not also trigger the second.
     */
    private void handleLanguageSwitch() {
        Keyboards currentKeyboard = myKeyboardView.getKeyboard();

        if (currentKeyboard == mQwertyKeyboard) {
            mCurKeyboard = mOtherKeyboard;
            switchKeyboard(mCurKeyboard);
            PreferenceUtils.getInstance(getApplicationContext()).setValue(
                    Constants.LANGUAGE_PREF, "other");

        }
        if (currentKeyboard == mOtherKeyboard || currentKeyboard == mOtherShiftKeyboard) {
            fontName = PreferenceUtils.getInstance(getApplicationContext()).getStringValue(
                    "font_path", "");

            mCurKeyboard = mQwertyKeyboard;
            switchKeyboard(mCurKeyboard);

            myKeyboardView.updateKeyFont(fontName);
            PreferenceUtils.getInstance(getApplicationContext()).setValue(
                    Constants.LANGUAGE_PREF, "en_US");
            updateShiftKeyStateShiftOnly(getCurrentInputEditorInfo());
        }
    }

    /**
     * Two shift presses within 600 ms toggle caps lock. A press at 1000 followed by one at 1400
     * gives 1000 + 600 > 1400, so caps lock turns on and the timer is cleared. A single later
     * press while locked turns it off; otherwise the press time is stored for the next test.
     */
    private void checkToggleCapsLock() {
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 600 > now) {
            myKeyboardView.setCapsLock(!myKeyboardView.isCapsLock());
            mLastShiftTime = 0;
        } else {
            if (myKeyboardView.isCapsLock()) {
                myKeyboardView.setCapsLock(!myKeyboardView.isCapsLock());
                mLastShiftTime = 0;
            } else {
                mLastShiftTime = now;
            }
        }
    }

    /**
     * Delete gives no feedback. Other keys vibrate for mVibrationAmount milliseconds and play the
     * key click at mSoundAmount volume, each only when its setting is on.
     */
    private void playSound(int primaryCode) {
        if (primaryCode != Keyboard.KEYCODE_DELETE) {
            if (mVibration) {
                try {
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(mVibrationAmount);
                } catch (Exception e) {
                    Log.d("SimpleIME", e.toString());
                }
            }
            if (mSound) {
                am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                if (am != null)
                    am.playSoundEffect(AudioManager.FX_KEY_CLICK, mSoundAmount);
            }
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    /**
     * Tests the key's character against the separator string loaded from resources in onCreate.
     */
    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        return separators.contains(String.valueOf((char) code));
    }

    /**
     * Commits the typed word as it stands, with a trailing space.
     */
    public void pickDefaultCandidate() {
        pickSuggestionManually(mComposing.toString());
    }

    /**
     * Replaces the composing word with the chosen one plus a space and commits it. The editor
     * swaps it in place of the composing text, so a composed "hel" becomes "hello ".
     */
    public void pickSuggestionManually(String word) {
        mComposing.setLength(0);
        mComposing.append(word + " ");
        commitTyped(getCurrentInputConnection());
        clearSuggestions();
    }

    /**
     * A right swipe commits the typed word only in completion mode.
     */
    @Override
    public void swipeRight() {
        if (mCompletionOn) {
            pickDefaultCandidate();
        }
    }

    @Override
    public void swipeLeft() {
        handleBackspace();
    }

    @Override
    public void swipeDown() {
        handleClose();
    }

    @Override
    public void swipeUp() {

    }

    /**
     * Key preview popups are turned off on every press, whatever the key.
     */
    @Override
    public void onPress(int primaryCode) {
        myKeyboardView.setPreviewEnabled(false);
        if (primaryCode == Keyboard.KEYCODE_SHIFT
                || primaryCode == Keyboard.KEYCODE_DELETE
                || primaryCode == Keyboard.KEYCODE_MODE_CHANGE
                || primaryCode == -10000
                || primaryCode == MyKeyboardView.KEYCODE_LANGUAGE_SWITCH
                || primaryCode == ' '
                || primaryCode == '\n'
                || primaryCode == Keyboard.KEYCODE_CANCEL
                || primaryCode == '.'
                || primaryCode == 30) {
            myKeyboardView.setPreviewEnabled(false);
        }
    }

    @Override
    public void onRelease(int primaryCode) {

    }



    /**
     * Each time the window appears, the settings items and emoji panel are closed, the app's state
     * listener hears keyboardOpen, and the candidates are shown.
     */
    @Override
    public void onWindowShown() {
        super.onWindowShown();
        if (getLayout_items() != null)
            getLayout_items().setVisibility(View.GONE);
        hideEmojies();
        try {
            MyApplication myApplication = (MyApplication) getApplicationContext();
            if (myApplication.getOnKeyboardStateListener() != null)
                myApplication.getOnKeyboardStateListener().keyboardOpen();
            isKeyboardOpen = true;
            setCandidatesViewShown(true);
        } catch (Exception ignored) {

        }
    }

    /**
     * Uses the same mask as the Enter handling in onKey, so the Enter key icon matches the action
     * Enter will perform. It needs a current EditorInfo.
     */
    public int getImeOptions() {
        return ((getCurrentInputEditorInfo().imeOptions) & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION));
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        try {
            if (myKeyboardView.isPopupKeyboard()) {
                myKeyboardView.dismissPopupKeyboard();
            }
            // A null EditorInfo forces resetToDefaultKeyboard back to a letters keyboard, so the
            // next opening starts on letters.
            resetToDefaultKeyboard(null);
            MyApplication myApplication = (MyApplication) getApplicationContext();
            if (myApplication.getOnKeyboardStateListener() != null)
                myApplication.getOnKeyboardStateListener().keyboardClose();
            isKeyboardOpen = false;


        } catch (Exception ignored) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change, candidates are shown again only while the keyboard is
        // open.
        if (isKeyboardOpen) {
            setCandidatesViewShown(true);
        }
    }

    /**
     * Moves off symbol and shifted layers when attr is null or the editor asks for capitals at the
     * cursor. English symbol keyboards go back to English, and any other non-base keyboard goes to
     * the other keyboard; for example mOtherSymbolKeyboard with attr null becomes mOtherKeyboard.
     */
    private void resetToDefaultKeyboard(EditorInfo attr) {
        EditorInfo ei = getCurrentInputEditorInfo();
        int caps = 0;
        if (getCurrentInputConnection() != null && ei != null && ei.inputType != InputType.TYPE_NULL && attr != null) {
            caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
        }

        if (caps != 0 || attr == null) {
            if (mCurKeyboard != mQwertyKeyboard && mCurKeyboard != mOtherKeyboard) {
                if (mCurKeyboard == mSymbolsKeyboard
                        || mCurKeyboard == mSymbolsShiftedKeyboard) {
                    mCurKeyboard = mQwertyKeyboard;
                } else {
                    mCurKeyboard = mOtherKeyboard;
                }

                myKeyboardView.setKeyboard(mCurKeyboard);
            }
        }
    }

    /**
     * Starts a new recognizer with a new listener on each call, in place of the previous one,
     * showing the voice panel while it listens.
     */
    void startSpeech() {
        SpeechRecognitionListener listener = new SpeechRecognitionListener();
        if (mSpeechRecognizer != null)
            mSpeechRecognizer.destroy();
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(listener);
        mSpeechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The English keyboard listens in the device's default locale, and any other keyboard uses
        // the fixed "ar-SA" tag.
        if (mCurKeyboard == mQwertyKeyboard) {
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        } else {
            mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        }
        Log.d("avail", " " + SpeechRecognizer.isRecognitionAvailable(this));
        if (SpeechRecognizer.isRecognitionAvailable(this)) {
            Log.d("created", "onBeginingOfSpeech");


        }
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                this.getPackageName());
        // Listening starts whether or not recognition is available; the availability check above
        // only logs.
        mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
        if (getLnVoiceView() != null) {
            getLnVoiceView().setVisibility(View.VISIBLE);
            getTxtVoice().setText("Speak now");
        }

    }

    /**
     * Spell checker results are not used; both callbacks are empty.
     */
    @Override
    public void onGetSuggestions(SuggestionsInfo[] results) {

    }

    @Override
    public void onGetSentenceSuggestions(SentenceSuggestionsInfo[] results) {

    }

    /**
     * Listener for one recognition run. lastResult only suppresses a repeated identical result
     * within that run, because startSpeech creates a new listener each time.
     */
    class SpeechRecognitionListener implements RecognitionListener {
        String lastResult = null;

        @Override
        public void onReadyForSpeech(Bundle params) {
            // Both readiness and speech start mark recording and show "Listening" on the voice
            // panel.
            mIsRecording = true;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.VISIBLE);
                getTxtVoice().setText("Listening");
            }

        }

        @Override
        public void onBeginningOfSpeech() {
            Log.d("onReady", "onBeginningOfSpeech");
            mIsRecording = true;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.VISIBLE);
                getTxtVoice().setText("Listening");
            }

        }

        @Override
        public void onRmsChanged(float rmsdB) {
            Log.d("onReady", "onRmsChanged");
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            Log.d("onReady", "onBufferReceived");
        }

        @Override
        public void onEndOfSpeech() {
            // End of speech and errors clear the flag and hide the panel, which re-enables the
            // voice button.
            mIsRecording = false;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(int error) {
            mIsRecording = false;
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }

        }

        @Override
        public void onResults(Bundle results) {
            Log.d("onReady", "onResults");
            if (getLnVoiceView() != null) {
                getLnVoiceView().setVisibility(View.GONE);
            }
            mIsRecording = false;
            // The first hypothesis, ranked best, is committed with a trailing space in the same
            // way as a picked suggestion.
            String txtFromMicrophone = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);

            if (!txtFromMicrophone.equals(lastResult)) {
                lastResult = txtFromMicrophone;
                pickSuggestionManually(txtFromMicrophone);
            }
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            Log.d("onReady", "onPartialResults");
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            Log.d("onReady", "onEvent");
        }
    }
}
