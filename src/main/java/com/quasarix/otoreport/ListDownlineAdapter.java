/*
 * Shows a fixed list of downline rows, each a string map. getView fills one row per call: a row
 * whose iddata is "showmore" collapses to a single centred prompt with its own background, while
 * any other row shows its three column groups with the code, name, balance, upline, markup,
 * downline count and a status line coloured by a status flag. Ordinary rows alternate two
 * backgrounds by position.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class ListDownlineAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> data;

    public ListDownlineAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself, not the row's map; getView reads the map from data directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is passed in, so each call sets every text, colour and
        // visibility it depends on.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.listdownline_row, null);


        View parentlist = vi.findViewById(R.id.parentlist);

        TextView kodeReseller = (TextView) vi.findViewById(R.id.kodereseller);
        TextView showmore = (TextView) vi.findViewById(R.id.showmore);

        TextView nama = (TextView) vi.findViewById(R.id.nama);
        TextView saldo = (TextView) vi.findViewById(R.id.saldo);
        TextView stringsaldo = (TextView) vi.findViewById(R.id.stringsaldo);
        TextView status = (TextView) vi.findViewById(R.id.status);
        TextView upline = (TextView) vi.findViewById(R.id.upline);
        TextView markup = (TextView) vi.findViewById(R.id.markup);
        TextView downline = (TextView) vi.findViewById(R.id.downline);
        TextView iddata = (TextView) vi.findViewById(R.id.iddata);

        parentlist.setPadding(
            parentlist.getPaddingLeft(),
            parentlist.getPaddingTop(),
            parentlist.getPaddingRight(),
            parentlist.getPaddingBottom()
        );


        HashMap<String, String> subdownmaster = data.get(position);

        kodeReseller.setText(subdownmaster.get("kodereseller"));

        kodeReseller.setText(subdownmaster.get("kodereseller"));
        showmore.setText(subdownmaster.get("kodereseller"));
        iddata.setText(subdownmaster.get("iddata"));
        nama.setText(subdownmaster.get("nama"));
        saldo.setText(subdownmaster.get("saldo"));
        upline.setText(subdownmaster.get("upline"));
        markup.setText(subdownmaster.get("markup"));
        downline.setText(subdownmaster.get("downline"));
        // The status line shows the keterangan text, while its colour comes from the separate
        // status field: "1" gives the success colour, any other value the failure colour.
        status.setText(subdownmaster.get("keterangan"));

        if(subdownmaster.get("status").equals("1")){
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));

        }else{
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
        }


        // The "showmore" id marks a prompt row rather than a downline; its prompt text is whatever
        // the kodereseller field holds.
        if(subdownmaster.get("iddata").equals("showmore")) {

            RelativeLayout kiri = (RelativeLayout) vi.findViewById(R.id.kiri);
            RelativeLayout tengah = (RelativeLayout) vi.findViewById(R.id.tengah);
            RelativeLayout kanan = (RelativeLayout) vi.findViewById(R.id.kanan);

            // Visibility is set in both branches because a recycled row may previously have been
            // the other kind of row.
            kiri.setVisibility(View.GONE);
            tengah.setVisibility(View.GONE);
            kanan.setVisibility(View.GONE);

            showmore.setVisibility(View.VISIBLE);
            showmore.setGravity(Gravity.CENTER);
            showmore.setGravity(Gravity.CENTER);
            showmore.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            showmore.setTypeface(null, Typeface.NORMAL);

            parentlist.setBackgroundResource(R.drawable.bgshowmore);

        }else {
            // Position 0 gets bgrow, 1 gets bgrow2, and so on; prompt rows skip this and use their
            // own background.
            if(isOdd(position)) parentlist.setBackgroundResource(R.drawable.bgrow2);
            else parentlist.setBackgroundResource(R.drawable.bgrow);

            RelativeLayout kiri = (RelativeLayout) vi.findViewById(R.id.kiri);
            RelativeLayout tengah = (RelativeLayout) vi.findViewById(R.id.tengah);
            RelativeLayout kanan = (RelativeLayout) vi.findViewById(R.id.kanan);

            kiri.setVisibility(View.VISIBLE);
            tengah.setVisibility(View.VISIBLE);
            kanan.setVisibility(View.VISIBLE);

            showmore.setVisibility(View.GONE);

            kodeReseller.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            kodeReseller.setTypeface(null, Typeface.BOLD);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)kodeReseller.getLayoutParams();
            // addRule with 0 removes a rule, so the code is no longer centred either way and is
            // placed by its remaining layout rules; setting the params back applies the change.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);

            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            kodeReseller.setLayoutParams(layoutParams);
        }

        return vi;
    }

    /**
     * Tests the lowest bit, so even positions give false and odd ones true.
     */
    boolean isOdd(int val) { return (val & 1) != 0; }
}
