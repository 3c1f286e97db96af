/*
 * Shows four bundled sticker drawables in a two-column grid through an inline adapter and, on a
 * tap, sends the tapped drawable's resource URI to a share chooser. The adapter reads the static
 * array for both the count and the images, so adding an id to the array adds a cell.
 */
package com.lorrator.keyboard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.firebase.AnalyticsHelper;

/**
 * A grid of stickers; tapping one offers to share its image.
 */
public class StickerActivity extends AppCompatActivity {
    /**
     * Array order sets grid order; the index equals the adapter position.
     */
    private static final int[] STICKERS = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        AnalyticsHelper.getAnalyticsHelper(this).logScreenEvent("Sticker Activity", this);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rvStickers);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; the item layout must
                // contain item_image.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_resize, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ImageView image = holder.itemView.findViewById(R.id.item_image);
                image.setImageResource(STICKERS[position]);
                // The listener captures the position at bind time, which stays valid because the
                // array never changes.
                holder.itemView.setOnClickListener(v -> share(STICKERS[position]));
            }

            @Override
            public int getItemCount() {
                return STICKERS.length;
            }
        });
    }

    private void share(int sticker) {
        // Built from the package name and the numeric resource id, so the receiving app opens the
        // drawable through the resource scheme.
        Uri image = Uri.parse("android.resource://" + getPackageName() + "/" + sticker);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        // The chooser lets the user pick the target app, with the share_sticker string as its
        // title.
        startActivity(Intent.createChooser(send, getString(R.string.share_sticker)));
    }
}
