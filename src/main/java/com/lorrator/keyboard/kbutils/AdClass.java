/*
 * Loads one interstitial ad through the Google Mobile Ads SDK and shows it on request. The shared
 * instance starts the load when first created, using the id from Constants, and the load callback
 * later stores the ad in a field. showInterstitialAd reads that field, so calls made before the
 * callback fires find nothing to show.
 */
package com.lorrator.keyboard.kbutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdClass {


    /**
     * Created lazily and shared by every caller of getDefaultInstance.
     */
    private static AdClass adClass;
    private String tag = "Intersetial";


    private InterstitialAd mInterstitialAd;


    private AdClass(Context ctx) {
        // Without an id no load starts, so showInterstitialAd always returns false.
        if (Constants.getAdIds(ctx).getInterstitial_id() != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(ctx,
                    Constants.getAdIds(ctx).getInterstitial_id(), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("TAG", "onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mInterstitialAd = null;
                        }
                    });
        } else {
            mInterstitialAd = null;
        }
    }

    /**
     * Only the first call's context is used to build the instance.
     */
    public static AdClass getDefaultInstance(Context context) {
        if (adClass == null) {
            adClass = new AdClass(context);
        }
        return adClass;
    }


    /**
     * True means a loaded ad was passed to show; false means none is loaded yet or loading failed.
     */
    public boolean showInterstitialAd(Activity activity) {
        if (mInterstitialAd != null) {
            Log.d(tag, "showInterstitialAd(): Ad Loaded");

            mInterstitialAd.show(activity);
            return true;
        } else {
            return false;
        }

    }
}
