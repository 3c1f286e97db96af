/*
 * Tracks the most recent activity through the activity callbacks and, whenever the whole process
 * comes to the foreground, asks AdClass to show its interstitial on that activity. The constructor
 * registers the activity callbacks, but onStart fires only once the caller also adds the instance
 * as a process lifecycle observer.
 */
package com.lorrator.keyboard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lorrator.keyboard.kbutils.AdClass;

/**
 * Shows the app's interstitial on the current screen each time the app comes to the foreground.
 * ProcessLifecycleOwner reaches onStart through AppOpenManager_LifecycleAdapter.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set on create, start and resume, and cleared only when that same activity is destroyed, so
     * it is null before any activity exists.
     */
    private Activity currentActivity;

    public AppOpenManager(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // On a cold start with no activity yet, no ad is shown.
        if (currentActivity != null) {
            AdClass.getDefaultInstance(currentActivity).showInterstitialAd(currentActivity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The destruction of any other activity leaves the current one in place.
        if (currentActivity == activity) currentActivity = null;
    }
}
