package com.lorrator.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.cyrerex.keyboard.services.MyInputMethodService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: plays the host's part once. It launches MainActivity as on a first launch, then
 * HomeActivity, creates the keyboard service as the system does, and writes what each shows to
 * target/screens/. Run with the README's start command; it is not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A device always has a default keyboard; on a first launch it is not this one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(main.getWindow().getDecorView(), "main");

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        save(home.getWindow().getDecorView(), "home");

        ServiceController<MyInputMethodService> controller = Robolectric.buildService(MyInputMethodService.class).create();
        MyInputMethodService ime = controller.get();
        EditText field = new EditText(home);
        EditorInfo info = new EditorInfo();
        info.packageName = home.getPackageName();
        // The system gives the keyboard's window its token.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        View input = ime.onCreateInputView();
        ime.setInputView(input);
        ime.onStartInputView(info, false);
        ime.onWindowShown();
        shadowOf(Looper.getMainLooper()).idle();
        save(input, "keyboard");
    }

    private static void save(View view, String name) throws Exception {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
