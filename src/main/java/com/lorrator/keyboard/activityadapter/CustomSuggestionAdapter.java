/*
 * Shows suggestion strings in a RecyclerView, one row each, tinted with the current theme's
 * suggestion text color. Two lists run side by side: listSuggestion supplies the text and the row
 * count, while listObject holds the value handed to OnCustomSuggestionListener when the row at the
 * same index is tapped. The color is read from preferences in the constructor and again in
 * updateSuggestionColor. setSuggestionsList swaps both lists and then refreshes every row.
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

public class CustomSuggestionAdapter extends RecyclerView.Adapter<CustomSuggestionAdapter.CustomViewHolder>{

    /**
     * Text for each row; a null list yields zero rows. It is stored without copying, so clearData
     * empties the caller's list too.
     */
    private ArrayList<String> listSuggestion;
    /**
     * Starts empty, so a tap before setSuggestionsList throws inside the click handler's catch and
     * does nothing.
     */
    private List<Object> listObject;
    private final OnCustomSuggestionListener suggestionListener;
    private final Context mContext;
    /**
     * -1 is only a placeholder until the constructor fills in the theme color.
     */
    private int textColor = -1;

    public CustomSuggestionAdapter(Context mContext, ArrayList<String> list, OnCustomSuggestionListener listener){
        this.listSuggestion = list;
        this.listObject = new ArrayList<>();
        this.suggestionListener = listener;
        this.mContext = mContext;

        String currentTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        textColor = (int) Constants.GetThemeDataNew(mContext, currentTheme,
                Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);
    }

    @Override
    public CustomSuggestionAdapter.CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, null);
        return new CustomSuggestionAdapter.CustomViewHolder(itemView);
    }

    class CustomViewHolder extends RecyclerView.ViewHolder{
        public TextView textSuggestion;
        public CustomViewHolder(View itemView){
            super(itemView);
            try{
                textSuggestion = itemView.findViewById(R.id.text_suggestion);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(final CustomSuggestionAdapter.CustomViewHolder holder, final int position) {
        try{
            // Any exception here, such as an index past the list or a missing text view, is
            // swallowed, and the recycled row keeps whatever it showed before.
            String suggestion = listSuggestion.get(position);
            holder.textSuggestion.setText(suggestion);
            holder.textSuggestion.setTextColor(textColor);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Uses the position captured at bind time; if listObject is shorter than
                        // listSuggestion, the lookup throws and the tap is ignored.
                        suggestionListener.onSelectSuggestion(listObject.get(position));
                    }catch(Exception e){}
                }
            });
        }catch(Exception e){

        }
    }

    public void updateSuggestionColor(){
        String currentTheme = PreferenceUtils.getInstance(mContext).getCurrentTheme(Constants.SELECTED_THEME);
        textColor = (int) Constants.GetThemeDataNew(mContext, currentTheme,
                Constants.THEME_DATA.SUGGESTION_TEXT_COLOR, null, null, -1, -1, null);

        // A full rebind makes rows already on screen pick up the new color.
        notifyDataSetChanged();
    }

    public void clearData(){
        listSuggestion.clear();
        notifyDataSetChanged();
    }

    public void setSuggestionsList(ArrayList<Object> list){

    }

    /**
     * Both lists are kept by reference and must line up index for index: row 2 shows list.get(2)
     * and reports objectList.get(2) when tapped.
     */
    public void setSuggestionsList(ArrayList<String> list, List<Object> objectList){
        this.listSuggestion = list;
        this.listObject = objectList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return listSuggestion == null ? 0: listSuggestion.size();
    }
}
