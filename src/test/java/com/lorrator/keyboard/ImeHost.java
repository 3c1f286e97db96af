package com.lorrator.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.text.Selection;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrerex.keyboard.services.MyInputMethodService;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;
import com.lorrator.keyboard.mycustomkeyboardview.MyKeyboardView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the system's part for the keyboard in tests: creates the service, starts input on a real
 * text field of an activity, shows the keyboard, and after each edit reports the field's new
 * selection and composing span through onUpdateSelection, as the framework does.
 */
class ImeHost {
    final MyInputMethodService ime;
    final EditText field;
    private final InputMethod method;
    private int selStart, selEnd;

    ImeHost(EditText field) {
        this.field = field;
        ime = Robolectric.buildService(MyInputMethodService.class).create().get();
        method = ime.onCreateInputMethodInterface();
        // The system gives the keyboard's window its token.
        ReflectionHelpers.callInstanceMethod(ime.getWindow(), "setToken",
                ReflectionHelpers.ClassParameter.from(IBinder.class, new Binder()));
        startInput();
    }

    /** A keyboard on a new field of the given input type in a new activity. */
    static ImeHost onField(int inputType, int imeOptions) {
        // The focused window gets the key events that the keyboard sends.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        EditText field = new EditText(activity);
        field.setInputType(inputType);
        field.setImeOptions(imeOptions);
        activity.setContentView(field);
        field.requestFocus();
        return new ImeHost(field);
    }

    /** A keyboard on a plain text field, opening on the given LANGUAGE_PREF ("en_US" or "other"). */
    static ImeHost onTextField(String language) {
        PreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue(Constants.LANGUAGE_PREF, language);
        return onField(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_NONE);
    }

    /** Starts input on the field again and shows the keyboard, as focusing a field does. */
    void startInput() {
        EditorInfo info = new EditorInfo();
        info.packageName = field.getContext().getPackageName();
        method.startInput(field.onCreateInputConnection(info), info);
        // A tap on a field is an explicit request.
        method.showSoftInput(InputMethod.SHOW_EXPLICIT, null);
        idle();
    }

    MyKeyboardView view() {
        return ime.getKeyboardView();
    }

    void press(int code) {
        ime.onKey(code, new int[]{code});
        idle();
    }

    void type(String text) {
        for (char c : text.toCharArray()) press(c);
    }

    /** Keys pressed faster than the field reports its selection: it acts on each key, and reports after the last. */
    void typeFast(String text) {
        for (char c : text.toCharArray()) {
            ime.onKey(c, new int[]{c});
            shadowOf(Looper.getMainLooper()).idle();
        }
        idle();
    }

    String text() {
        return field.getText().toString();
    }

    /** Runs what is queued and reports the field's selection to the keyboard if it moved. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        Editable text = field.getText();
        int start = Selection.getSelectionStart(text), end = Selection.getSelectionEnd(text);
        ime.onUpdateSelection(selStart, selEnd, start, end,
                BaseInputConnection.getComposingSpanStart(text), BaseInputConnection.getComposingSpanEnd(text));
        selStart = start;
        selEnd = end;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row a list shows at a position, bound by its adapter as the list would bind it. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
