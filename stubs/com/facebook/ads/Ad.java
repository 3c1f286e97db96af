/* Stand-in for the Facebook Audience Network SDK (com.facebook.ads): ad services are not rebuilt here; its ads show the plain "Ad" box of com/google/android/gms/ads/AdPlaceholder.java. */
package com.facebook.ads;

public interface Ad {
}
