/*
 * Shows nominal options in a list, each a string map with nominal and itemId. The row at the
 * selected position is drawn with the highlighted text color and background, while every other row
 * uses the normal ones.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class OpsiQtyAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is static, so each new adapter replaces the inflater shared by all instances.
     */
    private static LayoutInflater inflater=null;
    /**
     * It starts at 100, which matches no row in a list of 100 or fewer items, so nothing is
     * highlighted until a selection is set.
     */
    private int mSelectedPosition = 100;

    public OpsiQtyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) { return position; }

    public void setSelectedItemPosition(int position){
        // This only stores the position, so the list must be redrawn, for example with
        // notifyDataSetChanged, before the highlight moves.
        mSelectedPosition = position;
    }

    public View getView(int position, View vi, ViewGroup parent) {
        View vw = vi;
        if(vi == null)
            vw = inflater.inflate(R.layout.tombolopsiqty, null);

        TextView nominal = (TextView)vw.findViewById(R.id.nominal);
        TextView iddata = (TextView)vw.findViewById(R.id.iddata);
        View parentlist = vw.findViewById(R.id.parentlist);

        HashMap<String, String> hasil = data.get(position);

        nominal.setText(hasil.get("nominal"));

        iddata.setText(hasil.get("itemId"));

        int warnatext, background;
        if (mSelectedPosition == position){
            warnatext = R.color.selecttextopsitombol;
            background = R.drawable.bgselecttombolqty;
        }else{
            warnatext = R.color.textopsitombol;
            background = R.drawable.bgtombolqty;
        }

        nominal.setTextColor(ContextCompat.getColor(activity, warnatext));
        parentlist.setBackgroundResource(background);

        return vw;
    }
}
