/*
 * Shows a row of keyboard-size images and turns a tap on a row into a size choice. The row index,
 * not the image, picks the size. A tap first calls the supplied MyOnClickListener, then logs an
 * analytics event, stores the size under Constants.KEYBOARD_SIZE_KEY, passes it to the application
 * object's onUpdateKeyboardSize and shows a toast. The adapter keeps no selection state of its
 * own; the stored preference and the application object carry the choice.
 */
package com.lorrator.keyboard.activityadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrator.keyboard.MyApplication;
import com.lorrator.keyboard.R;
import com.lorrator.keyboard.firebase.AnalyticsHelper;
import com.lorrator.keyboard.kblistener.MyOnClickListener;
import com.lorrator.keyboard.kbutils.Constants;
import com.lorrator.keyboard.kbutils.PreferenceUtils;

import java.util.ArrayList;

import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGE;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_LARGEST;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_MEDIUM;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALL;
import static com.lorrator.keyboard.kblistener.OnUpdateKeyboardInfoListener.KEYBOARD_SMALLEST;

public class KdSizeAdapter extends RecyclerView.Adapter<KdSizeAdapter.MyViewHolder> {
    private final Activity mContext;
    /**
     * Application object, cast once at construction; the cast fails at once if the app does not
     * run as MyApplication.
     */
    private final MyApplication globV;
    /**
     * Drawable resource ids, one per row, in size order; the list is kept by reference, so later
     * changes show only after a notify call.
     */
    private ArrayList<Integer> mDataset;
    private MyOnClickListener myOnClickListener;


    public KdSizeAdapter(Activity context, ArrayList<Integer> myDataset, MyOnClickListener onClickListener) {
        mDataset = myDataset;
        mContext = context;
        globV = (MyApplication) context.getApplicationContext();
        myOnClickListener = onClickListener;
    }

    @Override
    public KdSizeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can apply the parent's layout
        // params and add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resize, parent, false);
        return new KdSizeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KdSizeAdapter.MyViewHolder holder, final int position) {

        // Each dataset entry is used directly as an image resource id.
        holder.mItemView.setImageResource(mDataset.get(position));
        holder.itemView.setOnClickListener(view -> {
            // The external listener runs before the new size is saved, so at that moment the old
            // size is still the stored one.
            myOnClickListener.onClick();
            // Size levels run from 1 (smallest) to 5 (largest)
            switch (position) {

                case 0:
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Keyboard_Size_Smallest : ");
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALLEST);
                    globV.onUpdateKeyboardSize(KEYBOARD_SMALLEST);
                    Toast.makeText(mContext, "Smallest Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Keyboard_Size_Small : ");
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_SMALL);
                    globV.onUpdateKeyboardSize(KEYBOARD_SMALL);
                    Toast.makeText(mContext, "Small Size Selected", Toast.LENGTH_LONG).show();
                    break;

                case 2:
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Keyboard_Size_Medium : ");
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_MEDIUM);
                    globV.onUpdateKeyboardSize(KEYBOARD_MEDIUM);
                    Toast.makeText(mContext, "Medium Size Selected", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Keyboard_Size_Large: ");
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_LARGE);
                    globV.onUpdateKeyboardSize(KEYBOARD_LARGE);
                    Toast.makeText(mContext, "Large Size Selected", Toast.LENGTH_LONG).show();
                    break;

                // Catches every row from index 4 up, so a sixth image would also select largest.
                default:
                    AnalyticsHelper.getAnalyticsHelper(mContext).logTapEvent("Tab_On_Keyboard_Size_Largest ");
                    PreferenceUtils.getInstance(mContext).setValue(Constants.KEYBOARD_SIZE_KEY, KEYBOARD_LARGEST);
                    globV.onUpdateKeyboardSize(KEYBOARD_LARGEST);
                    Toast.makeText(mContext, "Largest Size Selected", Toast.LENGTH_LONG).show();
                    break;

            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the dataset, so five images give five rows.
        return mDataset.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mItemView;

        public MyViewHolder(View v) {
            super(v);
            mItemView = v.findViewById(R.id.item_image);

        }
    }
}
