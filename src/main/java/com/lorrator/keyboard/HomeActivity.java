/*
 * Home screen with a three-column grid of nine feature tiles, a button that opens the system
 * keyboard picker, and one bottom banner ad. onCreate logs a screen event, builds the grid, then
 * chooses the ad. It uses an AdMob adaptive banner when the AdMob flag is on; otherwise it uses a
 * Facebook native banner whenever a Facebook native id exists, without checking the Facebook flag.
 * Finally it asks for the microphone permission if it is not yet granted.
 */
package com.lorrator.keyboard;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.activityadapter.HomeScreenAdapter;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbmodel.HomeModel;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.ArrayList;
import java.util.Objects;

public class HomeActivity extends AppCompatActivity {

    RecyclerView mRecyclerView;
    HomeScreenAdapter mAdapter;
    private View mSelectKeyboard;
    AdClass adClass;
    /**
     * Container for whichever banner is shown; every ad path writes into it.
     */
    FrameLayout frameLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Home Activity", this);
        mRecyclerView = findViewById(R.id.home_recycler);
        mSelectKeyboard = findViewById(R.id.btn_switch_keyboard);
        frameLayoutAds = findViewById(R.id.framelayoutAds);
        // The adapter gets the application context rather than the activity, together with the
        // fixed tile list built below.
        mAdapter = new HomeScreenAdapter(this.getApplicationContext(), getHomeModelArrayList());
        adClass = AdClass.getDefaultInstance(HomeActivity.this);
        // Three columns over nine tiles give three full rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(mAdapter);

        mSelectKeyboard.setOnClickListener(v -> {
            // switch the keyboard
            try {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                im.showInputMethodPicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        if (Constants.getAdIds(this).isAdmob_status()) {
            showBannerFunction();
        } else {
            showNativeBanner();
        }
        doPermAudio();

    }

    private void showNativeBanner() {

        // Nothing is requested when no Facebook native banner id is configured.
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
                    // Native ad is loaded and ready to be displayed

                    // Inflate Native Banner Ad into Container
                    View nativeAdView = NativeBannerAdView.render(HomeActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_100);
                    // The 100-dp-high view is added without clearing the container first, unlike
                    // the AdMob path.
                    frameLayoutAds.addView(nativeAdView);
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

            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        }
    }

    /**
     * Returns true when recording audio is already allowed. Otherwise it starts the system request
     * with request code 1 and returns false at once, before the user answers, so the result says
     * nothing about the user's choice.
     */
    private boolean doPermAudio() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }

    private void showBannerFunction() {

        // Builds the banner only when the network is up; any exception is dropped and leaves the
        // container as it was.
        try {
            if (Constants.IsNetworkAvailable(getApplicationContext())) {
                AdView mAdView = new AdView(this);
                mAdView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                mAdView.setAdSize(getAdSize());
                // Clearing first keeps at most one ad view in the container.
                if (frameLayoutAds.getChildCount() > 0)
                    frameLayoutAds.removeAllViews();
                frameLayoutAds.addView(mAdView);
                loadBanner(mAdView);
            }
        } catch (Exception ep) {
        }
    }

    private void showFacebookBanner() {

        // Fixed 50-dp Facebook banner that uses the Facebook banner id rather than the native
        // banner id. It replaces the container's contents and starts loading at once.
        com.facebook.ads.AdView mAdView = new com.facebook.ads.AdView(this, Constants.getAdIds(HomeActivity.this).getFb_banner_id(), AdSize.BANNER_HEIGHT_50);
        if (frameLayoutAds.getChildCount() > 0)
            frameLayoutAds.removeAllViews();

        frameLayoutAds.addView(mAdView);
        mAdView.loadAd();
    }

    private void loadBanner(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private com.google.android.gms.ads.AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = Objects.requireNonNull(windowManager).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 1440 pixels at density 3.5 gives 411.4, so the ad is requested
        // 411 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Closes the activity without calling the superclass handler and without any interstitial.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Tile order here is the grid order: left to right, three per row, starting with Themes and
     * ending with Rate Us.
     */
    private ArrayList<HomeModel> getHomeModelArrayList() {
        ArrayList<HomeModel> homeModels = new ArrayList<>();
        homeModels.add(new HomeModel(R.drawable.ic_theme_btn, "Themes"));
        homeModels.add(new HomeModel(R.drawable.ic_sticker_btn, "Stickers"));
        homeModels.add(new HomeModel(R.drawable.ic_voice_btn, "Voice"));
        homeModels.add(new HomeModel(R.drawable.ic_languages, "Languages"));
        homeModels.add(new HomeModel(R.drawable.ic_font, "Fonts"));
        homeModels.add(new HomeModel(R.drawable.ic_resize_btn, "Resize"));
        homeModels.add(new HomeModel(R.drawable.ic_camera_btn, "Add Photo"));
        homeModels.add(new HomeModel(R.drawable.ic_setting_btn, "Setting"));
        homeModels.add(new HomeModel(R.drawable.ic_rate_btn, "Rate Us"));
        return homeModels;
    }
}
