/*
 * Lets the user pick keyboard languages. onCreate builds one Lang per KEYBOARD_NAME value and
 * marks it selected if it is the first value or appears in the list saved under
 * SELECTED_LANG_LIST, then hands the list to LangAdapter. Save writes the adapter's selection back
 * to preferences, passes it to the application, shows an interstitial and closes. An AdMob native
 * ad is shown in a template view when the AdMob flag and a native id are both present.
 */
package com.lorrator.keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorrator.keyboard.activityadapter.LangAdapter;
import com.lorrator.keyboard.kbmodel.Lang;
import com.lorrator.keyboard.kbutils.AdClass;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class LanguageActivity
        extends AppCompatActivity {
    private AdView adView;
    /**
     * Kept so onDestroy can release the native ad; stays null if no ad ever loads.
     */
    private NativeAd loadedNativeAd;
    AdClass adClass;
    FrameLayout frameLayout;
    private LangAdapter langAdapter;
    private RecyclerView recyclerView;
    private View btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        frameLayout = findViewById(R.id.idFrameLayout);
        recyclerView = findViewById(R.id.recyclerView);
        btnSave = findViewById(R.id.btn_save);

        if (Constants.getAdIds(this).isAdmob_status() && Constants.getAdIds(this).getNative_id() != null) {
            showNativeBanner();
        }
        adClass = AdClass.getDefaultInstance(LanguageActivity.this);
        Constants.KEYBOARD_NAME[] keyboardNames = Constants.KEYBOARD_NAME.values();
        ArrayList<Lang> selectedLangs = PreferenceUtils.getInstance(getApplicationContext()).getArrayList(Constants.SELECTED_LANG_LIST);
        ArrayList<Lang> langs = new ArrayList<Lang>();
        for (int i = 0; i < keyboardNames.length; i++) {
            Lang lang = new Lang();
            lang.setKeyboardName(keyboardNames[i]);
            // The display name is the enum value's string form with every '#' removed.
            lang.setLangName(keyboardNames[i].toString().replace("#", ""));
            // The first enum value starts selected, so one language is on even with nothing saved;
            // saved entries can only add selections.
            lang.setSelected(i == 0);
            // Null means nothing has been saved yet. Entries are matched by keyboard name, and the
            // first match ends the inner search.
            if (selectedLangs != null) {
                for (Lang selected : selectedLangs) {
                    if (selected.getKeyboardName().equals(lang.getKeyboardName())) {
                        lang.setSelected(true);
                        break;
                    }
                }
            }
            langs.add(lang);
        }

        // langAdapter is only assigned further down, which works because this listener runs on a
        // click, after onCreate has returned.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Lang> selectedLangs = langAdapter.getSelectedLang();
                PreferenceUtils.getInstance(getApplicationContext()).setValue(Constants.SELECTED_LANG_LIST, selectedLangs);
                // Anything thrown by the cast or the update is dropped, so the interstitial and
                // finish still happen after the preferences write.
                try {
                    ((MyApplication) getApplicationContext()).updateLanguageList(langAdapter.getSelectedLang());
                } catch (Exception ep) {

                }
                adClass.showInterstitialAd(LanguageActivity.this);
                finish();
            }
        });
        // The back arrow uses the inherited back handling, which leaves without writing the
        // selection.
        this.findViewById(R.id.back_btn).setOnClickListener(v -> {
            LanguageActivity.this.onBackPressed();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter owns the selection state that save reads back through getSelectedLang.
        langAdapter = new LangAdapter(getApplicationContext(), langs, true);
        recyclerView.setAdapter(langAdapter);
    }

    private void showNativeBanner() {
        AdLoader adLoader = new AdLoader.Builder(this, Constants.getAdIds(this).getNative_id())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        loadedNativeAd = nativeAd;
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.white))).build();
                        // The template is made visible only here, once an ad has loaded, with a
                        // white main background.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);

                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Asks for confirmation. Yes runs the superclass back handling and then finish, and No only
     * closes the dialog.
     */
    private void exitDialogBox(Context context) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        LanguageActivity.super.onBackPressed();
                        LanguageActivity.this.finish();
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        dialog.dismiss();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Do you really want to exit This Activity?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar home item closes the activity, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onDestroy() {
        // Releases the native ad before the superclass teardown.
        if (loadedNativeAd != null)
            loadedNativeAd.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Takes a View so it can serve as a click handler; it only performs the back action.
     */
    public void onclickBack(View view) {
        onBackPressed();
    }
}
