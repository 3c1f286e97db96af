/* Stand-in for the Facebook Audience Network banner (see Ad.java): a load shows the plain "Ad" box on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdPlaceholder;

public class AdView extends FrameLayout implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> addView(AdPlaceholder.create(getContext(), size.height)));
    }
}
