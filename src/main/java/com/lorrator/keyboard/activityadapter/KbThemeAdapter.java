/*
 * Shows the keyboard themes as a list in which every seventh position is a native ad row instead
 * of a theme. Theme rows load a thumbnail with Glide, show the name, and check their radio button
 * when the stored THEME_KEY equals their position. Tapping a theme stores that position and its
 * background under SELECTED_THEME and calls MyApplication.onUpdateTheme. Ad rows request a Google
 * native ad into their TemplateView each time they are bound.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbmodel.Theme;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KbThemeAdapter extends RecyclerView.Adapter<KbThemeAdapter.ViewHolder> {

    private static final int CONTENT_TYPE = 1;
    private static final int AD_TYPE = 0;
    /**
     * Refreshed from THEME_KEY on every content bind, so between binds it holds the stored
     * selection.
     */
    private int lastSelectedPosition = -1;
    private Context mContext;
    ArrayList<Theme> themeList;
    MyOnClickListener myOnClickListener;
    /**
     * Ad period: position p is an ad row when p + 1 is a multiple of this value.
     */
    public static final int ITEMS_PER_AD = 7;



    public KbThemeAdapter(Context context, ArrayList<Theme> themeList, MyOnClickListener myOnClickListener) {
        mContext = context;
        this.themeList = themeList;
        this.myOnClickListener = myOnClickListener;

    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 6 gives 7, an ad; position 13 gives 14, an ad; position 5 gives 6, a
        // theme. Positions index themeList directly, so the theme stored at an ad position is
        // never shown, and the row count stays themeList.size().
        int displayNumber = position + 1;
        if (displayNumber % ITEMS_PER_AD == 0 && displayNumber != 1){
            return AD_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }

    @Override
    public KbThemeAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;

        if (viewType == AD_TYPE) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.theme_ads_item, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_theme, viewGroup, false);
        }

        // One holder type serves both layouts. Views absent from the inflated layout come back
        // null, so only the fields for that layout may be used.
        return new KbThemeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final KbThemeAdapter.ViewHolder viewHolder, final int position) {

        int viewType = getItemViewType(position);

        if (viewType == CONTENT_TYPE){
            try {
                // An OutOfMemoryError from the image load is caught, so the row still binds, just
                // without a fresh thumbnail.
                Glide.with(mContext).load(Integer.valueOf(themeList.get(position).getThumb())).into(viewHolder.mImageView);
            } catch (OutOfMemoryError e) {
            }
            viewHolder.themeName.setText(themeList.get(position).getThemeName());
            // The default of 0 checks the first theme when no choice has been stored.
            lastSelectedPosition = PreferenceUtils.getInstance(mContext).getIntValue(Constants.THEME_KEY, 0);
            if (lastSelectedPosition == position)
                viewHolder.radioButton.setChecked(true);
            else
                viewHolder.radioButton.setChecked(false);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("tab_on_Theme :" + themeList.get(position).getThemeName());

                    myOnClickListener.onClick();
                    // Toggling here gives instant feedback; the stored selection decides the state
                    // on the next rebind.
                    if (viewHolder.radioButton.isChecked()) {
                        viewHolder.radioButton.setChecked(false);
                    } else {
                        viewHolder.radioButton.setChecked(true);
                    }

                    // Rebinding the old selection unchecks it, because that bind rereads THEME_KEY
                    // after the new value is saved below.
                    if (lastSelectedPosition >= 0) {
                        notifyItemChanged(lastSelectedPosition);
                    }

                    lastSelectedPosition = position;
                    Toast.makeText(mContext, viewHolder.themeName.getText() + " Theme Selected!", Toast.LENGTH_LONG).show();
                    // The saved index is the adapter position, which counts ad rows, so it lines
                    // up with both themeList and the bind check above.
                    PreferenceUtils.getInstance(mContext).setValue(Constants.THEME_KEY, position);
                    PreferenceUtils.getInstance(mContext).setValue(Constants.SELECTED_THEME, themeList.get(position).getBackground());

                    MyApplication globalData = ((MyApplication) mContext.getApplicationContext());
                    globalData.onUpdateTheme();

                }
            });
        }else{
            // A new ad request is made on each bind of an ad row, including when a recycled row
            // scrolls back into view.
            loadNativeAd(viewHolder.templateView);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public CardView themeCardView;
        public ImageView mImageView;
        public TextView themeName;
        public RadioButton radioButton;
        public FrameLayout framelayoutAds;
        public TemplateView templateView;

        ViewHolder(View v) {
            super(v);
            themeCardView = v.findViewById(R.id.themeCardView);
            mImageView = v.findViewById(R.id.thumbnailImageView);
            themeName = v.findViewById(R.id.themeName);
            radioButton = v.findViewById(R.id.radioBtn);
            framelayoutAds = v.findViewById(R.id.framelayoutAds);
            templateView = v.findViewById(R.id.my_template);
        }
    }

    private void loadNativeAd(final TemplateView template){
        // No request is made when no native ad unit id is configured.
        if(Constants.getAdIds(mContext).getNative_id() != null) {
            AdLoader adLoader = new AdLoader.Builder(mContext, Constants.getAdIds(mContext).getNative_id())
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();

                            // The default template style is applied before the ad is attached.
                            template.setStyles(styles);
                            template.setNativeAd(nativeAd);
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public int getItemCount() {
        return themeList.size();
    }
}
