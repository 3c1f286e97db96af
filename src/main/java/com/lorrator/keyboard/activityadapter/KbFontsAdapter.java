/*
 * Lists a fixed table of keyboard fonts; each row shows the family and style parsed from a
 * "Family-Style" entry, a sample in that font loaded from assets, and a checkbox. The checked row
 * comes from the "font_path" preference: an empty value means the system default at position 0,
 * and otherwise the stored asset path is matched against each row's path. Tapping a row writes the
 * new path, redraws every row and tells MyApplication to reload keyboard fonts.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class KbFontsAdapter extends RecyclerView.Adapter<KbFontsAdapter.ViewHolder> {

    private Context mContext;
    private int lastSelectedPosition = -1;

    /**
     * Each entry needs a hyphen, since it is split into name and style. For example,
     * "BadScript-Regular" gives name "BadScript", style "Regular" and asset path
     * fonts/BadScript/BadScript-Regular.ttf. Entry 0 is the system default and loads no asset.
     */
    String[] mFonts = {"Default-System", "Aldrich-Regular", "BadScript-Regular",
            "ConcertOne-Regular", "GloriaHallelujah-Regular", "Aubrey-Regular", "BebasNeue-Regular", "Cunia-Bold",
            "Diagoth-Regular", "EightOne-Regular", "Fontastique-Regular", "Mayan-Regular", "LouisGeorgeCafe-Bold", "Roboto-Regular",
            "ShadeerahDemo-Regular"};

    /**
     * Shared across binds and overwritten for every non-default row.
     */
    Typeface mTypeface;
    ArrayList<String> themeList;
    MyOnClickListener myOnClickListener;
    private MyApplication globV;

    public KbFontsAdapter(Context context, MyOnClickListener myOnClickListener) {
        mContext = context;
        this.myOnClickListener = myOnClickListener;
        // The application object receives the font-change callbacks.
        globV = (MyApplication) context.getApplicationContext();

    }

    @Override
    public KbFontsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_fonts, viewGroup, false);
        return new KbFontsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final KbFontsAdapter.ViewHolder viewHolder, final int position) {
        String fontName = mFonts[position].split("-")[0];
        String fontDesc = mFonts[position].split("-")[1];

        viewHolder.textFontName.setText(fontName);
        viewHolder.textFontDesc.setText(fontDesc);

        if (position > 0) {
            // A new Typeface is created from assets on every bind of a non-default row.
            mTypeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/" + fontName + "/" + mFonts[position] + ".ttf");
            viewHolder.textFontDemonst.setTypeface(mTypeface);
        }
        // Reset first because holders are recycled; the later branches set it only where this row
        // matches.
        viewHolder.itemCheck.setChecked(false);
        if (position == 0) {
            // A null typeface returns the sample to the default font, undoing any font a recycled
            // holder had.
            viewHolder.textFontDemonst.setTypeface(null);

            // default font is in use: no click listener is attached, and a recycled row's is removed
            if ("".equals(PreferenceUtils.getInstance(mContext).getStringValue("font_path", ""))) {
                viewHolder.itemCheck.setChecked(true);
                viewHolder.itemView.setOnClickListener(null);
                return;
            } else
                viewHolder.itemCheck.setChecked(false);

        } else {
            // When the default is active, non-default rows stay unchecked from the reset above.
            if (!"".equals(PreferenceUtils.getInstance(mContext).getStringValue("font_path", ""))) {
                String fontPathValue = "fonts/" + mFonts[position].split("-")[0] + "/" + mFonts[position] + ".ttf";
                // Case-insensitive match between the stored path and the path rebuilt for this
                // row.
                if (PreferenceUtils.getInstance(mContext).getStringValue("font_path", "").equalsIgnoreCase(fontPathValue))
                    viewHolder.itemCheck.setChecked(true);
                else
                    viewHolder.itemCheck.setChecked(false);
            }
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClick();
                AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Font : " + mFonts[position]);

                String fontPathValue = "fonts/" + mFonts[position].split("-")[0] + "/" + mFonts[position] + ".ttf";

                // Every row is rebound on a later layout pass, so the rebind sees the preference
                // written below.
                for (int i = 0; i < mFonts.length; i++) {
                    KbFontsAdapter.this.notifyItemChanged(i);
                }

                if (position == 0) {
                    // An empty path is how the default font is recorded, matching the check in the
                    // bind above.
                    PreferenceUtils.getInstance(mContext).setValue("font_path", "");
                    globV.onUpdateKeyboardFonts();

                    Toast.makeText(mContext, mContext.getString(R.string.defauldt_font_applied), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "Font Applied Successfully", Toast.LENGTH_SHORT).show();
                    PreferenceUtils.getInstance(mContext).setValue("font_path", fontPathValue);
                    globV.onUpdateKeyboardFonts();
                    // Only non-default choices also trigger onFontClicked.
                    globV.onFontClicked();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mFonts.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textFontName, textFontDesc, textFontDemonst;
        public CheckBox itemCheck;

        ViewHolder(View v) {
            super(v);
            textFontName = v.findViewById(R.id.text_font_name);
            textFontDesc = v.findViewById(R.id.text_font_desc);
            textFontDemonst = v.findViewById(R.id.text_font_demonst);
            itemCheck = v.findViewById(R.id.itemCheck);
        }
    }
}
