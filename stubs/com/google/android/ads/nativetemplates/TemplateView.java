/* Stand-in for Google's native ad template view (see com/google/android/gms/ads/AdPlaceholder.java): a native ad shows the plain "Ad" box. */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdPlaceholder;
import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.background != null) setBackground(styles.background);
    }

    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        addView(AdPlaceholder.create(getContext(), 80));
    }
}
