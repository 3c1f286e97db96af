/*
 * Runs the keyboard as an input method service that inflates the keyboard layout, themes it from
 * stored preferences, sizes the suggestion strip, and hosts an emoji popup, a home-items grid and
 * an adaptive banner ad. onCreate starts a background thread that builds the spelling corrector,
 * and lookupSuggestion returns empty lists until that thread clears the loading flag.
 * onCreateInputView must run before the theme, size, emoji and banner methods, since they use the
 * views it binds. The banner is created once, reattached and resumed when the window shows, paused
 * when it hides and destroyed with the service.
 */
package com.lorrator.keyboard.kbservices;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.activityadapter.KeyboardScreenAdapter;
import com.lorrator.keyboard.kbemojies.EmojiPopup;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbsuggestion.SuggestItem;
import com.lorrator.keyboard.kbsuggestion.SymSpell;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGE;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGEST;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_MEDIUM;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALL;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALLEST;

/**
 * Subclasses InputMethodService so the system runs it as the keyboard; most view fields are bound
 * once per onCreateInputView and then reused by the getters and by the theme and size methods.
 */
public class AdMobService extends InputMethodService {

    /**
     * Rebuilt by setUpEmojiPopup, which destroys any previous popup first; showEmojies and
     * hideEmojies assume it has already been built.
     */
    private EmojiPopup emojiPopup;

    /**
     * Bound from the inflated layout in onCreateInputView and again in showAdmobBanner; it is null
     * until the input view exists, which onWindowShown checks before using it.
     */
    public FrameLayout banner_container;
    private ImageView btnVoice, voice_ripple_view;
    private TextView txtVoice;
    private ImageView btnTheme, btnSettings;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewItems;
    private KeyboardScreenAdapter mAdapter;
    private RelativeLayout bannerFrame;
    private ImageView keyboardBG;
    private View views;
    private MyKeyboardView keyboardView;
    /**
     * The single banner view, created lazily by showAdmobBanner and kept across rebuilt input
     * views; onDestroy destroys it and sets it back to null.
     */
    private AdView mAdView;
    private RelativeLayout layoutEmojies;
    private View suggestionLayout;
    /**
     * Package of the app being typed into, taken from onStartInputView; the initial value is what
     * isGoogleApp sees if the window shows before any input has started.
     */
    private String packageName = "Ads";

    public AdView adView;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service; here
     * it is only handed out through its getter.
     */
    Handler mHandlerShowbanner = new Handler();
    /**
     * While this is true, lookupSuggestion returns an empty list without touching symSpell. The
     * loader thread clears it after setting symSpell; volatile publishes both to the main thread.
     */
    volatile boolean isDatabaseLoading = true;
    SymSpell symSpell;
    /**
     * Passed both to the SymSpell constructor and to every lookup, so one change affects both.
     */
    int maxEditDistanceLookup = 3; // max edit distance per lookup
    /**
     * Set by showEmojies and read by the popup's click lambdas at click time; while null, taps on
     * emojis or backspace are dropped.
     */
    private OnEmojiClickListener onEmojiClickListener;
    private OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
    private View lnVoiceView;
    private RelativeLayout layout_items;

    /**
     * Android creates services through a public no-argument constructor, so this one has to stay.
     */
    public AdMobService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The corrector is built off the main thread; lookupSuggestion answers empty until then.
        new Thread(() -> {
            // If reading the word counts or building SymSpell throws, the thread ends before
            // clearing the flag, so lookupSuggestion keeps returning empty lists.
            symSpell = new SymSpell(MyApplication.readWordCounts(this, MyApplication.ENGLISH_WORDS), maxEditDistanceLookup);
            isDatabaseLoading = false;
        }, "SymSpellLoader").start();
    }

    /**
     * Inflates the keyboard layout, binds every view field, sets up the four-column item grid,
     * then builds the emoji popup, applies the theme and sizes the suggestion strip; those last
     * steps need the bound views, so they run at the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateInputView() {
        try {
            // Inflated with no parent; the system attaches the returned view to the input window.
            views = getLayoutInflater().inflate(R.layout.keyboard_view_default, null);
            keyboardBG = views.findViewById(R.id.keyboard_bg);
            keyboardView = views.findViewById(R.id.keyboard);
            bannerFrame = views.findViewById(R.id.banner_frame);
            banner_container = views.findViewById(R.id.banner_container);
            suggestionLayout = views.findViewById(R.id.layout_suggestion);
            btnTheme = views.findViewById(R.id.themesBtn);
            btnVoice = views.findViewById(R.id.imgVoice);
            // Glide loads the raw mic resource into the voice button, tied to the application
            // context rather than to this view.
            Glide.with(getApplicationContext()).load(R.raw.ic_mic_gif).into(btnVoice);
            txtVoice = views.findViewById(R.id.txtVoice);
            lnVoiceView = views.findViewById(R.id.lnVoiceView);
            voice_ripple_view = views.findViewById(R.id.voice_ripple_view);
            btnSettings = views.findViewById(R.id.settingsBtn);
            layoutEmojies = views.findViewById(R.id.layout_emojies);
            recyclerView = views.findViewById(R.id.list_suggestions);
            recyclerViewItems = views.findViewById(R.id.recyclerViewItems);
            layout_items = views.findViewById(R.id.layout_items);
            // Setting an OnClickListener, even an empty one, makes the layout clickable, so taps
            // on its empty areas are consumed instead of reaching views beneath it.
            layout_items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mAdapter = new KeyboardScreenAdapter(getApplicationContext(), getHomeModelArrayList());
            // Four columns lay the eight home items from getHomeModelArrayList out in two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            getRecyclerViewItems().setLayoutManager(layoutManager);
            getRecyclerViewItems().setAdapter(mAdapter);
            setUpEmojiPopup();
            // updateTheme calls setUpEmojiPopup again at its end, so when theming succeeds the
            // popup built on the line before is destroyed and rebuilt.
            updateTheme();
            updateSuggestionSize();


        } catch (Exception ignored) {
        }
        // Exceptions above are swallowed, so the view returned may be only partly set up; if
        // inflation itself threw, views keeps its previous value, which is null on the first call.
        return views;
    }

    public RecyclerView getRecyclerViewItems() {
        return recyclerViewItems;
    }

    public RelativeLayout getLayout_items() {
        return layout_items;
    }

    /**
     * Sets the suggestion strip height from the stored keyboard size, defaulting to the smallest
     * size when none is stored; it needs suggestionLayout, which onCreateInputView binds.
     */
    public void updateSuggestionSize() {
        ViewGroup.LayoutParams params = suggestionLayout.getLayoutParams();
        int sizeSelected = PreferenceUtils.getInstance(getApplicationContext()).getIntValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALLEST);
        // In any orientation other than portrait the two largest sizes are capped at the medium
        // height: KEYBOARD_LARGEST in landscape gets suggestion_height_medium, while in portrait
        // it gets suggestion_height_largest.
        boolean notPortrait = getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        // A stored value that matches no case leaves params.height unchanged, so the strip keeps
        // the height it already had.
        switch (sizeSelected) {
            case KEYBOARD_SMALLEST:
                // getDimension returns pixels as a float, and the cast drops the fraction.
                params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_smallest));
                break;
            case KEYBOARD_SMALL:
                params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_small));
                break;
            case KEYBOARD_MEDIUM:
                params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_medium));
                break;
            case KEYBOARD_LARGE:
                if (notPortrait) {
                    params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_medium));
                } else {
                    params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_large));
                }
                break;
            case KEYBOARD_LARGEST:
                if (notPortrait) {
                    params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_medium));
                } else {
                    params.height = (int) (getResources().getDimension(R.dimen.suggestion_height_largest));
                }
                break;
        }
        // Reassigning the params makes the view request a new layout, which is what applies the
        // new height.
        suggestionLayout.setLayoutParams(params);
    }

    /**
     * The measured height is 0 until the strip has been through a measure pass, so a caller
     * reading it right after inflation gets 0.
     */
    public int getSuggestionHeight() {
        return suggestionLayout.getMeasuredHeight();
    }

    public ImageView getBtnVoice() {
        return btnVoice;
    }

    public View getLnVoiceView() {
        return lnVoiceView;
    }

    public TextView getTxtVoice() {
        return txtVoice;
    }

    public ImageView getBtnTheme() {
        return btnTheme;
    }

    public Handler getmHandlerShowbanner() {
        return mHandlerShowbanner;
    }

    public ImageView getBtnSettings() {
        return btnSettings;
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Applies the stored theme to icons, voice text and both backgrounds in one of three branches
     * chosen by the theme name: names containing bg_theme_ take every value from GetThemeDataNew,
     * names containing ic_theme_bg_ use a drawable resource for the keyboard background, and any
     * other value is treated as an image URI.
     */
    public void updateTheme() {
        try {
            String selectedTheme = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(Constants.SELECTED_THEME);
            if (selectedTheme.contains("bg_theme_")) {
                // In this branch every value is looked up with the selected theme name; the casts
                // expect GetThemeDataNew to return an Integer for colour keys and a Drawable for
                // BACKGROUND.
                btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                String textTheme = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(Constants.SELECTED_THEME);
                txtVoice.setTextColor((Integer) Constants.GetThemeDataNew(getApplicationContext(), textTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null));
                btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                voice_ripple_view.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnVoice.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                keyboardBG.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), selectedTheme, Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.THEME_BACKGROUND, -1, -1, null));

            } else if (selectedTheme.contains("ic_theme_bg_")) {
                // Here the icon colours and the suggestion background are looked up with a fixed
                // key instead of the selected name, while the text colour still uses the stored
                // theme.
                btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                String textTheme = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(Constants.SELECTED_THEME);
                txtVoice.setTextColor((Integer) Constants.GetThemeDataNew(getApplicationContext(), textTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null));
                voice_ripple_view.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnVoice.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                // getIdentifier returns 0 when no drawable has that name, and
                // setBackgroundResource(0) clears the background.
                int resID = getResources().getIdentifier(selectedTheme, "drawable", getPackageName());
                keyboardBG.setBackgroundResource(resID);
            } else {
                btnTheme.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                // This branch tints the ripple and mic with ICON_THEME, while the other two
                // branches use ICON_SETTING for them.
                voice_ripple_view.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnVoice.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_THEME, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                btnSettings.setColorFilter((Integer) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.ICON_SETTING, null, null, -1, -1, null), PorterDuff.Mode.SRC_IN);
                suggestionLayout.setBackground((Drawable) Constants.GetThemeDataNew(getApplicationContext(), "haha", Constants.THEME_DATA.BACKGROUND, null, Constants.BACKGROUND_TYPE.SUGGESTION_BACKGROUND, -1, -1, null));
                String textTheme = PreferenceUtils.getInstance(getApplicationContext()).getCurrentTheme(Constants.SELECTED_THEME);
                txtVoice.setTextColor((Integer) Constants.GetThemeDataNew(getApplicationContext(), textTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null));
                try {
                    // A custom theme is stored as an image URI; fall back to a drawable name if it can't be loaded
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(selectedTheme));
                    BitmapDrawable ob = null;
                    if (bitmap != null) {
                        // The image is stretched to a fixed 4000 by 220 pixels whatever its shape;
                        // a 1000 by 500 photo is scaled by 4.0 horizontally and 0.44 vertically.
                        bitmap = getResizedBitmap(bitmap, 4000, 220);
                        ob = new BitmapDrawable(getResources(), bitmap);
                    }
                    // If getBitmap returned null, the keyboard background is left as it was.
                    if (ob != null) {
                        keyboardBG.setBackground(ob);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Reached when the string can't be loaded as an image URI, for instance when
                    // it is a plain drawable name; as above, an unknown name gives resource id 0.
                    int resID = getResources().getIdentifier(selectedTheme, "drawable", getPackageName());
                    keyboardBG.setBackgroundResource(resID);
                }
            }
            // The popup is rebuilt after each theme change; an exception anywhere above jumps to
            // the empty catch and skips this rebuild along with any remaining theme steps.
            setUpEmojiPopup();
        } catch (Exception ignored) {

        }
    }

    /**
     * Scales width and height independently with a matrix, so the aspect ratio is not kept: a 2000
     * by 1000 bitmap asked for 4000 by 220 gets factors 2.0 and 0.22 and comes out about 4000 by
     * 220. Filtering is off and the source bitmap is not recycled here.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();

        matrix.postScale(scaleWidth, scaleHeight);


        return Bitmap.createBitmap(
                bm, 0, 0, width, height, matrix, false);
    }

    public View getParentView() {
        return views;
    }

    public MyKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * Returns the laid-out height, which is 0 before the first layout pass; it needs the input
     * view to have been created.
     */
    public int getBannerHeight() {
        return bannerFrame.getHeight();
    }

    /**
     * Records the target app each time input starts, so that onWindowShown decides banner
     * visibility for the current app.
     */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        packageName = info.packageName;

    }

    @Override
    public void onWindowShown() {
        super.onWindowShown();
        // For packages in the isGoogleApp list the banner container is hidden. Otherwise an
        // existing banner is moved into the shown container if a rebuilt input view replaced it,
        // shown and resumed; if there is none a banner is requested.
        if (!isGoogleApp(packageName)) {
            // mAdView survives rebuilt input views while banner_container is bound again on each
            // rebuild, which is why the parent check below is needed.
            if (mAdView != null && banner_container != null) {
                banner_container.setVisibility(View.VISIBLE);
                if (mAdView.getParent() != banner_container) {
                    ((ViewGroup) mAdView.getParent()).removeView(mAdView);
                    banner_container.addView(mAdView);
                }
                // Resumes the same instance that onWindowHidden paused.
                mAdView.resume();
            } else if (Constants.getAdIds(this).getBanner_id() != null && Constants.getAdIds(this).isKeyboardAdmob()) {
                showAdmobBanner();
            }
        } else {
            if (banner_container != null) {
                banner_container.setVisibility(View.GONE);
            }
        }

    }

    @SuppressLint("VisibleForTests")
    private void showAdmobBanner() {
        if (Constants.getAdIds(getApplicationContext()).getBanner_id() != null) {
            if (mAdView == null) {
                mAdView = new AdView(this);
                mAdView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                // The ad size has to be set before loadAd; getAdSize computes an anchored adaptive
                // size for the current screen width.
                mAdView.setAdSize(getAdSize());
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                // Binds the container again from the current input view, so views must already be
                // inflated.
                banner_container = views.findViewById(R.id.banner_container);
                if (banner_container.getChildCount() == 0) {
                    banner_container.removeAllViews();
                }
                banner_container.addView(mAdView);
            }
        }
    }

    @Override
    public void onWindowHidden() {
        super.onWindowHidden();
        if (mAdView != null) {
            // Paused while the keyboard is hidden; onWindowShown resumes this same instance.
            mAdView.pause();
        }
    }

    /**
     * Compares the package exactly and case-sensitively against a fixed list; any listed package
     * makes onWindowShown hide the banner container, and any other package returns false.
     */
    private boolean isGoogleApp(String packageName) {
        switch (packageName) {
            case "com.google.android.googlequicksearchbox":
            case "com.google.android.apps.googleassistant":
            case "com.google.android.music":
            case "com.google.android.youtube":
            case "com.google.android.apps.translate":
            case "com.google.android.apps.adwords":
            case "com.google.android.apps.docs.editors.docs":
            case "com.google.android.apps.docs.editors.slides":
            case "com.google.android.apps.dynamite":
            case "com.google.android.apps.classroom":
            case "com.google.android.apps.mapslite":
            case "com.google.android.apps.vega":
            case "com.google.android.apps.youtube.kids":
            case "com.google.android.apps.forscience.whistlepunk":
            case "com.google.android.contacts":
            case "com.google.android.apps.tachyon":
            case "com.google.android.apps.chromecast.app":
            case "com.google.android.gm":
            case "com.google.android.apps.enterprise.dmagent":
            case "com.google.android.apps.meetings":
            case "com.google.android.apps.messaging":
            case "com.google.android.gm.lite":
            case "com.google.android.talk":
            case "com.google.android.apps.kids.familylink":
            case "com.google.android.ims":
            case "com.google.android.apps.pdfviewer":
            case "com.google.android.apps.jam":
            case "com.uncle.multilingual.arabickeyboard":
            case "com.google.android.apps.photos.scanner":
            case "com.google.android.apps.searchlite":
            case "com.google.ar.lens":
            case "com.google.android.apps.youtube.mango":
            case "com.android.chrome":
            case "com.android.vending":
            case "com.google.earth":
            case "com.google.chromeremotedesktop":
            case "com.google.android.apps.youtube.creator":
            case "com.google.android.street":
            case "com.google.android.calendar":
            case "com.google.android.apps.photos":
            case "com.google.android.wearable.app":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width in density-independent
     * pixels, read from the default display of the window service.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Objects.requireNonNull(windowManager);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, truncated: a 1080-pixel-wide screen at density 2.75
        // gives 392.
        int adWidth = (int) (widthPixels / density);

        // Here, we are using an anchored adaptive ads.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(AdMobService.this, adWidth);
    }

    @Override
    public void onDestroy() {
        // Destroys the banner before the service goes away and clears the field, so no later call
        // touches a destroyed view.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the terms from a Verbosity.Top lookup in the order SymSpell gives them. It returns a
     * new empty list while loading, when symSpell is null, or when the lookup throws, so callers
     * always get a mutable list and never null.
     */
    public ArrayList<String> lookupSuggestion(String senttext) {
        if (isDatabaseLoading) {
            return new ArrayList<>();
        }
        try {
            if (symSpell != null) {
                List<SuggestItem> listSuggestion = symSpell.lookup(senttext, SymSpell.Verbosity.Top, maxEditDistanceLookup);
                ArrayList<String> list = new ArrayList<>();

                for (SuggestItem suggestItem : listSuggestion) {
                    list.add(suggestItem.term);
                }
                return list;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Returns the first result of a compound lookup; it needs symSpell to be built and throws
     * IndexOutOfBoundsException if the result list is empty.
     */
    private SuggestItem lookupCompound(String text) {

        List<SuggestItem> compoundList = symSpell.lookupCompound(text, maxEditDistanceLookup);
        return compoundList.get(0);
    }



    /**
     * Builds a fresh emoji popup on layoutEmojies, destroying any earlier one first, and leaves it
     * dismissed so that it appears only when showEmojies is called.
     */
    private void setUpEmojiPopup() {
        if (emojiPopup != null) {
            emojiPopup.destroy();
        }
        // The lambdas read the listener fields at click time, so showEmojies can swap them without
        // rebuilding the popup; while they are cleared a tap does nothing.
        emojiPopup = EmojiPopup.Builder.fromRootView(layoutEmojies).setOnEmojiBackspaceClickListener(v -> {
            if (onEmojiBackspaceClickListener != null) onEmojiBackspaceClickListener.onEmojiBackspaceClick(v);
        }).setOnEmojiClickListener((v, emoji) -> {
            if (onEmojiClickListener != null) onEmojiClickListener.onEmojiClick(v, emoji);
        }).setOnEmojiPopupShownListener(() -> {
            Log.d("EmojiClick", "Emoji Shown");
        }).setOnSoftKeyboardOpenListener(keyBoardHeight -> {
            Log.d("EmojiClick", "Opened soft keyboard");
        }).setOnEmojiPopupDismissListener(() -> {
            Log.d("EmojiClick", "Emoji Popup Dismiss");
        }).setOnSoftKeyboardCloseListener(() -> {
            // When the popup reports the soft keyboard closing, the emoji area is hidden.
            layoutEmojies.setVisibility(View.GONE);
        }).build();

        emojiPopup.dismiss();
    }


    /**
     * Installs the listeners only if both are non-null; if either is missing, both are cleared and
     * the popup opens but ignores taps. It needs the popup from setUpEmojiPopup, so call it only
     * after onCreateInputView.
     */
    public void showEmojies(OnEmojiClickListener onEmojiClickListener, OnEmojiBackspaceClickListener onEmojiBackspaceClickListener) {
        if (onEmojiClickListener == null || onEmojiBackspaceClickListener == null) {
            this.onEmojiClickListener = null;
            this.onEmojiBackspaceClickListener = null;
        } else {

            this.onEmojiClickListener = onEmojiClickListener;
            this.onEmojiBackspaceClickListener = onEmojiBackspaceClickListener;
        }
        emojiPopup.show();
    }

    /**
     * Exceptions from hide, such as when the popup was never built, are printed and then ignored.
     */
    public void hideEmojies() {
        try {
            emojiPopup.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Builds the eight home grid entries, each an icon and a label, in display order; the adapter
     * receives this list once, in onCreateInputView.
     */
    private ArrayList<HomeModel> getHomeModelArrayList() {
        ArrayList<HomeModel> itemArrayList = new ArrayList<>();

        itemArrayList.add(new HomeModel(R.drawable.ic_themes_item, "Themes"));
        itemArrayList.add(new HomeModel(R.drawable.ic_stickers,"Stickers"));
        itemArrayList.add(new HomeModel(R.drawable.ic_voice,"Voice"));
        itemArrayList.add(new HomeModel(R.drawable.ic_fonts,"Fonts"));
        itemArrayList.add(new HomeModel(R.drawable.ic_resize,"Resize"));
        itemArrayList.add(new HomeModel(R.drawable.ic_add_photo_item,"Add Photo"));
        itemArrayList.add(new HomeModel(R.drawable.ic_type,"Languages"));
        itemArrayList.add(new HomeModel(R.drawable.ic_settings_item,"Setting"));


        return itemArrayList;
    }




}
