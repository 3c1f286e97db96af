/*
 * Stand-in for the Google Mobile Ads interstitial (see ../AdPlaceholder.java): a load answers on
 * the main looper with a plain ad; show() opens nothing and only writes to Logcat.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {
    public static final String TAG = "InterstitialAd";

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    public void show(Activity activity) {
        Log.i(TAG, "shown on " + activity.getClass().getSimpleName());
    }
}
