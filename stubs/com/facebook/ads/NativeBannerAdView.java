/* Stand-in for the Facebook Audience Network native banner view (see Ad.java). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdPlaceholder;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return AdPlaceholder.create(context, type.height);
    }
}
