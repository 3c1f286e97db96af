/*
 * Shows the font list in a one-column RecyclerView and fills a bottom container with one banner
 * ad, chosen once in onCreate. It uses an AdMob adaptive banner when the AdMob flag is on,
 * otherwise a Facebook native banner when that flag is on, and otherwise no ad. The shared AdClass
 * shows an interstitial on list item taps until one succeeds, tracked by hasadsShownFonts, and
 * again on every back press before the activity finishes.
 */
package com.lorrator.keyboard;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrator.keyboard.activityadapter.KbFontsAdapter;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;

import java.util.Objects;

public class FontsActivity extends AppCompatActivity {

    private KbFontsAdapter mAdapter;
    AdClass adClass;
    /**
     * Set from the return value of showInterstitialAd, so it turns true only once an interstitial
     * was actually shown; after that, item taps show no more interstitials.
     */
    public boolean hasadsShownFonts = false;
    GridLayoutManager mGridLayout;
    RecyclerView mRecyclerView;
    FrameLayout frameLayoutAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fonts);
        this.frameLayoutAds = findViewById(R.id.framelayoutAds);
        this.adClass = AdClass.getDefaultInstance(this);
        setRecyclerView();
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The AdMob flag wins. The Facebook banner is tried only when AdMob is off, and with both
        // flags off the ad container stays empty.
        if (Constants.getAdIds(this).isAdmob_status()) {
            showBannerFunction();
        } else if (Constants.getAdIds(FontsActivity.this).isFacebook_status()) {
            showNativeBanner();
        }
    }

    /**
     * Builds the banner only when the network is up; any exception while building or loading is
     * dropped and leaves the container unchanged.
     */
    private void showBannerFunction() {

        try {
            if (Constants.IsNetworkAvailable(getApplicationContext())) {
                AdView mAdView = new AdView(this);
                mAdView.setAdUnitId(Constants.getAdIds(this).getBanner_id());
                mAdView.setAdSize(getAdSize());
                // Clearing first keeps at most one ad view in the container.
                if (this.frameLayoutAds.getChildCount() > 0)
                    this.frameLayoutAds.removeAllViews();
                this.frameLayoutAds.addView(mAdView);
                loadBanner(mAdView);
            }
        } catch (Exception ep) {
        }
    }

    private void showNativeBanner() {

        // With no Facebook native banner id configured, nothing is requested.
        if (Constants.getAdIds(this).getFb_native_banner_id() != null) {
            final NativeBannerAd nativeBannerAd = new NativeBannerAd(this, Constants.getAdIds(FontsActivity.this).getFb_native_banner_id());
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
                    View nativeAdView = NativeBannerAdView.render(FontsActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
                    // The rendered 50-dp-high view replaces whatever the container held, so only a
                    // successfully loaded ad changes it; load errors leave it as it is.
                    if (frameLayoutAds.getChildCount() > 0)
                        frameLayoutAds.removeAllViews();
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

    private void loadBanner(AdView mAdView) {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        Display display = Objects.requireNonNull(windowManager).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent pixels and drops the fraction: a 1080-pixel-wide
        // screen at density 2.75 gives 392.7, so the banner is requested 392 dp wide.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setRecyclerView() {
        mRecyclerView = findViewById(R.id.rvFonts);
        // One span makes the grid a single column. Item clicks reach the listener below through
        // the adapter.
        mGridLayout = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mGridLayout);
        mAdapter = new KbFontsAdapter(this, new MyOnClickListener() {
            public void onClick() {
                if (!hasadsShownFonts) {
                    hasadsShownFonts = adClass.showInterstitialAd(FontsActivity.this);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows an interstitial regardless of hasadsShownFonts, then closes the activity without
     * calling the superclass back handling.
     */
    public void onBackPressed() {
        this.adClass.showInterstitialAd(this);
        finish();
    }
}
