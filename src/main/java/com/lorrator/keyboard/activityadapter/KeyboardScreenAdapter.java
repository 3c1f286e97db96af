/*
 * Builds the home screen's grid of feature tiles, each an icon and a name from a HomeModel, and
 * opens a screen when a tile is tapped. The tile's index chooses the target activity, so the
 * dataset order must match the switch: 0 themes, 1 stickers, 2 translation, 3 fonts, 4 keyboard
 * size, 5 add photo, 6 language, 7 more. Each start uses FLAG_ACTIVITY_NEW_TASK, so the supplied
 * Context need not be an Activity. Tiles 0 to 5 log an analytics tap before starting their
 * activity.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.AddPhotoActivity;
import com.lorrator.keyboard.FontsActivity;
import com.lorrator.keyboard.KeyboardSizeActivity;
import com.lorrator.keyboard.LanguageActivity;
import com.lorrator.keyboard.MoreActivity;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.StickerActivity;
import com.lorrator.keyboard.ThemeSelectionActivity;
import com.lorrator.keyboard.TranslationActivity;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kbmodel.HomeModel;

import java.util.ArrayList;

public class KeyboardScreenAdapter extends RecyclerView.Adapter<KeyboardScreenAdapter.MyViewHolder> {

    private ArrayList<HomeModel> mDataset;
    /**
     * Used both for analytics and to start activities; it may be any Context because every Intent
     * carries the new-task flag, which Android requires when starting from a non-Activity Context.
     */
    private Context mContext;


    public KeyboardScreenAdapter(Context context, ArrayList<HomeModel> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public KeyboardScreenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keyboard_screen, parent, false);

        return new KeyboardScreenAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The image and the name come from the same HomeModel, so each entry must supply both an
        // image resource id and a label.
        holder.mItemView.setImageResource(mDataset.get(position).getImage());
        holder.txtName.setText(mDataset.get(position).getName());
        // The listener sits on the lnMain layout, not on itemView, so only taps inside that layout
        // act.
        holder.lnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 8 or above matches no case, and such a tap does nothing.
                switch (position) {
                    case 0:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_ThemeSlection_Button");
                        Intent i = new Intent(mContext, ThemeSelectionActivity.class);
                        // Only the theme screen gets this boolean extra "val", set to true.
                        i.putExtra("val", true);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(i);
                        break;
                    case 1:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Stickers_Button");
                        // Declared here but reused by cases 2 to 7, since all cases share one
                        // switch scope; moving this declaration into a block would stop those
                        // cases compiling.
                        Intent intent = new Intent(mContext, StickerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Translation_Button");
                        intent = new Intent(mContext, TranslationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Fonts_Button");
                        intent = new Intent(mContext, FontsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Keybaord_Size_Button");
                        intent = new Intent(mContext, KeyboardSizeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Add_Photo_Button");
                        intent = new Intent(mContext, AddPhotoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 6:
                        // Unlike cases 0 to 5, the language tile logs no analytics event.
                        intent = new Intent(mContext, LanguageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                        break;
                    case 7:
                        // If MoreActivity cannot be found, the exception is swallowed and the tap
                        // does nothing.
                        try {
                            intent = new Intent(mContext, MoreActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }catch (ActivityNotFoundException ignored){

                        }

                        break;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Size follows the dataset; tiles past index 7 still render but do nothing when tapped.
        return mDataset.size();
    }


    /**
     * View lookups happen once per holder, so binding only sets data.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemView;
        TextView txtName;
        LinearLayout lnMain;

        MyViewHolder(View v) {
            super(v);
            mItemView = v.findViewById(R.id.item_image);
            txtName = v.findViewById(R.id.txtName);
            lnMain = v.findViewById(R.id.lnMain);

        }
    }


}
