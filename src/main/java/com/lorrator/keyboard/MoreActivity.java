/*
 * Settings screen for the keyboard's sound, vibration and suggestion options, stored through
 * PreferenceUtils. onCreate first loads the saved values into the switches and seekbars, then
 * attaches listeners that write each change back and call MyApplication.onUpdateKeyboardSettings
 * after it. The seekbar values are saved only when the user lets go of the thumb, and each save
 * plays a click or a vibration at the new level as a preview. Three header rows expand or collapse
 * their sections through toggleSection. An AdMob native ad is shown when a native id is
 * configured.
 */
package com.lorrator.keyboard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAd;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

public class MoreActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgArrow;
    private ImageView imgArrowSuggestion;
    private ImageView imgArrowUserDic;
    private Switch mSoundSwitch, mVibrationSwitch;
    private SeekBar mSoundSeekbar, mVibrationSeekbar;
    private LinearLayout mSoundSeekbarLayout, mVibrationSeekbarLayout;
    private Switch user_dictionary;

    private Switch mSuggesstionSwitch;
    private LinearLayout lnSoundLayout;
    private LinearLayout lnSoundVib, lnDictionary, lnSuggestion, lnHelp;
    private LinearLayout user_SuggestionLayout;

    private LinearLayout user_dictionaryLayout;
    View view;
    private String TAG = "HI";
    MyApplication globV;
    private ScrollView lnMain;

    private FrameLayout frameLayoutAds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Must run first, because everything below uses the view fields it fills.
        init();
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Settings Activity", MoreActivity.this);

        findViewById(R.id.imgBackSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        frameLayoutAds = findViewById(R.id.framelayoutAds);
        // The ad is requested only when a native id is configured.
        if (Constants.getAdIds(this).getNative_id() != null) {
            loadNativeAd();
        }

        // The cast requires the manifest's application class to be MyApplication; otherwise it
        // throws ClassCastException.
        globV = ((MyApplication) getApplicationContext());
        // The sound section starts collapsed with its arrow at 0 degrees, which toggleSection
        // treats as the closed state.
        lnSoundLayout.setVisibility(View.GONE);
        imgArrow.setRotation(0);
        // Sound level is stored as a float fraction with default 1 and shown on the seekbar
        // multiplied by 100; for example, a stored 0.35 gives progress 35, and the int cast drops
        // any remainder below one.
        mSoundSeekbar.setProgress((int) (PreferenceUtils.getInstance(this).getFloatValue(Constants.SOUND_AMOUNT_KEY, 1) * 100));
        // Vibration is stored as an int and used directly as the progress value; the seekbar
        // listener later passes it to the vibrator as a duration in milliseconds.
        mVibrationSeekbar.setProgress(PreferenceUtils.getInstance(this).getIntValue(Constants.VIBRATION_AMOUNT_KEY, Constants.VIBRATION_AMOUNT_DEFAULT));
        // The switches are restored before their listeners are attached, so these setChecked calls
        // write nothing back and trigger no settings update.
        if (PreferenceUtils.getInstance(this).getBoolanValue(Constants.VIBRATION_KEY, false)) {
            mVibrationSwitch.setChecked(true);
            mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mVibrationSwitch.setChecked(false);
            mVibrationSeekbarLayout.setVisibility(View.GONE);
        }
        if (PreferenceUtils.getInstance(this).getBoolanValue(Constants.SOUND_KEY, false)) {
            mSoundSwitch.setChecked(true);
            mSoundSeekbarLayout.setVisibility(View.VISIBLE);
        } else {
            mSoundSwitch.setChecked(false);
            mSoundSeekbarLayout.setVisibility(View.GONE);
        }
        // Both seekbars share one listener, which tells them apart by view id.
        mSoundSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mVibrationSeekbar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Each toggle saves the boolean, shows or hides the matching level row, and then asks the
        // application to apply the new settings.
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY, true);
                    mSoundSeekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_KEY, false);
                    mSoundSeekbarLayout.setVisibility(View.GONE);
                }
                globV.onUpdateKeyboardSettings();
            }
        });
        mVibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY, true);
                    mVibrationSeekbarLayout.setVisibility(View.VISIBLE);
                } else {
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_KEY, false);
                    mVibrationSeekbarLayout.setVisibility(View.GONE);
                }
                globV.onUpdateKeyboardSettings();
            }
        });
        // Suggestions default to on when nothing has been saved yet.
        boolean isSuggestions = PreferenceUtils.getInstance(this).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        mSuggesstionSwitch.setChecked(isSuggestions);
        mSuggesstionSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY, b);
            globV.onUpdateKeyboardSettings();

        });
        user_dictionary = findViewById(R.id.user_dictionary);
        boolean isUserDictionary = PreferenceUtils.getInstance(this).getBoolanValue(Constants.SUGGESTIONS_KEY, true);
        user_dictionary.setChecked(isUserDictionary);
        user_dictionary.setOnCheckedChangeListener((compoundButton, b) -> {
            PreferenceUtils.getInstance(this).setValue(Constants.SUGGESTIONS_KEY, b);
            globV.onUpdateKeyboardSettings();

        });
    }

    private NativeAd nativeAd;

    /**
     * Each call starts a new request; when the ad arrives, the callback shows the template view
     * and binds it with a white background. No failure listener is set, so after a failed load the
     * template keeps its laid-out visibility.
     */
    private void loadNativeAd() {
        new AdLoader.Builder(this, Constants.getAdIds(this).getNative_id())
                .forNativeAd(
                        nativeAd -> {
                            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
                            TemplateView template = findViewById(R.id.my_template);
                            template.setVisibility(View.VISIBLE);
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }


    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Saves once per drag, when the thumb is released, instead of on every progress step.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            switch (seekBar.getId()) {
                case R.id.sound_seekbar:
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Converts progress back into a fraction: progress 40 becomes 0.4f, which is
                    // both stored and used as the click volume.
                    float progress = (float) seekBar.getProgress() / 100;
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.SOUND_AMOUNT_KEY, progress);
                    if (audioManager != null) {
                        audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, progress);
                    }
                    globV.onUpdateKeyboardSettings();
                    break;
                case R.id.vibration_seekbar:
                    // The same value is stored and used as the vibration length; progress 50 saves
                    // 50 and buzzes for 50 ms.
                    int p = seekBar.getProgress();
                    PreferenceUtils.getInstance(MoreActivity.this).setValue(Constants.VIBRATION_AMOUNT_KEY, p);
                    Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(p);
                    globV.onUpdateKeyboardSettings();
                    break;
            }
        }
    };


    /**
     * Looks up every view field and makes this activity the click handler for the three header
     * rows; only those rows reach onClick.
     */
    void init() {
        lnSoundVib = findViewById(R.id.lnSoundVib);
        lnSoundVib.setOnClickListener(this);
        lnDictionary = findViewById(R.id.lnDictionary);
        lnDictionary.setOnClickListener(this);
        imgArrowUserDic = findViewById(R.id.imgArrowUserDic);
        lnSuggestion = findViewById(R.id.lnSuggestion);
        lnSuggestion.setOnClickListener(this);
        imgArrowSuggestion = findViewById(R.id.imgArrowSuggestion);
        lnSoundLayout = findViewById(R.id.lnSoundLayout);
        imgArrow = findViewById(R.id.imgArrow);
        mSoundSwitch = findViewById(R.id.switch_sound);
        mVibrationSwitch = findViewById(R.id.switch_vibration);
        mSoundSeekbar = findViewById(R.id.sound_seekbar);
        mVibrationSeekbar = findViewById(R.id.vibration_seekbar);
        mSoundSeekbarLayout = findViewById(R.id.layout_sound_seekbar);
        mVibrationSeekbarLayout = findViewById(R.id.layout_vibration_seekbar);
        mSuggesstionSwitch = findViewById(R.id.switch_show_suggestions);
        user_dictionaryLayout = findViewById(R.id.user_dictionaryLayout);
        user_SuggestionLayout = findViewById(R.id.user_SuggestionLayout);
        lnMain = findViewById(R.id.lnMain);
    }

    @Override
    public void onClick(View v) {
        // Each header row toggles only its own section and arrow; other ids fall through and are
        // ignored.
        switch (v.getId()) {
            case R.id.lnDictionary:
                toggleSection(user_dictionaryLayout, imgArrowUserDic);
                break;
            case R.id.lnSoundVib:
                toggleSection(lnSoundLayout, imgArrow);
                break;
            case R.id.lnSuggestion:

                toggleSection(user_SuggestionLayout, imgArrowSuggestion);
                break;
        }

    }

    // Toggles a section open or closed and rotates its arrow accordingly
    void toggleSection(LinearLayout section, ImageView arrow) {
        // Any state other than VISIBLE, INVISIBLE included, counts as closed, so the tap opens the
        // section and rotates the arrow to 90 degrees.
        if (section.getVisibility() == View.VISIBLE) {
            section.setVisibility(View.GONE);
            arrow.setRotation(0);
        } else {
            section.setVisibility(View.VISIBLE);
            arrow.setRotation(90);

        }
    }

}
