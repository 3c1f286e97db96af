/* Stand-in for the Google Mobile Ads LoadAdError (see AdPlaceholder.java). */
package com.google.android.gms.ads;

public class LoadAdError {
}
