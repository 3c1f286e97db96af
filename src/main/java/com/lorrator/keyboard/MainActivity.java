/*
 * Guides the user through enabling this app's keyboard and making it the default input method,
 * then hands off to HomeActivity. checkEnable reads the secure default-input-method setting and
 * the list of enabled input methods, then picks which buttons and animation to show; when the
 * keyboard is already the default it jumps straight to HomeActivity. The settings-screen result,
 * each onResume and every ACTION_INPUT_METHOD_CHANGED broadcast lead back into that check or into
 * the receiver. The isSuccessfully flag, set only by the receiver, keeps later resumes from
 * navigating a second time. Depending on the configured ad ids, one native ad from one of two
 * networks is loaded.
 */
package com.lorrator.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    TextView mTextView;
    LottieAnimationView mImageView;
    ImageView mSelectBtn, mEnableBtn;
    ImageView dot_1, dot_2, dot_3;
    Animation animation;

    /**
     * Set to true only by myReceiver once this keyboard is the default, and never reset here; the
     * select-button handler and onResume read it.
     */
    private Boolean isSuccessfully = false;
    private View btnPrivacyPolicy;
    /**
     * Registered as a field initializer because the activity result API needs registration before
     * the activity is started; the callback re-runs checkEnable when the settings screen returns.
     */
    ActivityResultLauncher<Intent> launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // Any other result code does nothing here, but onResume still runs checkEnable
                // when the activity comes back to the front.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Log.v("LOGIN OK", "OK Result for Login");
                    checkEnable();
                }
            });

    private FrameLayout frameLayoutAds;


    AdClass adClass;

    @SuppressLint({"SetTextI18n", "QueryPermissionsNeeded"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fetched before the listeners are set because the receiver's delayed navigation uses it
        // to show an interstitial.
        adClass = AdClass.getDefaultInstance(this);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Main Activity Enable Screen", MainActivity.this);
        frameLayoutAds = findViewById(R.id.framelayoutAds);
        mImageView = findViewById(R.id.anim_imageview);
        btnPrivacyPolicy = findViewById(R.id.btn_privacy);
        mTextView = findViewById(R.id.mTextView);
        dot_1 = findViewById(R.id.indicator_1);
        dot_2 = findViewById(R.id.indicator_2);
        dot_3 = findViewById(R.id.indicator_3);

        mSelectBtn = findViewById(R.id.btn_select);
        mEnableBtn = findViewById(R.id.btn_enable);
        findViewById(R.id.imgHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, HelpActivity.class));
            }
        });

        btnPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW throws when no installed app can handle the link; the catch shows a
                // toast instead of letting the activity crash.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/privacy-policy.html"));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "No app can open the privacy policy", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs before the listeners below are attached, so on first launch the mEnableBtn and
        // mSelectBtn listeners set in onCreate replace the ones checkEnable installs; later calls
        // from onResume or the launcher callback replace them again. If the keyboard is already
        // the default, this call finishes the activity right away.
        checkEnable();
        // Registered only after every view the receiver touches has been found; onDestroy
        // unregisters it.
        registerReceiver(myReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AnalyticsHelper.getAnalyticsHelper(MainActivity.this).logTapEvent("tab_Select_Button");
                // Once the receiver has confirmed the keyboard, this button goes to HomeActivity;
                // otherwise it opens the input method settings through the launcher, so the
                // returned result triggers checkEnable.
                if (isSuccessfully) {
                    startActivity(new Intent(MainActivity.this, HomeActivity.class));
                    finish();
                } else {
                    try {
                        launcher.launch(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                    } catch (Exception e) {
                        // The exception is only printed, so on a device without this settings
                        // screen the tap has no visible effect.
                        e.printStackTrace();
                    }

                }

            }
        });
        mEnableBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getAnalyticsHelper(MainActivity.this).logTapEvent("tab_on_Enable_Button");
                // If the keyboard is not enabled yet, the settings list opens so it can be
                // switched on; if it is enabled, the system picker lets the user make it the
                // default, which fires the broadcast handled by myReceiver.
                if (!isInputEnabled()) {
                    launcher.launch(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                } else {
                    InputMethodManager imeManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }

            }
        });

        // AdMob takes precedence, the Facebook banner is tried only when AdMob is off, and no ad
        // loads when neither flag is set.
        if (Constants.getAdIds(this).isAdmob_status()) {
            loadNativeAd();
        } else if (Constants.getAdIds(this).isFacebook_status()) {
            showNativeBanner();
        }

    }

    /**
     * Fires when the user switches input method; it is registered in onCreate and unregistered in
     * onDestroy. The check is a substring match on the default input method id, which has the form
     * package/service.
     */
    public BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    String defInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
                    String packageName = getPackageName();
                    // Dimming both buttons marks success while the half-second delay runs, before
                    // HomeActivity starts.
                    if (defInputMethod.contains(packageName)) {
                        isSuccessfully = true;
                        mEnableBtn.setAlpha(0.5f);
                        mSelectBtn.setAlpha(0.5f);
                        // The no-argument Handler binds to the current thread's looper, which is
                        // the main thread here because the receiver is registered without a
                        // handler.
                        Handler h = new Handler();
                        h.postDelayed(() -> {
                            startActivity(new Intent(MainActivity.this, HomeActivity.class));
                            finish();
                            adClass.showInterstitialAd(MainActivity.this);
                        }, 500);

                    }

                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Kept only so onDestroy can release the AdMob native ad.
     */
    private NativeAd loadedNativeAd;

    /**
     * The callback runs when an ad arrives: it reveals the template view and binds the ad with a
     * white background. No failure listener is set, so after a failed load the template keeps its
     * laid-out visibility.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, Constants.getAdIds(this).getNative_id());
        builder.forNativeAd(
                nativeAd -> {
                    loadedNativeAd = nativeAd;
                    NativeTemplateStyle styles = new
                            NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
                    TemplateView template = findViewById(R.id.my_template);
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(nativeAd);
                });


        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    private void showNativeBanner() {

        // With no native banner id configured, no Facebook request is made at all.
        if (Constants.getAdIds(this).getFb_native_banner_id() != null) {

            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, Constants.getAdIds(this).getFb_native_banner_id());
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // HEIGHT_100 makes the SDK render its fixed 100 dp banner layout.
                    NativeBannerAdView.Type nativeBannerAdViewType = NativeBannerAdView.Type.HEIGHT_100;
                    // Add the Ad view into the ad container.

                    View adView = NativeBannerAdView.render(MainActivity.this, nativeBannerAd, nativeBannerAdViewType);
                    // Clearing the container first leaves exactly one ad view in it if onAdLoaded
                    // fires again.
                    if (frameLayoutAds.getChildCount() > 0) {
                        frameLayoutAds.removeAllViews();
                    }
                    frameLayoutAds.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            };

            // Request an ad
            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }


    /**
     * Has three outcomes: if the keyboard is the default, both buttons are disabled and the
     * activity moves to HomeActivity and finishes; if it is enabled but not the default, the
     * enable button is hidden and select is shown with the animation; if no InputMethodManager is
     * available, enable is shown and select is hidden. If the service exists but the keyboard is
     * not enabled, the buttons stay as they were.
     */
    private void checkEnable() {
        String defInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        String packageName = getPackageName();
        // Same substring test as the receiver: the default id has the form package/service, so any
        // id containing the package name counts.
        if (defInputMethod.contains(packageName)) {
            mEnableBtn.setEnabled(false);
            mEnableBtn.setAlpha(0.5f);
            mEnableBtn.setVisibility(View.GONE);
            mSelectBtn.setEnabled(false);
            mSelectBtn.setAlpha(0.5f);

            startActivity(new Intent(MainActivity.this, HomeActivity.class));
            finish();
        } else {

            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


            boolean enabled = false;
            if (imeManager != null) {

                // Keyboard is enabled but not yet selected as default
                List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
                // Compares the package name exactly, unlike isInputEnabled, which matches a
                // substring of the id; the loop keeps scanning after a match.
                for (InputMethodInfo imi : mInputMethodProperties) {
                    if (imi.getPackageName().equals(packageName)) {
                        enabled = true;
                    }
                }
                if (enabled) {
                    mEnableBtn.setAlpha(0.5f);
                    mEnableBtn.setEnabled(false);
                    mEnableBtn.setVisibility(View.GONE);
                    mImageView.setAnimation(R.raw.animation2);
                    mImageView.playAnimation();
                    mImageView.setRepeatMode(LottieDrawable.RESTART);
                    mSelectBtn.setVisibility(View.VISIBLE);
                    mSelectBtn.setEnabled(true);
                }
            } else {
                mEnableBtn.setAlpha(1f);
                mEnableBtn.setEnabled(true);
                mImageView.setAnimation(R.raw.animation2);
                mImageView.setRepeatMode(LottieDrawable.RESTART);
                mImageView.playAnimation();
                mSelectBtn.setAlpha(1f);
                mSelectBtn.setEnabled(false);
                mSelectBtn.setVisibility(View.GONE);
            }
            // In this listener the enable button opens settings with plain startActivity rather
            // than the launcher, so coming back triggers only onResume's check.
            mEnableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isSuccessfully) {
                        startActivity(new Intent(MainActivity.this, HomeActivity.class));
                        finish();
                    } else {
                        try {
                            startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            });

            // Opens the picker only when isInputEnabled passes; otherwise a toast asks the user to
            // enable the keyboard first.
            mSelectBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isInputEnabled()) {

                        if (imeManager != null) {
                            imeManager.showInputMethodPicker();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, "Please enable keyboard first", Toast.LENGTH_SHORT).show();
                    }

                }
            });


        }

    }

    /**
     * Returns true at the first enabled input method whose id contains this package name, and
     * false when the list is empty or nothing matches.
     */
    public boolean isInputEnabled() {

        InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = mInputManager.getEnabledInputMethodList();

        int count = mInputMethodProperties.size();

        for (int j = 0; j < count; j++) {
            InputMethodInfo imi = mInputMethodProperties.get(j);
            if (imi.getId().contains(getPackageName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {

            // Any exception from checkEnable is swallowed, leaving the screen as it was.
            // Once the receiver has set isSuccessfully, a navigation is already pending; calling
            // checkEnable again would start HomeActivity a second time.
            if (!isSuccessfully) {

                checkEnable();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // The AdMob ad is released before super.onDestroy runs.
        if (loadedNativeAd != null)
            loadedNativeAd.destroy();
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered.
            unregisterReceiver(myReceiver);

        } catch (Exception e) {
        }

    }
}
