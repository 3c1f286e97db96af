/*
 * Sends Firebase Analytics events: a screen_view with the screen's label and the activity's simple
 * class name, and a tap_event with the tapped item's label. Each getAnalyticsHelper call makes a
 * new wrapper around FirebaseAnalytics.getInstance.
 */
package com.lorrator.keyboard.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs the screens shown and the taps on tiles and items.
 */
public class AnalyticsHelper {
    private final FirebaseAnalytics analytics;

    private AnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static AnalyticsHelper getAnalyticsHelper(Context context) {
        return new AnalyticsHelper(context);
    }

    public void logScreenEvent(String screenName, Activity activity) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // For example "AddPhotoActivity" for that screen, whatever label is passed in.
        params.putString("screen_class", activity.getClass().getSimpleName());
        analytics.logEvent("screen_view", params);
    }

    public void logTapEvent(String tapName) {
        Bundle params = new Bundle();
        params.putString("item_name", tapName);
        analytics.logEvent("tap_event", params);
    }
}
