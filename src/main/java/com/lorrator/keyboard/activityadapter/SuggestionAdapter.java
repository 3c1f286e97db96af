/*
 * Shows suggestion strings as rows tinted with the current theme's suggestion text color, and
 * reports a tap through OnCustomSuggestionListener. Two lists run in parallel: listSuggestion
 * holds what is shown, and listObject holds the value handed to the listener for the same index.
 * setSuggestionsList replaces both together. The color is read from the theme at construction and
 * again in updateSuggestionColor.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kblistener.OnCustomSuggestionListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.CustomViewHolder> {

    private final OnCustomSuggestionListener suggestionListener;
    private final Context mContext;
    /**
     * Theme color as an int; it starts at -1 and is overwritten in the constructor.
     */
    private int textColor = -1;
    private ArrayList<String> listSuggestion;
    /**
     * Empty until setSuggestionsList is called, so a tap before that finds no object.
     */
    private List<Object> listObject;

    public SuggestionAdapter(Context context, ArrayList<String> list, OnCustomSuggestionListener suggestionListener) {
        super();
        listSuggestion = list;
        listObject = new ArrayList<>();
        this.suggestionListener = suggestionListener;
        mContext = context;
        textColor = (Integer) Constants.GetThemeDataNew(context, PreferenceUtils.getInstance(context).getCurrentTheme(Constants.SELECTED_THEME), Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the layout's root are not applied.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, null);
        return new CustomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {
        try {
            // Any failure while binding is swallowed, and the row keeps whatever the recycled view
            // last showed.
            String val = listSuggestion.get(position);
            holder.textSuggestion.setText(val);
            holder.textSuggestion.setTextColor(textColor);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A position beyond listObject, as after clearData, throws inside this try
                        // and the tap is ignored.
                        suggestionListener.onSelectSuggestion(listObject.get(position));
                    } catch (Exception ignored) {
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }

    public void updateSuggestionColor() {
        String currentTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        // Call after a theme change; notifyDataSetChanged rebinds every row with the new color.
        textColor = (Integer) Constants.GetThemeDataNew(mContext, currentTheme, Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears in place the list that was passed to the constructor or to setSuggestionsList;
        // listObject is left as it was.
        listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<String> list, List<Object> data) {
        listSuggestion = list;
        listObject = data;
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<Object> list) {
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listSuggestion == null ? 0 : listSuggestion.size();
    }

    class CustomViewHolder extends RecyclerView.ViewHolder {
        public TextView textSuggestion;

        public CustomViewHolder(View convertView) {
            super(convertView);
            try {
                textSuggestion = convertView.findViewById(R.id.text_suggestion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
