/*
 * Runs one speech-recognition session per microphone tap and writes the first recognised text into
 * the result field. The hint reads "listening" while the recogniser is ready and goes back to the
 * normal hint on error. Each tap destroys the previous recogniser before creating the next, and
 * onDestroy releases the last, so at most one is alive.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Voice typing screen: the microphone runs the speech recogniser in the keyboard's language and
 * the best result is shown in the text field.
 */
public class TranslationActivity extends AppCompatActivity {
    /**
     * Null until the first tap, then replaced on every tap.
     */
    private SpeechRecognizer speechRecognizer;
    private TextView txtResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translation);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Voice Activity", this);
        txtResult = findViewById(R.id.txtResult);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.btn_mic).setOnClickListener(v -> listen());
    }

    private void listen() {
        // Releases the previous session's recogniser, so a second tap never leaves two of them
        // running.
        if (speechRecognizer != null) speechRecognizer.destroy();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        // Only readiness, error and final results are used; the other callbacks are left empty.
        speechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                txtResult.setHint(R.string.voice_listening);
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Any error code restores the default hint; text from an earlier success stays in
                // the field.
                txtResult.setHint(R.string.voice_hint);
            }

            @Override
            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first candidate is shown; an empty or missing list leaves the field as
                // it was.
                if (texts != null && !texts.isEmpty()) txtResult.setText(texts.get(0));
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
            }
        });
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // The free-form model suits dictation rather than search phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // The keyboard's own rule: English uses the device locale, the other layout "ar-SA".
        String language = PreferenceUtils.getInstance(this).getStringValue(Constants.LANGUAGE_PREF, "other");
        // The match ignores case, so "EN_US" also counts as English; any other value, the default
        // included, takes the else branch.
        if (language.equalsIgnoreCase("en_US")) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        } else {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ar-SA");
        }
        speechRecognizer.startListening(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops a session that is still running when the screen closes.
        if (speechRecognizer != null) speechRecognizer.destroy();
        super.onDestroy();
    }
}
