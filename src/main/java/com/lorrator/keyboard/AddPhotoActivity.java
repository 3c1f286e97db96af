/*
 * Lets the user pick an image through the system document picker, previews it, stores its URI
 * string as the selected theme and asks the running keyboard, through MyApplication, to refresh
 * its background. The launcher is a field so it is registered before the activity starts, and
 * every picker result goes to onPhotoPicked.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

/**
 * Picks a photo from the system picker and makes it the keyboard's background.
 */
public class AddPhotoActivity extends AppCompatActivity {
    private ImageView imgPreview;

    /**
     * Registered at construction; launching it with a MIME filter opens the picker, which hands
     * the chosen URI, or null on cancel, to onPhotoPicked.
     */
    private final ActivityResultLauncher<String[]> pickPhoto = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(), this::onPhotoPicked);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photo);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Add Photo Activity", this);
        imgPreview = findViewById(R.id.imgPreview);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.btn_pick_photo).setOnClickListener(v -> pickPhoto.launch(new String[]{"image/*"}));
    }

    private void onPhotoPicked(Uri photo) {
        // A cancelled pick gives null, and nothing is stored or previewed then.
        if (photo == null) return;
        // The keyboard reads the photo later, from its own process start, so the grant is kept.
        try {
            // If the provider offers no lasting grant, the pick still goes ahead with the access
            // it came with.
            getContentResolver().takePersistableUriPermission(photo, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (SecurityException ignored) {
        }
        Glide.with(this).load(photo).into(imgPreview);
        // The URI text replaces any earlier theme value; onUpdateTheme then asks the keyboard to
        // reload its background from it.
        PreferenceUtils.getInstance(this).setValue(Constants.SELECTED_THEME, photo.toString());
        ((MyApplication) getApplicationContext()).onUpdateTheme();
    }
}
