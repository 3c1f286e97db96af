/*
 * Builds the home screen menu: each row shows an icon resource and a name from a HomeModel. A tap
 * on the row's main layout opens a screen chosen only by the row's position, not by its model.
 * Positions 0 to 6 log an analytics tap event and then start an activity, 7 starts one without
 * logging, and 8 opens the app's store listing; any other position does nothing. The dataset
 * therefore has to be ordered to match the switch.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class HomeScreenAdapter extends RecyclerView.Adapter<HomeScreenAdapter.MyViewHolder> {

    /**
     * Held by reference; its order decides which screen each row opens.
     */
    private ArrayList<HomeModel> mDataset;
    private Context mContext;

    /**
     * Caches the icon, label and clickable container found in home_item_layout.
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

    public HomeScreenAdapter(Context context, ArrayList<HomeModel> myDataset) {
        mDataset = myDataset;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item_layout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // getImage must return a drawable resource id, since it goes straight to setImageResource.
        holder.mItemView.setImageResource(mDataset.get(position).getImage());
        holder.txtName.setText(mDataset.get(position).getName());

        // Only lnMain gets the listener, so taps outside it are not handled; the position is
        // captured when the row is bound.
        holder.lnMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Example: with nine entries, tapping the fourth row (position 3) logs the
                // language event and opens LanguageActivity, whatever name that entry shows.
                switch (position) {
                    case 0:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_ThemeSlection_Button");
                        Intent themeIntent = new Intent(mContext, ThemeSelectionActivity.class);
                        themeIntent.putExtra("val", true);
                        // NEW_TASK lets startActivity succeed even when mContext is not an
                        // Activity, which Android requires for non-Activity contexts.
                        themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(themeIntent);
                        break;

                    case 1:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Stickers_Button");
                        Intent stickerIntent = new Intent(mContext, StickerActivity.class);
                        stickerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(stickerIntent);

                        break;

                    case 2:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Translation_Button");
                        Intent translationIntent = new Intent(mContext, TranslationActivity.class);
                        translationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(translationIntent);
                        break;

                    case 3:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Launguage_Change_Button");
                        Intent languageIntent = new Intent(mContext, LanguageActivity.class);
                        languageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(languageIntent);

                        break;

                    case 4:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Fonts_Button");
                        Intent fontsIntent = new Intent(mContext, FontsActivity.class);
                        fontsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(fontsIntent);
                        break;

                    case 5:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Keybaord_Size_Button");
                        Intent sizeIntent = new Intent(mContext, KeyboardSizeActivity.class);
                        sizeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(sizeIntent);

                        break;

                    case 6:
                        AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Home_Add_Photo_Button");

                        Intent intent = new Intent(mContext, AddPhotoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(intent);
                        break;

                    case 7:
                        // Unlike the other screen cases, this one logs no analytics event.
                        Intent settingsIntent = new Intent(mContext, MoreActivity.class);
                        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        mContext.startActivity(settingsIntent);
                        break;

                    case 8:
                        // Used for both the store-app URL and the web URL, so the listing opened
                        // is this app's own.
                        final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                        try {
                            // The market scheme opens the store app directly; if no installed app
                            // handles it, startActivity throws ActivityNotFoundException and the
                            // catch retries with the web URL.
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            mContext.startActivity(storeIntent);
                        } catch (ActivityNotFoundException anfe) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            mContext.startActivity(storeIntent);
                        }

                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given to the constructor must not be null. Its size
        // alone sets how many rows appear, even past the nine positions the switch handles.
        return mDataset.size();
    }
}
