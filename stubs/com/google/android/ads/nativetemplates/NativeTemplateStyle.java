/* Stand-in for Google's native ad template style (see com/google/android/gms/ads/AdPlaceholder.java). */
package com.google.android.ads.nativetemplates;

import android.graphics.drawable.ColorDrawable;

public class NativeTemplateStyle {
    final ColorDrawable background;

    private NativeTemplateStyle(ColorDrawable background) {
        this.background = background;
    }

    /**
     * Only the background is kept; the SDK's Builder offers further style options.
     */
    public static class Builder {
        private ColorDrawable background;

        public Builder withMainBackgroundColor(ColorDrawable background) {
            this.background = background;
            return this;
        }

        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(background);
        }
    }
}
