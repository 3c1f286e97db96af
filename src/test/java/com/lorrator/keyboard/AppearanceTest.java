/*
 * Robolectric tests that change appearance settings through the app's screens while a keyboard
 * service is running. Each test then reads the service's views and the keyboard view's private
 * paint and drawable fields through reflection to see the change arrive. Themes, a picked photo,
 * fonts and sizes are checked both in PreferenceUtils and on the running keyboard, without
 * restarting input.
 */
package com.lorrator.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.services.MyInputMethodService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Themes, photo background, fonts and keyboard size reaching the running keyboard.
 */
@RunWith(RobolectricTestRunner.class)
public class AppearanceTest {

    /**
     * The row is bound the way the list would bind it and then clicked, standing for a user's tap.
     */
    private static void pick(Activity screen, int list, int position) {
        ImeHost.row(screen.findViewById(list), position).performClick();
    }

    private static int color(View view) {
        // The cast assumes a plain colour background; an image theme would make it throw.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void aPickedThemeRecoloursTheRunningKeyboard() {
        KeyboardTest.language("en_US");
        ImeHost host = ImeHost.onField(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEND);
        View background = host.ime.getParentView().findViewById(R.id.keyboard_bg);
        View strip = host.ime.getParentView().findViewById(R.id.layout_suggestion);
        // With no theme stored, the default bg_theme_1 colours apply.
        assertEquals(Color.parseColor("#ECEFF1"), color(background));

        Activity themes = Robolectric.buildActivity(ThemeSelectionActivity.class, new Intent().putExtra("val", true)).setup().get();
        pick(themes, R.id.rvThemes, 1);
        PreferenceUtils preferences = PreferenceUtils.getInstance(themes);
        // Row 1 stores index 1 under THEME_KEY and the name bg_theme_2 under SELECTED_THEME.
        assertEquals(1, preferences.getIntValue(Constants.THEME_KEY, 0));
        assertEquals("bg_theme_2", preferences.getCurrentTheme(Constants.SELECTED_THEME));
        assertEquals(Color.parseColor("#263238"), color(background));
        assertEquals(Color.parseColor("#1C262B"), color(strip));
        // paintNormalKey is private, so reflection reads its colour; bg_theme_2 draws key text in
        // white.
        Paint keyText = ReflectionHelpers.getField(host.view(), "paintNormalKey");
        assertEquals(Color.WHITE, keyText.getColor());
        Drawable enter = ReflectionHelpers.getField(host.view(), "drEnter");
        // A field whose action is IME_ACTION_SEND gets the send icon on its enter key, and the
        // theme change keeps it.
        assertEquals(R.drawable.ic_send, shadowOf(enter).getCreatedFromResId());

        pick(themes, R.id.rvThemes, 5);
        // Row 5 is an image theme, so the background comes from a drawable resource instead of a
        // colour.
        assertEquals(R.drawable.ic_theme_bg_1, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aPickedPhotoBecomesTheKeyboardBackground() throws Exception {
        ImeHost host = ImeHost.onTextField("en_US");
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a blank 40 by 30 PNG written to a temporary file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity screen = Robolectric.buildActivity(AddPhotoActivity.class).setup().get();
        screen.findViewById(R.id.btn_pick_photo).performClick();
        // The pick button asks the system for a document; receiveResult then returns the file's
        // Uri as the chosen photo.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The photo's Uri string is stored in place of a theme name.
        assertEquals(Uri.fromFile(photo).toString(), PreferenceUtils.getInstance(screen).getCurrentTheme(Constants.SELECTED_THEME));
        View background = host.ime.getParentView().findViewById(R.id.keyboard_bg);
        assertTrue(background.getBackground() instanceof BitmapDrawable);
        // The drawn bitmap is 4000 pixels wide, although the picked file is 40.
        assertEquals(4000, ((BitmapDrawable) background.getBackground()).getBitmap().getWidth());
    }

    @Test
    public void aPickedFontDrawsTheEnglishKeysAndDefaultRestoresTheSystemFont() {
        // The keyboard opens on the "other" language, yet picking a font switches the view to the
        // qwerty keyboard.
        ImeHost host = ImeHost.onTextField("other");
        Activity fonts = Robolectric.buildActivity(FontsActivity.class).setup().get();
        pick(fonts, R.id.rvFonts, 1);
        // Row 1 stores the asset path of the Aldrich font under font_path.
        assertEquals("fonts/Aldrich/Aldrich-Regular.ttf", PreferenceUtils.getInstance(fonts).getStringValue("font_path", ""));
        assertSame(MyInputMethodService.mQwertyKeyboard, host.view().getKeyboard());
        Paint keyText = ReflectionHelpers.getField(host.view(), "paintNormalKey");
        assertNotEquals(Typeface.DEFAULT, keyText.getTypeface());

        pick(fonts, R.id.rvFonts, 0);
        // The default row stores an empty string, not nothing; the "x" fallback shows that the key
        // exists.
        assertEquals("", PreferenceUtils.getInstance(fonts).getStringValue("font_path", "x"));
        assertEquals(Typeface.DEFAULT, keyText.getTypeface());

        // A font row's holder reused for the default row, while the default font is in use.
        RecyclerView list = fonts.findViewById(R.id.rvFonts);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A holder made for view type 0 is bound to row 1 and then row 0; the click must act on
        // row 0, the last binding, and store the default font.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals("", PreferenceUtils.getInstance(fonts).getStringValue("font_path", "x"));
    }

    @Test
    public void aPickedSizeResizesTheRunningKeyboardAndStrip() {
        ImeHost host = ImeHost.onTextField("en_US");
        int before = host.view().getKeyboard().getHeight();
        Activity sizes = Robolectric.buildActivity(KeyboardSizeActivity.class).setup().get();
        RecyclerView list = sizes.findViewById(R.id.rvSizes);
        // Five sizes are offered; row 3 makes the keyboard taller than before, and row 4 makes it
        // taller still.
        assertEquals(5, list.getAdapter().getItemCount());
        pick(sizes, R.id.rvSizes, 3);
        int large = host.view().getKeyboard().getHeight();
        assertTrue(large > before);
        pick(sizes, R.id.rvSizes, 4);
        // Row 4 stores size 5 under KEYBOARD_SIZE_KEY.
        assertEquals(5, PreferenceUtils.getInstance(sizes).getIntValue(Constants.KEYBOARD_SIZE_KEY, 0));
        assertTrue(host.view().getKeyboard().getHeight() > large);
        View strip = host.ime.getParentView().findViewById(R.id.layout_suggestion);
        // The suggestion strip takes the largest suggestion height along with the largest
        // keyboard.
        assertEquals((int) sizes.getResources().getDimension(R.dimen.suggestion_height_largest), strip.getLayoutParams().height);
    }
}
