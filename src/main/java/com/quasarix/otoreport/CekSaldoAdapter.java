/*
 * Binds key/value rows from HashMaps into listinfoakun_row for a ListView, writing "setkiri" and
 * "setkanan" into the left and right texts and alternating row backgrounds by position. The right
 * text's colour depends on "iddata": "klaimreff" gets a fixed string and status colour,
 * "statusakun" takes its colour from "colortext", and any other id uses the default content
 * colour.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class CekSaldoAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so every new adapter overwrites it with an inflater from its own activity.
     */
    private static LayoutInflater inflater = null;
    int bgparent;

    public CekSaldoAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.listinfoakun_row, null);

        TextView iddata = (TextView) vi.findViewById(R.id.iddata);
        TextView setkiri = (TextView) vi.findViewById(R.id.infokiri);
        TextView setkanan = (TextView) vi.findViewById(R.id.infokanan);

        View parentlist = vi.findViewById(R.id.parentlist);

        HashMap<String, String> info = new HashMap<String, String>();
        info = data.get(position);

        iddata.setText(info.get("iddata"));
        setkiri.setText(info.get("setkiri"));
        setkanan.setText(info.get("setkanan"));

        String getid = info.get("iddata");
        // Each branch sets a text colour, so a recycled row never keeps the colour of its previous
        // item.
        if(getid.equals("klaimreff")){
            setkanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusproses));
            setkanan.setText(R.string.klaimreferral);
        }else if(getid.equals("statusakun")){
            String colortext = info.get("colortext");
            // "-" selects the default colour. Any other value goes to Color.parseColor, which
            // accepts a form such as "#FF0000" and throws IllegalArgumentException for text it
            // cannot parse.
            if(colortext.equals("-")){
                setkanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            }else{
                setkanan.setTextColor(Color.parseColor(colortext));
            }

        }else{
            setkanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
        }

        // Tests the lowest bit: position 0 is even and gets bgrow2, position 1 gets bgrow, and so
        // on alternately.
        if (isOdd(position)) {
            bgparent = R.drawable.bgrow;
        } else {
            bgparent = R.drawable.bgrow2;
        }

        parentlist.setBackgroundResource(bgparent);

        return vi;
    }

    boolean isOdd(int val) {
        return (val & 1) != 0;
    }
}
