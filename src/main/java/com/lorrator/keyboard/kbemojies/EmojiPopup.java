/*
 * Builds the emoji panel lazily inside a container the caller supplies and reports user actions
 * through optional listeners set on the Builder. show builds the panel the first time, adds it to
 * the root, makes the root visible, then notifies the shown and keyboard-open listeners. dismiss,
 * and hide through it, only hide the root, while destroy removes the panel so the next show builds
 * a fresh one. The grid adapter makes its Emoji objects on demand from MyApplication's range, so
 * no list is kept.
 */
package com.lorrator.keyboard.kbemojies;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbemojies.emoji.Emoji;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiBackspaceClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiClickListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiPopupDismissListener;
import com.lorrator.keyboard.kbemojies.listeners.OnEmojiPopupShownListener;
import com.lorrator.keyboard.kbemojies.listeners.OnSoftKeyboardCloseListener;
import com.lorrator.keyboard.kbemojies.listeners.OnSoftKeyboardOpenListener;


/**
 * The emoji panel, built inside the root view it is given: a grid of the emojis of
 * MyApplication's code-point range, a key with a word on it that goes back to the letters, and a
 * backspace key.
 */
public class EmojiPopup {
    /**
     * The container the panel is added to; show and dismiss change its visibility.
     */
    private final ViewGroup rootView;
    /**
     * Listeners are read from it at event time, so a setter called on the Builder after build
     * still takes effect.
     */
    private final Builder builder;
    /**
     * Null until the first show, and again after destroy.
     */
    private View panel;

    private EmojiPopup(Builder builder) {
        this.rootView = builder.rootView;
        this.builder = builder;
    }

    public void show() {
        // Builds once per destroy cycle; repeated shows reuse the same view.
        if (panel == null) {
            panel = buildPanel(rootView.getContext());
            rootView.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        rootView.setVisibility(View.VISIBLE);
        if (builder.shownListener != null) builder.shownListener.onEmojiPopupShown();
        // Passes the root's height as it is at this moment; on a first show before a layout pass
        // this can be 0.
        if (builder.keyboardOpenListener != null) builder.keyboardOpenListener.onKeyboardOpen(rootView.getHeight());
    }

    public void hide() {
        dismiss();
    }

    public void dismiss() {
        // GONE rather than INVISIBLE, so the hidden root takes no space; the panel stays attached
        // for the next show.
        rootView.setVisibility(View.GONE);
        if (builder.dismissListener != null) builder.dismissListener.onEmojiPopupDismiss();
    }

    public void destroy() {
        // The root itself stays attached, with its visibility unchanged.
        if (panel != null) rootView.removeView(panel);
        panel = null;
    }

    private View buildPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(context);
        // With 80 emojis and 8 columns, the grid has 10 rows.
        grid.setNumColumns(8);
        grid.setAdapter(new EmojiAdapter());
        // Height 0 with weight 1 gives the grid all the height left above the bottom row.
        panel.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bottomRow = new LinearLayout(context);
        TextView lettersKey = new TextView(context);
        lettersKey.setText(R.string.emoji_letters_key);
        lettersKey.setGravity(Gravity.CENTER);
        // The letters key only notifies; switching back to the letters is up to the close
        // listener.
        lettersKey.setOnClickListener(v -> {
            if (builder.keyboardCloseListener != null) builder.keyboardCloseListener.onKeyboardClose();
        });
        ImageView backspaceKey = new ImageView(context);
        backspaceKey.setImageResource(R.drawable.icon_backspace);
        backspaceKey.setColorFilter(Color.GRAY);
        backspaceKey.setOnClickListener(v -> {
            if (builder.backspaceListener != null) builder.backspaceListener.onEmojiBackspaceClick(v);
        });
        // 48 dp in pixels, e.g. 96 px at density 2.0; the cast drops any fraction.
        int keyHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        // Equal weights split the row's width in half between the two keys.
        bottomRow.addView(lettersKey, new LinearLayout.LayoutParams(0, keyHeight, 1));
        bottomRow.addView(backspaceKey, new LinearLayout.LayoutParams(0, keyHeight, 1));
        panel.addView(bottomRow);
        return panel;
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The range is inclusive, so 0x1F64F − 0x1F600 + 1 gives 80 cells.
            return MyApplication.EMOJI_LAST - MyApplication.EMOJI_FIRST + 1;
        }

        @Override
        public Emoji getItem(int position) {
            // Position 0 gives U+1F600; a new Emoji is made on every call, and none is cached.
            return new Emoji(MyApplication.EMOJI_FIRST + position, 0);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when it is an EmojiImageView; otherwise builds a new one.
            EmojiImageView view = convertView instanceof EmojiImageView ? (EmojiImageView) convertView
                    : new EmojiImageView(parent.getContext());
            view.setEmoji(getItem(position));
            // Set again on each bind; getEmoji is read at click time, so a recycled cell reports
            // its latest emoji, not its first.
            view.setOnClickListener(v -> {
                if (builder.emojiClickListener != null) builder.emojiClickListener.onEmojiClick(view, view.getEmoji());
            });
            return view;
        }
    }

    /**
     * Collects the root and the optional listeners; a listener left unset makes its event a no-op.
     * fromRootView is the only way to create one.
     */
    public static class Builder {
        private final ViewGroup rootView;
        private OnEmojiBackspaceClickListener backspaceListener;
        private OnEmojiClickListener emojiClickListener;
        private OnEmojiPopupShownListener shownListener;
        private OnSoftKeyboardOpenListener keyboardOpenListener;
        private OnEmojiPopupDismissListener dismissListener;
        private OnSoftKeyboardCloseListener keyboardCloseListener;

        private Builder(ViewGroup rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(ViewGroup rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            backspaceListener = listener;
            return this;
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            emojiClickListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            shownListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener listener) {
            keyboardOpenListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            dismissListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            keyboardCloseListener = listener;
            return this;
        }

        /**
         * Passes the builder itself to the panel, not a copy.
         */
        public EmojiPopup build() {
            return new EmojiPopup(this);
        }
    }
}
