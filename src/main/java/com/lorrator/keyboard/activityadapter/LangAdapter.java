/*
 * Lists keyboard languages as checkbox rows and keeps a selection of English plus one other
 * language. Row 0 is treated as English: it is greyed, disabled and cannot be cleared. Tapping an
 * unselected row records its index in selectedPosition and tells the application object.
 * saveSelection then rebuilds every Lang's selected flag through getSelectedLang, stores the
 * result in preferences, pushes it to the application and redraws all rows. The Lang objects are
 * shared with the caller, so their flags change in place.
 */
package com.lorrator.keyboard.activityadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.kbmodel.Lang;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

public class LangAdapter extends RecyclerView.Adapter<LangAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * When true the larger row layout is inflated, otherwise the compact one.
     */
    private final boolean isActivity;
    /**
     * Index of the last chosen row. getSelectedLang keeps English plus entries sharing this row's
     * keyboard name; it starts at the last selected row after English, or row 1 when none is.
     */
    public int selectedPosition = 1;
    private final ArrayList<Lang> langList;
    private MyApplication globV;

    public LangAdapter(Context context, ArrayList<Lang> langList, boolean isActivity) {
        mContext = context;
        this.langList = langList;
        this.isActivity = isActivity;
        // The loop starts at 1 to skip English; when several rows are selected the last one wins,
        // so flags at 2 and 4 leave selectedPosition at 4.
        for (int i = 1; i < langList.size(); i++) if (langList.get(i).isSelected()) selectedPosition = i;

        globV = (MyApplication) mContext.getApplicationContext();

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (isActivity)
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_language_big, viewGroup, false));
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.listitem_language, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int pos) {
        Lang obj = langList.get(pos);
        viewHolder.chkLanguage.setText(obj.getLangName());
        viewHolder.chkLanguage.setChecked(obj.isSelected());
        // Rows are recycled, so both branches must set the background and enabled state; otherwise
        // a holder reused from the English row would leave another row grey and disabled.
        if (pos == 0) {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#FFE7E7E7"));
            viewHolder.itemView.setEnabled(false);
            viewHolder.chkLanguage.setEnabled(false);
        } else {
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#00000000"));
            viewHolder.itemView.setEnabled(true);
            viewHolder.chkLanguage.setEnabled(true);
        }
        // A checkbox tap is forwarded to the row, so the checkbox and the row share one handler.
        viewHolder.chkLanguage.setOnClickListener(view -> viewHolder.itemView.performClick());
        viewHolder.itemView.setOnClickListener(v -> {
            if (pos == 0) {
                // Re-checks the box that the tap has just toggled off.
                viewHolder.chkLanguage.setChecked(true);
                Toast.makeText(mContext, "You cannot un select english language", Toast.LENGTH_LONG).show();
            } else {
                if (obj.isSelected()) {
                    // Tapping an already chosen language keeps it checked; it can only be cleared
                    // by choosing another.
                    viewHolder.chkLanguage.setChecked(true);
                } else {
                    obj.setSelected(true);
                    //Languages are changed here :
                    globV.onUpdateKeyboardLanguages();
                    // Setting this before saveSelection makes getSelectedLang keep this row's
                    // keyboard name and clear the others. With English, French and German shown
                    // and French chosen, tapping German leaves English and German selected.
                    selectedPosition = pos;
                    Toast.makeText(mContext, obj.getLangName() + " is Selected", Toast.LENGTH_SHORT).show();

                    if (!obj.isSelected() && getSelectedLang().size() == 1) {
                        obj.setSelected(true);
                        viewHolder.chkLanguage.setChecked(true);
                    }
                    saveSelection();
                    // A full refresh is needed because the previously chosen row's flag was
                    // cleared as well.
                    notifyDataSetChanged();
                }
            }

        });
    }

    /**
     * This changes state: it rewrites every Lang's selected flag from English and selectedPosition, then
     * returns the selected entries.
     */
    public ArrayList<Lang> getSelectedLang() {
        ArrayList<Lang> langList = new ArrayList<>();
        for (Lang lang : this.langList) {
            if (lang.getKeyboardName() == Constants.KEYBOARD_NAME.ENGLISH) {
                lang.setSelected(true);
            } else if (lang.getKeyboardName() == this.langList.get(selectedPosition).getKeyboardName()) {
                lang.setSelected(true);
            } else {
                lang.setSelected(false);
            }
            if (lang.isSelected()) {
                langList.add(lang);
            }
        }
        return langList;
    }

    public void saveSelection() {
        ArrayList<Lang> data = getSelectedLang();
        PreferenceUtils.getInstance(mContext.getApplicationContext()).setValue(Constants.SELECTED_LANG_LIST, data);
        try {
            ((MyApplication) mContext.getApplicationContext()).updateLanguageList(getSelectedLang());
        } catch (Exception ignored) {
        }
    }

    @Override
    public int getItemCount() {
        return langList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox chkLanguage;

        public ViewHolder(View itemView) {
            super(itemView);
            chkLanguage = itemView.findViewById(R.id.chk_language);
        }
    }
}
