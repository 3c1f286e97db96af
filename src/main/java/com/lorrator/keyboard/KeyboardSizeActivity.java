/*
 * Lists five size previews vertically; KdSizeAdapter gets their drawable ids and a callback for a
 * pick, which shows the interstitial until one has actually been shown.
 */
package com.lorrator.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.activityadapter.KdSizeAdapter;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.AdClass;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The five keyboard sizes, smallest first; the first pick shows the interstitial, as fonts do.
 */
public class KeyboardSizeActivity extends AppCompatActivity {
    /**
     * Kept per screen instance, so reopening the activity starts it at false again.
     */
    private boolean hasAdShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_size);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Keyboard Size Activity", this);
        AdClass adClass = AdClass.getDefaultInstance(this);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvSizes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new KdSizeAdapter(this, new ArrayList<>(Arrays.asList(R.drawable.kb_size_1,
                R.drawable.kb_size_2, R.drawable.kb_size_3, R.drawable.kb_size_4, R.drawable.kb_size_5)), () -> {
            // The result of showInterstitialAd is kept, so if no ad could be shown the next pick
            // tries again; after a true result, later picks show none.
            if (!hasAdShown) hasAdShown = adClass.showInterstitialAd(this);
        }));
    }
}
