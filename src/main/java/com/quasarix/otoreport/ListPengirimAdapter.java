/*
 * Lists sender addresses, each a string map, showing the address and a label for its channel type,
 * with rows alternating two backgrounds by position.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListPengirimAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so it is shared by all instances and replaced by each new adapter's constructor.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> data;

    public ListPengirimAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.listpengirim_row, null);

        TextView pengirim = (TextView) vi.findViewById(R.id.pengirim);
        TextView jenis = (TextView) vi.findViewById(R.id.jenis);
        View parentlist = vi.findViewById(R.id.parentlist);


        HashMap<String, String> rowlistpengirim = data.get(position);

        // Padding is read before the background is set because setting a background drawable can
        // replace the view's padding with the drawable's own; it is put back below.
        int mPaddingLeft = parentlist.getPaddingLeft();
        int mPaddingTop = parentlist.getPaddingTop();
        int mPaddingRight = parentlist.getPaddingRight();
        int mPaddingBottom = parentlist.getPaddingBottom();

        // Types "S" and "Y" map to fixed labels; "G" is labelled by which domain text the address
        // contains, falling back to a third label; any other type keeps "-".
        String namajenis = "-";
        if(rowlistpengirim.get("tipe_pengirim").equals("S") ){
            namajenis = "SMS";
        }else if(rowlistpengirim.get("tipe_pengirim").equals("Y") ){
            namajenis = "YM";
        }else if(rowlistpengirim.get("tipe_pengirim").equals("G") ){
            if(rowlistpengirim.get("pengirim").contains("@gmail.com")) namajenis = "GTalk/Hangout";
            else if(rowlistpengirim.get("pengirim").contains("facebook.com")) namajenis = "Facebook";
            else namajenis = "Jabber";

        }


        // Position 0 gets bgrow, 1 gets bgrow2, and so on.
        if(isOdd(position)) parentlist.setBackgroundResource(R.drawable.bgrow2);
        else parentlist.setBackgroundResource(R.drawable.bgrow);

        parentlist.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
        pengirim.setText(rowlistpengirim.get("pengirim"));
        jenis.setText(namajenis);


        return vi;
    }

    boolean isOdd(int val) { return (val & 1) != 0; }
}
