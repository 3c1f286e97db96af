/*
 * Robolectric tests of where the app's ads and analytics appear: interstitials on named screens,
 * the app-open ad when the app returns to the foreground, logged screen views and taps, the
 * keyboard's banner, and the ad slots on each screen. Ad and analytics calls are observed through
 * ShadowLog messages under the InterstitialAd and FirebaseAnalytics tags, and ads in views through
 * the text that the view tree shows. Screens are opened with this keyboard not set as the system
 * default, and the main looper is idled so that posted loads finish before anything is checked.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorrator.keyboard.kbmodel.AdsIds;
import com.lorrator.keyboard.kbutils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Ads and analytics on their stand-ins, the keyboard's banner and the screens' ad slots.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    private static long interstitialsOn(Class<?> screen) {
        // Only the exact message naming the screen counts, so each screen's tally is separate;
        // logs build up during a test, so counts are totals so far.
        return logged(InterstitialAd.TAG).stream().filter(m -> m.equals("shown on " + screen.getSimpleName())).count();
    }

    /** True when the view tree shows a stand-in ad and nothing else. */
    private static boolean showsAd(View view) {
        // The whole tree's text must equal "Ad", so an ad together with any other text fails.
        return "Ad".equals(ScreensTest.textOf(view));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Another input method is set as the system default, as on a device where this keyboard
        // has not been chosen yet.
        ScreensTest.defaultKeyboard("com.android.inputmethod.latin/.LatinIME");
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void interstitialsShowWhereTheScreensCallThem() {
        FontsActivity fonts = open(FontsActivity.class);
        RecyclerView list = fonts.findViewById(R.id.rvFonts);
        // Two taps on font rows show one interstitial, and leaving the screen shows a second one,
        // giving a total of 2.
        ImeHost.row(list, 2).performClick();
        ImeHost.row(list, 3).performClick();
        assertTrue(fonts.hasadsShownFonts);
        assertEquals(1, interstitialsOn(FontsActivity.class));
        fonts.onBackPressed();
        assertEquals(2, interstitialsOn(FontsActivity.class));

        LanguageActivity languages = open(LanguageActivity.class);
        languages.findViewById(R.id.btn_save).performClick();
        assertEquals(1, interstitialsOn(LanguageActivity.class));
    }

    @Test
    public void comingToTheForegroundShowsTheAppOpenAd() {
        // The lifecycle content provider must be set up so ProcessLifecycleOwner sees the app go
        // to the background and come back.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
        // The app goes to the background and comes back once the first ad has loaded.
        help.pause().stop();
        // A simulated second lets the queued ad load finish before the app returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Earlier shows on this screen are counted first so that only the show caused by returning
        // is checked.
        long before = interstitialsOn(HelpActivity.class);
        help.start().resume();
        assertTrue(interstitialsOn(HelpActivity.class) > before);
    }

    @Test
    public void screensAndTapsAreLogged() {
        HomeActivity home = open(HomeActivity.class);
        // Row 4 of the home list is the fonts entry, and its lnMain child takes the tap that gets
        // logged.
        ImeHost.row(home.findViewById(R.id.home_recycler), 4).findViewById(R.id.lnMain).performClick();
        // Joining all messages lets a single contains check find an event name and its parameter
        // anywhere in the log.
        String events = String.join("\n", logged(FirebaseAnalytics.TAG));
        assertTrue(events.contains("screen_view") && events.contains("Home Activity"));
        assertTrue(events.contains("tap_event") && events.contains("tab_on_Home_Fonts_Button"));
    }

    @Test
    public void keyboardBannerShowsExceptInListedAppsAndGoesWithTheService() {
        ImeHost host = ImeHost.onTextField("en_US");
        ViewGroup banner = host.ime.banner_container;
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(showsAd(banner));

        // An editor from another app's package is on the list where the banner is hidden once the
        // window shows.
        EditorInfo chrome = new EditorInfo();
        chrome.packageName = "com.android.chrome";
        host.ime.onStartInputView(chrome, false);
        host.ime.onWindowShown();
        assertEquals(View.GONE, banner.getVisibility());
        // Starting input again on the test's own field brings the banner back.
        host.startInput();
        host.ime.onWindowShown();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(showsAd(banner));

        // A picked size rebuilds the input view; the banner moves into its new container.
        ViewGroup adView = (ViewGroup) banner.getChildAt(0);
        ((MyApplication) host.ime.getApplicationContext()).onUpdateKeyboardSize(5);
        host.startInput();
        host.ime.onWindowShown();
        assertTrue(showsAd(host.ime.banner_container));
        // The same ad view is moved into the new container instead of being replaced.
        assertEquals(adView, host.ime.banner_container.getChildAt(0));
        host.ime.onDestroy();
        // Destroying the service empties the ad view.
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void adSlotsFillFromAdMobOrElseFacebook() {
        for (Class<? extends Activity> screen : List.of(HomeActivity.class, FontsActivity.class, MainActivity.class)) {
            // MainActivity puts its ad in my_template, while the other two screens use
            // framelayoutAds.
            assertTrue(screen.getSimpleName(), showsAd(open(screen).findViewById(
                    screen == MainActivity.class ? R.id.my_template : R.id.framelayoutAds)));
        }
        assertTrue(showsAd(open(LanguageActivity.class).findViewById(R.id.my_template)));
        assertTrue(showsAd(open(MoreActivity.class).findViewById(R.id.my_template)));
        Activity themes = open(ThemeSelectionActivity.class);
        // Row 6 of the theme list is an ad row; its ad loads only after the extra idle.
        View adRow = ImeHost.row(themes.findViewById(R.id.rvThemes), 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(showsAd(adRow));

        // This is the shared cached AdsIds, so turning AdMob off and Facebook on here changes what
        // every screen opened afterwards reads.
        AdsIds ids = Constants.getAdIds(themes);
        ids.setAdmob_status(false);
        ids.setFacebook_status(true);
        try {
            for (Class<? extends Activity> screen : List.of(HomeActivity.class, FontsActivity.class, MainActivity.class)) {
                assertTrue(screen.getSimpleName(), showsAd(open(screen).findViewById(R.id.framelayoutAds)));
            }
        } finally {
            ids.setAdmob_status(true);
            ids.setFacebook_status(false);
        }
    }
}
