/* Stand-in for the Facebook Audience Network AdError (see Ad.java). */
package com.facebook.ads;

public class AdError {
}
