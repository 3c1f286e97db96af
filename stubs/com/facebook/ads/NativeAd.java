/* Stand-in for the Facebook Audience Network native ad (see Ad.java). */
package com.facebook.ads;

public class NativeAd implements Ad {
}
