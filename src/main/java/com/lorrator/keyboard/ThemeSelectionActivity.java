package com.lorrator.keyboard;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.activityadapter.KbThemeAdapter;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbmodel.Theme;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

/**
 * The theme list. Opened from the keyboard's theme button (IS_FROM_KEYBOARD, no "val" extra), a
 * pick closes the screen so the user is back at the keyboard; opened from a tile ("val"), it
 * stays open.
 */
public class ThemeSelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_selection);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Theme Selection", this);
        PreferenceUtils preferences = PreferenceUtils.getInstance(this);
        boolean fromKeyboard = !getIntent().getBooleanExtra("val", false)
                && preferences.getBoolanValue(Constants.IS_FROM_KEYBOARD, false);
        preferences.setValue(Constants.IS_FROM_KEYBOARD, false);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.rvThemes);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new KbThemeAdapter(this, getThemes(), () -> {
            if (fromKeyboard) finish();
        }));
    }

    /** The list position is the stored THEME_KEY; entry 6 is the adapter's ad slot. */
    private ArrayList<Theme> getThemes() {
        ArrayList<Theme> themes = new ArrayList<>();
        themes.add(new Theme(String.valueOf(R.drawable.bg_theme_1), "Light", "bg_theme_1"));
        themes.add(new Theme(String.valueOf(R.drawable.bg_theme_2), "Dark", "bg_theme_2"));
        themes.add(new Theme(String.valueOf(R.drawable.bg_theme_3), "Blue", "bg_theme_3"));
        themes.add(new Theme(String.valueOf(R.drawable.bg_theme_4), "Green", "bg_theme_4"));
        themes.add(new Theme(String.valueOf(R.drawable.bg_theme_5), "Pink", "bg_theme_5"));
        themes.add(new Theme(String.valueOf(R.drawable.ic_theme_bg_1), "Picture", "ic_theme_bg_1"));
        themes.add(null);
        return themes;
    }
}
