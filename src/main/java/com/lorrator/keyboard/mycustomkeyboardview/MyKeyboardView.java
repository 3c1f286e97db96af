/*
 * A themed on-screen keyboard view built on KeyboardView that paints each key's background, label,
 * hint character and special-key icon itself. init loads theme drawables and text colours.
 * setKeyboard then sorts the new layout's keys by code, fits the icon bounds and sizes every paint
 * from the key dimensions, and onDraw relies on all of that being set first. A long press on a key
 * with a popup layout inflates a mini keyboard, caches it per key and shows it in a PopupWindow
 * just above the key. The mini keyboard sends its key and text events to the outer listener and
 * closes itself after each one.
 */
package com.lorrator.keyboard.mycustomkeyboardview;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.PopupWindow;

import androidx.appcompat.content.res.AppCompatResources;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGE;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGEST;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_MEDIUM;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALL;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALLEST;

public class MyKeyboardView extends KeyboardView {

    /**
     * Reports whether the long-press popup is showing, tracked by mMiniKeyboardOnScreen; it does
     * not read the isPopupKeyboard attribute field.
     */
    public boolean isPopupKeyboard() {
        return mMiniKeyboardOnScreen;
    }

    /**
     * Keys whose first code is this value are kept as langKey and drawn with the language icon
     * instead of a label.
     */
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;
    static final int KEYCODE_OPTIONS = -100;
    /**
     * Set only through setCapsLock; drawText uses it, together with isShifted, to upper-case
     * labels and to pick the caps-lock shift icon.
     */
    private boolean mCapsLock;
    private PopupWindow mPopupKeyboard;
    private KeyboardView mMiniKeyboard;
    /**
     * Set true when onLongPress shows a popup and false when dismissPopupKeyboard closes it.
     */
    private boolean mMiniKeyboardOnScreen;
    /**
     * The popup's top-left corner in this view's coordinates, computed in onLongPress before the
     * window location is added.
     */
    private int mPopupX;
    private int mPopupY;
    /**
     * Coordinates of the last ACTION_DOWN, reset to 0 on ACTION_UP.
     */
    int x, y;
    /**
     * The outer listener, kept so the popup keyboard's listener can forward key, text, press and
     * release events to it.
     */
    private OnKeyboardActionListener mKeyboardActionListener;
    /**
     * Inflated popup containers keyed by the key that opened them; cleared on every setKeyboard
     * because they belong to the old layout's keys.
     */
    private Map<Keyboards.Key, View> mMiniKeyboardCache;
    /**
     * keyNormalBg is drawn behind non-modifier keys, and keyFunBg behind modifier keys other than
     * space.
     */
    private Drawable keyNormalBg, keyFunBg;
    /**
     * Optional overlay drawn at each key's top-right corner; null when the theme lookup throws,
     * and onDraw then skips it.
     */
    private Drawable keyOtherBg;
    private Drawable keySpaceBg;

    /**
     * drShiftSingle is shown while shifted, drShiftFull under caps lock and drShiftSmall
     * otherwise.
     */
    private Drawable drShiftSingle;
    private Drawable drShiftFull;
    private Drawable drShiftSmall;

    private Drawable drBackSpace;
    private Drawable drEmoji;
    private Drawable drEnter;
    private Drawable drPopupCloseIcon;
    private Drawable drLanguageIcon;

    private String currentTheme = null;
    private boolean showHintText = true;
    /**
     * Read from the XML attribute at index 1. When true, every key is treated as a popupKey and
     * only labels are drawn, with paintPopupKey and no backgrounds.
     */
    private boolean isPopupKeyboard = false;
    /**
     * Pixels trimmed from each side of every icon, from 0 at the largest keyboard size up to 4 at
     * the smallest.
     */
    private int iconPadding = 0;
    /**
     * Filled with this view's location in the window so the popup can be placed in window
     * coordinates.
     */
    private final int[] mCoordinates = new int[2];
    Paint paintNormalKey = new Paint(), paintHintKey = new Paint(), paintHintFunKey = new Paint(),
            paintFunKey = new Paint(), paintFunDotKey = new Paint(), paintPopupKey = new Paint(),
            paintAnimation = new Paint();
    /**
     * Base text size from the dimension resource for the chosen keyboard size; setRequiredTextSize
     * scales each paint from it.
     */
    float keyTextSize = 0;
    /**
     * Read from the XML attribute at index 0; when set, labels of KEYBOARD_OTHER layouts are drawn
     * bold.
     */
    private boolean isOtherLangBold = false;
    /**
     * References into the current layout, filled by setKeyboard; a key type missing from the
     * layout leaves its field null.
     */
    Keyboards.Key normalKey, numKey, langKey, spaceKey, enterKey, commaKey, dotKey, shiftKey, bkSpaceKey, qMarkKey, emojiKey, popupKey;
    int textColorFun, textColorNormal, textColorPopup;
    /**
     * The last editor-info value the enter icon was built for, with -1 meaning none; it lets
     * updateEditorInfoIcon skip reloading when nothing changed.
     */
    private int preImeState = -1;
    /**
     * The x position each icon's bounds were last computed for; drawText recomputes the bounds
     * when the key's x differs.
     */
    private int bkSpaceKey_X = -1, shiftKey_X = -1, emojiKey_X = -1, langKey_X = -1, enterKey_X = -1;
    Field field;

    /**
     * Each constructor reads the two XML flags and then runs init, so the drawables and paints
     * exist before any layout is assigned.
     */
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(attrs);
        init();
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttr(attrs);
        init();
    }

    /**
     * With null attrs both flags stay false.
     */
    private void initAttr(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyKeyboardView, 0, 0);
            try {
                // The indexes are positions in the MyKeyboardView styleable array, so reordering
                // its attributes changes which flag each reads.
                isPopupKeyboard = ta.getBoolean(1, false);
                isOtherLangBold = ta.getBoolean(0, false);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                ta.recycle();
            }
        }
    }

    /**
     * Public so it can be run again to apply a newly selected theme. On a re-run each icon copies
     * the bounds of the drawable it replaces, so keys keep their sizing without a new setKeyboard.
     */
    public void init() {
        currentTheme = PreferenceUtils.getInstance(getContext()).getCurrentTheme(Constants.SELECTED_THEME);

        // Three key backgrounds are loaded: normal keys, the space key and the other modifier
        // keys, which onDraw chooses between.
        keyNormalBg = (Drawable) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, -222, -1, null);
        keySpaceBg = (Drawable) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, 32, -1, null);
        keyFunBg = (Drawable) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, -333, -1, null);
        // Any exception from this lookup leaves keyOtherBg null, which turns the corner overlay
        // off.
        try {
            keyOtherBg = (Drawable) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.KEY_BACKGROUND, -444, -1, null);
        } catch (Exception e) {
            keyOtherBg = null;
        }
        textColorPopup = (int) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.POPUP_TEXT_COLOR, null, null, -1, -1, null);
        textColorNormal = (int) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, -222, -1, null);
        textColorFun = (int) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.KEY_TEXT_COLOR, null, null, -333, -1, null);
        // Popup labels use the popup colour. Normal labels, the press animation and letter hints
        // share the normal key colour.
        paintPopupKey.setColor(textColorPopup);
        paintNormalKey.setColor(textColorNormal);
        paintAnimation.setColor(textColorNormal);
        paintHintKey.setColor(textColorNormal);

        paintHintFunKey.setColor(textColorFun);
        paintFunKey.setColor(textColorFun);
        // Function labels default to bold here. updateKeyFont and setKeyboard(MyKeyboard) later
        // set the typeface again.
        paintFunKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        paintFunDotKey.setColor(textColorFun);

        mMiniKeyboardCache = new HashMap<>();

        // The popup window has no background of its own; the inflated container supplies one in
        // onLongPress.
        mPopupKeyboard = new PopupWindow(getContext().getApplicationContext());
        mPopupKeyboard.setBackgroundDrawable(null);

        // Each icon keeps the bounds of the drawable it replaces
        Rect rect = new Rect(0, 0, 0, 0);
        if (drEmoji != null) {
            rect = drEmoji.getBounds();
        }
        drEmoji = AppCompatResources.getDrawable(getContext(), R.drawable.ic_emojis);
        // SRC_IN keeps the icon's shape and fills it with the theme colour.
        drEmoji.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_EMOJIES, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drEmoji.setBounds(rect);

        if (drEnter != null) {
            rect = drEnter.getBounds();
        }
        drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_enter);
        drEnter.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_ENTER, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drEnter.setBounds(rect);
        // The field's action icon is loaded again, in the new theme's colour.
        int imeState = preImeState;
        // Clearing preImeState stops updateEditorInfoIcon from skipping. If no editor state was
        // ever recorded, imeState is -1, equals the reset value, and the plain enter icon loaded
        // above stays.
        preImeState = -1;
        updateEditorInfoIcon(imeState);

        if (drBackSpace != null) {
            rect = drBackSpace.getBounds();
        }
        drBackSpace = AppCompatResources.getDrawable(getContext(), R.drawable.icon_backspace);
        drBackSpace.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_BKSPACE, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drBackSpace.setBounds(rect);

        if (drShiftFull != null) {
            rect = drShiftFull.getBounds();
        }
        drShiftFull = AppCompatResources.getDrawable(getContext(), R.drawable.ic_shift_full);
        drShiftFull.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_FULL, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drShiftFull.setBounds(rect);

        if (drShiftSingle != null) {
            rect = drShiftSingle.getBounds();
        }
        drShiftSingle = AppCompatResources.getDrawable(getContext(), R.drawable.ic_shift_temp);
        drShiftSingle.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.CAP_SINGLE, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drShiftSingle.setBounds(rect);

        if (drShiftSmall != null) {
            rect = drShiftSmall.getBounds();
        }
        drShiftSmall = AppCompatResources.getDrawable(getContext(), R.drawable.ic_shift_small);
        drShiftSmall.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_SHIFT, Constants.SHIFT_CASE.SMALL, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drShiftSmall.setBounds(rect);

        if ((drLanguageIcon != null)) {
            rect = drLanguageIcon.getBounds();
        }
        drLanguageIcon = AppCompatResources.getDrawable(getContext(), R.drawable.ic_language_icon);
        drLanguageIcon.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.LANGUAGE_ICON, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        drLanguageIcon.setBounds(rect);

        // Runs last so keyTextSize is ready before the next setKeyboard measures text.
        updateKeyTextSize();
    }

    public void updateKeyTextSize() {
        // The size preference defaults to KEYBOARD_SMALLEST; a value matching no case leaves
        // keyTextSize and iconPadding unchanged.
        int pos = PreferenceUtils.getInstance(getContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALLEST);
        switch (pos) {
            case KEYBOARD_LARGEST:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_largest);
                iconPadding = 0;
                break;
            case KEYBOARD_LARGE:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_large);
                iconPadding = 1;
                break;
            case KEYBOARD_MEDIUM:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_medium);
                iconPadding = 2;
                break;
            case KEYBOARD_SMALL:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_small);
                iconPadding = 3;
                break;
            case KEYBOARD_SMALLEST:
                keyTextSize = getResources().getDimension(R.dimen.key_textsize_smallest);
                iconPadding = 4;
                break;
        }
    }

    /**
     * Picks the enter icon for the field's action and tints it. Nothing happens when curr equals
     * the state already applied.
     */
    public void updateEditorInfoIcon(int curr) {

        if (preImeState != curr) {
            Rect rect = new Rect(0, 0, 0, 0);
            // IME_FLAG_NO_ENTER_ACTION is kept in the mask, so a field with that flag never equals
            // an action constant. For example, SEARCH with the flag set falls to the plain enter
            // icon, while unrelated flag bits are dropped.
            switch (curr & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
                // GO and NEXT both show the same forward icon.
                case EditorInfo.IME_ACTION_GO:
                    if (drEnter != null) {
                        rect = drEnter.getBounds();
                    }
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_next_white);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_NEXT:
                    if (drEnter != null) {
                        rect = drEnter.getBounds();
                    }
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_next_white);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    if (drEnter != null) {
                        rect = drEnter.getBounds();
                    }
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_search);
                    drEnter.setBounds(rect);
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    if (drEnter != null) {
                        rect = drEnter.getBounds();
                    }
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_send);
                    drEnter.setBounds(rect);
                    break;
                default:
                    if (drEnter != null) {
                        rect = drEnter.getBounds();
                    }
                    drEnter = AppCompatResources.getDrawable(getContext(), R.drawable.ic_enter);
                    drEnter.setBounds(rect);
                    break;
            }
            // Recorded before tinting so a repeat call with the same value returns early.
            preImeState = curr;
            // The tint is applied after the switch so every branch's new drawable gets the theme
            // colour.
            drEnter.setColorFilter((Integer) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.ICON_ENTER, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Only stores the flag. The view is not invalidated here, so the label case and shift icon
     * change on the next draw.
     */
    public void setCapsLock(boolean capsLock) {
        mCapsLock = capsLock;
    }

    public boolean isCapsLock() {
        return mCapsLock;
    }

    /**
     * An empty string selects the default typeface; any other value is loaded as a path in the
     * app's assets, and font must not be null. The four label paints are set to centre alignment,
     * which drawText relies on when it draws at a key's horizontal midpoint. The hint paints are
     * left as they are.
     */
    public void updateKeyFont(String font) {
        Typeface typeface;
        if (!font.equals("")) {
            typeface = Typeface.createFromAsset(getContext().getAssets(), font);
        } else {
            typeface = Typeface.DEFAULT;
        }
        paintNormalKey.setTypeface(typeface);
        paintNormalKey.setTextAlign(Paint.Align.CENTER);
        paintNormalKey.setAntiAlias(true);

        paintFunKey.setTypeface(typeface);
        paintFunKey.setTextAlign(Paint.Align.CENTER);
        paintFunKey.setAntiAlias(true);

        paintFunDotKey.setTypeface(typeface);
        paintFunDotKey.setTextAlign(Paint.Align.CENTER);
        paintFunDotKey.setAntiAlias(true);

        paintPopupKey.setTypeface(typeface);
        paintPopupKey.setTextAlign(Paint.Align.CENTER);
        paintPopupKey.setAntiAlias(true);
    }

    /**
     * Resets the normal and function paints to the default typeface (bold for the other-language
     * keys when isOtherLangBold is set), so a font set earlier by updateKeyFont is dropped for
     * these two paints.
     */
    public void setKeyboard(MyKeyboard keyboard) {
        // An exception while reading the layout type is ignored and paintNormalKey keeps its
        // previous typeface.
        try {
            if (isOtherLangBold && keyboard.getKeyboardType() == Constants.KEYBOARD_TYPE.KEYBOARD_OTHER) {
                paintNormalKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else {
                paintNormalKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        } catch (Exception e) {

        }
        paintFunKey.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Typefaces are set before the layout is applied because setRequiredTextSize measures
        // sample text with the current typeface.
        setKeyboard((Keyboards) keyboard);
    }

    /**
     * Rebuilds the per-layout state. It drops cached popups, forgets the key references of the old
     * layout, and sorts keys by codes[0]. If several keys share a code, the last one wins.
     * normalKey ends up as the last key with no special code and serves as the size reference. In
     * a popup view, every key is only a popupKey.
     */
    @Override
    public void setKeyboard(Keyboards keyboard) {
        // The superclass is set first so getKeyboard below returns the new layout.
        super.setKeyboard(keyboard);
        mMiniKeyboardCache.clear();

        // Every reference is cleared so a key type absent from the new layout does not keep a key
        // from the old one.
        shiftKey = null;
        bkSpaceKey = null;
        numKey = null;
        emojiKey = null;
        langKey = null;
        spaceKey = null;
        enterKey = null;
        dotKey = null;
        commaKey = null;
        qMarkKey = null;
        normalKey = null;
        popupKey = null;
        for (Keyboards.Key k : getKeyboard().getKeys()) {
            if (!isPopupKeyboard) {
                // Only the first code of each key is used to classify it.
                switch (k.codes[0]) {
                    case -10000:
                        emojiKey = k;
                        emojiKey_X = k.x;
                        break;
                    case KEYCODE_LANGUAGE_SWITCH:
                        langKey = k;
                        langKey_X = k.x;
                        break;
                    case Keyboards.KEYCODE_DELETE:
                        bkSpaceKey = k;
                        bkSpaceKey_X = k.x;
                        break;
                    case '\n':
                        enterKey = k;
                        enterKey_X = k.x;
                        break;
                    case 30:
                        commaKey = k;
                        break;
                    case ' ':
                        spaceKey = k;
                        break;
                    case '.':
                        dotKey = k;
                        break;
                    case '?':
                        qMarkKey = k;
                        break;
                    case Keyboards.KEYCODE_MODE_CHANGE:
                        numKey = k;
                        break;
                    case Keyboards.KEYCODE_SHIFT:
                        shiftKey = k;
                        shiftKey_X = k.x;
                        break;
                    default:
                        normalKey = k;
                }
            } else {
                popupKey = k;
            }
        }

        // Icon bounds are fitted to their keys now. drawText refits them later only if a key's x
        // moves.
        if (emojiKey != null) {
            drEmoji.setBounds(getImageRect(emojiKey, drEmoji, 0));
        }
        if (enterKey != null) {
            drEnter.setBounds(getImageRect(enterKey, drEnter, 0));
        }
        if (bkSpaceKey != null) {
            drBackSpace.setBounds(getImageRect(bkSpaceKey, drBackSpace, 0));
        }
        if (langKey != null) {
            drLanguageIcon.setBounds(getImageRect(langKey, drLanguageIcon, 0));
        }

        if (shiftKey != null) {
            drShiftFull.setBounds(getImageRect(shiftKey, drShiftFull, 0));
            drShiftSingle.setBounds(getImageRect(shiftKey, drShiftSingle, 0));
            drShiftSmall.setBounds(getImageRect(shiftKey, drShiftSmall, 0));
        }

        // Anything other than portrait, including an undefined orientation, is treated as
        // landscape.
        boolean isLandScape = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        if (normalKey != null) {
            int keyHeight, keyHeightFunction;
            // The size measure is the key's height in landscape and its width in portrait.
            keyHeight = isLandScape ? normalKey.height : normalKey.width;
            // This assumes that any layout with an ordinary key also has a KEYCODE_MODE_CHANGE
            // key, since numKey is read without a check.
            keyHeightFunction = isLandScape ? numKey.height : numKey.width;
            setRequiredTextSize(TEXT_SIZE.NORMAL, keyTextSize, paintNormalKey, keyHeight, "A", isLandScape);
            setRequiredTextSize(TEXT_SIZE.FUNCTION, keyTextSize, paintFunKey, keyHeightFunction, "123", isLandScape);
            if (dotKey != null) {
                // The dot paint starts from a base 5 larger than the other paints, and it is sized
                // only when the layout has a dot key.
                setRequiredTextSize(TEXT_SIZE.FUNCTION_SYM, keyTextSize + 5, paintFunDotKey, isLandScape ? dotKey.height : dotKey.width, ".", isLandScape);
            }
            setRequiredTextSize(TEXT_SIZE.POPUP, keyTextSize, paintPopupKey, keyHeight, "A", isLandScape);
            setRequiredTextSize(TEXT_SIZE.HINT, keyTextSize, paintHintKey, keyHeight, "A", isLandScape);
            setRequiredTextSize(TEXT_SIZE.HINT_FUN, keyTextSize, paintHintFunKey, keyHeight, "?", isLandScape);
        } else if (popupKey != null) {
            int keyHeight = isLandScape ? popupKey.height : popupKey.width;
            setRequiredTextSize(TEXT_SIZE.POPUP, keyTextSize, paintPopupKey, keyHeight, "A", isLandScape);
        }
    }

    /**
     * Sets keyPaint so the sample text's measured size becomes a fixed fraction of the key size.
     * The text is measured at defaultSize, and because the measured size grows linearly with text
     * size, finalSize = defaultSize × size × factor / measured. For example, defaultSize 10,
     * NORMAL, a key 100 wide in portrait and "A" measuring 10 wide gives 10×100×0.48/10 = 48, then
     * 47 after the MEDIUM adjustment.
     */
    private void setRequiredTextSize(int type, float defaultSize, Paint keyPaint, float size, String text, boolean isLandScape) {
        keyPaint.setTextSize(defaultSize);
        Rect rect = new Rect();
        keyPaint.getTextBounds(text, 0, text.length(), rect);
        float finalSize = 0;
        float textWidth = 0;
        switch (type) {
            case TEXT_SIZE.NORMAL:
                finalSize = defaultSize * (size * 0.48f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
            case TEXT_SIZE.FUNCTION:
                finalSize = defaultSize * (size * 0.6f);
                // FUNCTION always measures width, even in landscape, because "123" is laid out
                // along the key's width.
                textWidth = rect.width();
                break;
            case TEXT_SIZE.HINT:
                finalSize = defaultSize * (isLandScape ? size * 0.19f : size * 0.2f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
            case TEXT_SIZE.POPUP:
                finalSize = defaultSize * (size * 0.5f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
            case TEXT_SIZE.FUNCTION_SYM:
                finalSize = defaultSize * (size * 0.1f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
            case TEXT_SIZE.HINT_FUN:
                finalSize = defaultSize * (size * 0.19f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
            default:
                // A type outside TEXT_SIZE uses a 0.7 factor.
                finalSize = defaultSize * (size * 0.7f);
                textWidth = isLandScape ? rect.height() : rect.width();
                break;
        }
        // If the sample text measures zero, the float division gives Infinity, or NaN when
        // finalSize is also zero.
        finalSize = finalSize / textWidth;
        // The size preference is read on every call, and the offset is added after scaling. A
        // value matching no case adds nothing.
        switch (PreferenceUtils.getInstance(getContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALLEST)) {
            case KEYBOARD_LARGEST:
                finalSize += 1;
                break;
            case KEYBOARD_LARGE:
                finalSize += 0;
                break;
            case KEYBOARD_MEDIUM:
                finalSize -= 1;
                break;
            case KEYBOARD_SMALL:
                finalSize -= 5;
                break;
            case KEYBOARD_SMALLEST:
                finalSize -= 6;
                break;
        }
        keyPaint.setTextSize(finalSize);
    }

    /**
     * Selects the factor, and whether the sample text's width or height is measured, in
     * setRequiredTextSize.
     */
    public interface TEXT_SIZE {
        int NORMAL = 0;
        int FUNCTION = 1;
        int HINT = 2;
        int POPUP = 3;
        int FUNCTION_SYM = 4;
        int HINT_FUN = 5;
    }

    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        // Kept locally as well, since the popup's listener needs to forward to it.
        super.setOnKeyboardActionListener(listener);
        mKeyboardActionListener = listener;
    }

    @Override
    protected boolean onLongPress(Keyboards.Key popupKey) {
        int popupKeyboardId = popupKey.popupResId;
        if (popupKeyboardId != 0) {
            View mMiniKeyboardContainer = mMiniKeyboardCache.get(popupKey);
            if (mMiniKeyboardContainer == null) {
                LayoutInflater inflater = (LayoutInflater) getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mMiniKeyboardContainer = inflater.inflate(R.layout.popup_keyboard, null);
                // The theme is re-read so a new popup matches the current theme; this also updates
                // currentTheme for later init and enter-icon calls.
                currentTheme = PreferenceUtils.getInstance(getContext()).getCurrentTheme(Constants.SELECTED_THEME);

                // The container's background is the theme's popup background.
                Object drawable = Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.POPUP_BACKGROUND, 0, -1, null);
                if (drawable instanceof Drawable) {
                    mMiniKeyboardContainer.setBackground((Drawable) drawable);
                } else if (drawable instanceof LayerDrawable) {
                    mMiniKeyboardContainer.setBackground((LayerDrawable) drawable);
                }
                mMiniKeyboardContainer.setBackground((Drawable) Constants.GetThemeDataNew(getContext(), currentTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.POPUP_BACKGROUND, 0, -1, null));
                mMiniKeyboard = mMiniKeyboardContainer.findViewById(R.id.popup_keyboard);

                // Key and text events are forwarded and then close the popup. Press and release
                // are only forwarded, and swipes inside the popup are ignored.
                mMiniKeyboard.setOnKeyboardActionListener(new OnKeyboardActionListener() {
                    @Override
                    public void onKey(int primaryCode, int[] keyCodes) {
                        mKeyboardActionListener.onKey(primaryCode, keyCodes);
                        dismissPopupKeyboard();
                    }

                    @Override
                    public void onText(CharSequence text) {
                        mKeyboardActionListener.onText(text);
                        dismissPopupKeyboard();
                    }

                    @Override
                    public void swipeLeft() {
                    }

                    @Override
                    public void swipeRight() {
                    }

                    @Override
                    public void swipeDown() {
                    }

                    @Override
                    public void swipeUp() {
                    }

                    @Override
                    public void onPress(int primaryCode) {
                        mKeyboardActionListener.onPress(primaryCode);
                    }

                    @Override
                    public void onRelease(int primaryCode) {
                        mKeyboardActionListener.onRelease(primaryCode);
                    }
                });

                Keyboards keyboard;
                if (popupKey.popupCharacters != null) {
                    // With popupCharacters, the popup layout is built from those characters, also
                    // given this view's horizontal padding; otherwise it comes from the popup
                    // resource alone.
                    keyboard = new Keyboards(getContext(), popupKeyboardId, popupKey.popupCharacters.toString(), -1, getPaddingLeft() + getPaddingRight());
                } else {
                    keyboard = new Keyboards(getContext(), popupKeyboardId);
                }
                mMiniKeyboard.setKeyboard(keyboard);
                // The popup is linked to this view as its parent.
                mMiniKeyboard.setPopupParent(this);
                // Measuring is required before the measured width and height are read below. It is
                // bounded by this view's size.
                mMiniKeyboardContainer.measure(
                        MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                // Cached by key, so later long presses on the same key skip inflation until the
                // next setKeyboard.
                mMiniKeyboardCache.put(popupKey, mMiniKeyboardContainer);
            } else {
                // A cached container is reused, and mMiniKeyboard is pointed at its keyboard
                // again.
                mMiniKeyboard = mMiniKeyboardContainer.findViewById(R.id.popup_keyboard);
            }
            getLocationInWindow(mCoordinates);
            mPopupX = popupKey.x;
            mPopupY = popupKey.y;
            // The popup's right edge lines up with the key's right edge and its bottom with the
            // key's top. For example, a key at x 200, y 80, width 50, with a 150×120 container,
            // gives mPopupX 100 and mPopupY -40.
            mPopupX = mPopupX + popupKey.width - mMiniKeyboardContainer.getMeasuredWidth();
            mPopupY = mPopupY - mMiniKeyboardContainer.getMeasuredHeight();
            // The container padding and this view's window location are added to turn the position
            // into window coordinates.
            final int x = mPopupX + mMiniKeyboardContainer.getPaddingRight() + mCoordinates[0];
            final int y = mPopupY + mMiniKeyboardContainer.getPaddingBottom() + mCoordinates[1];
            // The offset passed to the mini keyboard is floored at 0.
            mMiniKeyboard.setPopupOffset(x < 0 ? 0 : x, y);
            // The popup copies the current shift state so its labels match the main keyboard.
            mMiniKeyboard.setShifted(isShifted());
            mPopupKeyboard.setContentView(mMiniKeyboardContainer);
            mPopupKeyboard.setWidth(mMiniKeyboardContainer.getMeasuredWidth());
            mPopupKeyboard.setHeight(mMiniKeyboardContainer.getMeasuredHeight());
            mPopupKeyboard.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
            mMiniKeyboardOnScreen = true;
            // Redraws all keys now that the popup is showing.
            invalidateAllKeys();
            return true;
        }
        return false;
    }

    /**
     * Dismisses the popup keyboard.
     */
    public void dismissPopupKeyboard() {
        // Does nothing when no popup is showing, so calling it twice is harmless.
        if (mPopupKeyboard.isShowing()) {
            mPopupKeyboard.dismiss();
            mMiniKeyboardOnScreen = false;
            invalidateAllKeys();
        }
    }

    /**
     * The subtype is ignored; the call only redraws all keys.
     */
    public void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            List<Keyboards.Key> keys = getKeyboard().getKeys();
            for (int i = 0; i < keys.size(); i++) {
                Keyboards.Key key = keys.get(i);
                if (!isPopupKeyboard) {
                    if (isFunctionKey(key)) {
                        // The space key has its own background even though it is flagged as a
                        // function key.
                        if (key.codes[0] == ' ') {
                            drawKeyBackground(keySpaceBg, canvas, key);
                        } else {
                            drawKeyBackground(keyFunBg, canvas, key);
                        }
                    } else {
                        drawKeyBackground(keyNormalBg, canvas, key);
                    }
                    // The corner overlay is drawn over the background of every key in a main
                    // keyboard.
                    if (keyOtherBg != null) {
                        drawKeySpecialEffect(keyOtherBg, canvas, key);
                    }
                }
                drawText(canvas, key);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void drawKeyBackground(Drawable keyDrawable, Canvas canvas, Keyboards.Key key) {
        // The key's current state is applied so state-based backgrounds, such as a pressed look,
        // show.
        keyDrawable.setState(key.getCurrentDrawableState());
        keyDrawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        keyDrawable.draw(canvas);
    }

    private void drawKeySpecialEffect(Drawable keyDrawable, Canvas canvas, Keyboards.Key key) {
        // A 30×30 box shifted 5 px right and 5 px up past the key's top-right corner. For a key at
        // x 0, y 0, width 100, that is 75..105 across and -5..25 down.
        keyDrawable.setBounds((key.x + key.width) - 30 + 5, key.y - 5, key.x + key.width + 5, key.y + 30 - 5);
        keyDrawable.draw(canvas);
    }

    private boolean isFunctionKey(Keyboards.Key key) {
        // The key's modifier flag alone marks it as a function key.
        return key.modifier;
    }

    /**
     * Keys with a label get text plus an optional hint. Keys without a label get an icon chosen by
     * their first code, and any other unlabelled key draws nothing.
     */
    private void drawText(Canvas canvas, Keyboards.Key key) {
        Rect bounds = new Rect();
        String lable = "";
        if (key.label != null) {
            lable = key.label.toString();
            // Under shift or caps lock, letter labels are upper-cased; function labels are
            // lower-cased here, and all but dot and comma are drawn upper-cased further down.
            if (isShifted() || isCapsLock()) {
                if (isFunctionKey(key)) {
                    lable = lable.toLowerCase();
                } else {
                    lable = lable.toUpperCase();
                }
            } else {
                lable = lable.toLowerCase();
            }
            if (isPopupKeyboard) {
                paintPopupKey.getTextBounds(lable, 0, lable.length(), bounds);
                // Popup labels are centred from their measured bounds on both axes.
                int x = key.x + key.width / 2 - bounds.width() / 2;
                int y = key.y + key.height / 2 + bounds.height() / 2;
                canvas.drawText(lable, x, y, paintPopupKey);
            } else {
                if (isFunctionKey(key)) {
                    if (key == dotKey || key == commaKey) {
                        paintFunDotKey.getTextBounds(lable, 0, lable.length(), bounds);
                        int x = key.x + key.width / 2;
                        // Dot and comma sit in the lower part of the key: the baseline is at three
                        // quarters of the height plus a quarter of the text height. For a key 80
                        // tall with text 8 tall, that is key.y + 62.
                        int y = key.y + key.height / 2 + key.height / 4 + bounds.height() / 4;
                        canvas.drawText(lable, x, y, paintFunDotKey);
                    } else {
                        String upperLable = lable.toUpperCase();
                        // The height is measured on the label before upper-casing and used only to
                        // centre it vertically.
                        paintFunKey.getTextBounds(lable, 0, lable.length(), bounds);
                        int x = key.x + key.width / 2;
                        int y = key.y + key.height / 2 + bounds.height() / 2;
                        canvas.drawText(upperLable, x, y, paintFunKey);
                    }
                } else {
                    paintNormalKey.getTextBounds(lable, 0, lable.length(), bounds);
                    int x = key.x + key.width / 2;
                    // The baseline is placed half the text height below the key's middle to centre
                    // it vertically; the horizontal centring comes from the paint's centre
                    // alignment.
                    int y = key.y + key.height / 2 + bounds.height() / 2;
                    canvas.drawText(lable, x, y, paintNormalKey);
                }
            }

            //draw hint text
            if (showHintText && key.popupCharacters != null) {
                int hintX, hintY;
                Rect hintBounds = new Rect();
                // Only the first popup character is shown as the hint.
                String hintText = key.popupCharacters.charAt(0) + "";
                if (key == dotKey || key == commaKey) {
                    paintHintFunKey.getTextBounds(hintText, 0, 1, hintBounds);
                    // Dot and comma hints sit near 70% across and 30% down. For a key at 0,0 sized
                    // 100×80, that gives x 68 and y 26.
                    hintX = (int) ((key.x + (key.width * 0.7))) - 2;
                    hintY = (int) ((key.y + (key.height * 0.3))) + 2;
                    paintHintFunKey.getTextBounds(hintText, 0, hintText.length(), hintBounds);
                    canvas.drawText(hintText, hintX, hintY, paintHintFunKey);
                } else {
                    paintHintKey.getTextBounds(hintText, 0, 1, hintBounds);
                    // Other hints sit near 65% across and 30% down, shifted 4 px left.
                    hintX = (int) ((key.x + (key.width * 0.65))) - 4;
                    hintY = (int) ((key.y + (key.height * 0.3)));
                    paintHintKey.getTextBounds(hintText, 0, hintText.length(), hintBounds);
                    canvas.drawText(hintText, hintX, hintY, paintHintKey);
                }
            }
        } else if (key.codes[0] == -10000) {
            // The bounds are recomputed only when the key's x differs from the x they were last
            // fitted for.
            if (emojiKey.x != emojiKey_X) {
                emojiKey_X = emojiKey.x;
                drEmoji.setBounds(getImageRect(key, drEmoji, 0));
            }
            drEmoji.draw(canvas);
        } else if (key.codes[0] == '\n') {
            if (enterKey.x != enterKey_X) {
                enterKey_X = enterKey.x;
                drEnter.setBounds(getImageRect(key, drEnter, 0));
            }
            drEnter.draw(canvas);
        } else if (key.codes[0] == Keyboards.KEYCODE_DELETE) {
            if (bkSpaceKey.x != bkSpaceKey_X) {
                bkSpaceKey_X = bkSpaceKey.x;
                drBackSpace.setBounds(getImageRect(key, drBackSpace, 0));
            }
            drBackSpace.draw(canvas);
        } else if (key.codes[0] == KEYCODE_LANGUAGE_SWITCH) {
            if (langKey.x != langKey_X) {
                langKey_X = langKey.x;
                drLanguageIcon.setBounds(getImageRect(key, drLanguageIcon, 0));
            }
            drLanguageIcon.draw(canvas);
        } else if (key.codes[0] == Keyboards.KEYCODE_SHIFT) {
            // Caps lock takes precedence over a single shift when the shift icon is chosen.
            if (isCapsLock()) {
                if (shiftKey.x != shiftKey_X) {
                    shiftKey_X = shiftKey.x;
                    drShiftFull.setBounds(getImageRect(key, drShiftFull, 0));
                }
                drShiftFull.draw(canvas);
            } else if (isShifted()) {
                if (shiftKey.x != shiftKey_X) {
                    shiftKey_X = shiftKey.x;
                    drShiftSingle.setBounds(getImageRect(key, drShiftSingle, 0));
                }
                drShiftSingle.draw(canvas);
            } else {
                if (shiftKey.x != shiftKey_X) {
                    shiftKey_X = shiftKey.x;
                    drShiftSmall.setBounds(getImageRect(key, drShiftSmall, 0));
                }
                drShiftSmall.draw(canvas);
            }
        }
    }

    /**
     * Centres the icon at its intrinsic size inside the key, then trims iconPadding from each
     * side. For a key at 0,0 sized 100×80 with a 48×48 icon and padding 2, that gives left 28,
     * right 72, top 18 and bottom 62, using integer division.
     */
    private Rect getImageRect(Keyboards.Key key, Drawable drawable, int topSpace) {
        Rect bounds = new Rect();
        bounds.left = key.x + (key.width - drawable.getIntrinsicWidth()) / 2 + iconPadding;
        bounds.right = bounds.left + drawable.getIntrinsicWidth() - 2 * iconPadding;
        bounds.top = topSpace + key.y + (key.height - drawable.getIntrinsicHeight()) / 2 + iconPadding;
        bounds.bottom = bounds.top + drawable.getIntrinsicHeight() - 2 * iconPadding;
        return bounds;
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        // getAction is compared whole, so pointer-indexed actions from extra fingers fall to the
        // default case.
        switch (me.getAction()) {

            case MotionEvent.ACTION_DOWN:
                x = (int) me.getX();
                y = (int) me.getY();
                break;

            case MotionEvent.ACTION_UP:
                x = 0;
                y = 0;
                break;
            default:
                break;
        }
        // Every event is still passed to the base view, which handles the key presses.
        return super.onTouchEvent(me);
    }
}
