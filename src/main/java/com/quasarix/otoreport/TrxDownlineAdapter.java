/*
 * Binds a list of string maps to listtrxdownline_row rows, each describing a downline through
 * fixed keys such as "kodereseller", "saldo", "trxtoday" and "downline". When "iddata" is
 * "showmore", the row collapses to a single centred text: the kiri, tengah and kanan blocks are
 * hidden and the showmore view shows the "kodereseller" value. Ordinary rows reverse this, making
 * the three blocks visible, hiding showmore and alternating bgrow and bgrow2 by position. Views
 * are recycled, so both branches set visibility explicitly instead of relying on the layout's
 * defaults.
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

public class TrxDownlineAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;


    public TrxDownlineAdapter(Activity a, ArrayList<HashMap<String, String>> datanya) {
        activity = a;
        data = datanya;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            // A row is inflated without a parent and only when no recycled view is offered.
            vi = inflater.inflate(R.layout.listtrxdownline_row, null);
        }

        View parentList = vi.findViewById(R.id.parentlist);
        parentList.setPadding( parentList.getPaddingLeft(),parentList.getPaddingTop(),parentList.getPaddingRight(),parentList.getPaddingBottom() );

        TextView kodereseller = (TextView)vi.findViewById(R.id.kodereseller);
        TextView showmore = (TextView)vi.findViewById(R.id.showmore);
        TextView nama = (TextView)vi.findViewById(R.id.nama);
        TextView saldo = (TextView)vi.findViewById(R.id.saldo);
        TextView status = (TextView)vi.findViewById(R.id.status);
        TextView upline = (TextView)vi.findViewById(R.id.upline);
        TextView trxsukses = (TextView)vi.findViewById(R.id.trxsukses);
        TextView trxgagal = (TextView)vi.findViewById(R.id.trxgagal);
        TextView downline = (TextView)vi.findViewById(R.id.downline);
        TextView id = (TextView) vi.findViewById(R.id.iddata);

        HashMap<String, String> map = data.get(position);

        kodereseller.setText(map.get("kodereseller"));
        kodereseller.setText(map.get("kodereseller"));
        // The showmore text is filled for every row, but it is visible only on the marker row.
        showmore.setText(map.get("kodereseller"));
        id.setText(map.get("iddata"));
        nama.setText(map.get("nama"));
        saldo.setText(map.get("saldo"));
        upline.setText(map.get("upline"));
        trxsukses.setText(map.get("trxtoday"));
        trxgagal.setText(map.get("trxgagaltoday"));
        downline.setText(map.get("downline"));
        status.setText(map.get("keterangan"));

        // Only "1" gets the success colour. Any other value colours the keterangan text as failed.
        // A missing "status" key throws, because equals is called on null.
        if(map.get("status").equals("1")) {
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
        } else {
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
        }

        // Every map must contain "iddata", or this equals call throws NullPointerException.
        if (map.get("iddata").equals("showmore")) {
            RelativeLayout kiri = (RelativeLayout) vi.findViewById(R.id.kiri);
            RelativeLayout tengah = (RelativeLayout) vi.findViewById(R.id.tengah);
            RelativeLayout kanan = (RelativeLayout) vi.findViewById(R.id.kanan);

            // The three blocks are hidden with GONE rather than INVISIBLE, so they take no space
            // and the marker text can fill the row.
            kiri.setVisibility(View.GONE);
            tengah.setVisibility(View.GONE);
            kanan.setVisibility(View.GONE);

            showmore.setVisibility(View.VISIBLE);
            showmore.setGravity(Gravity.CENTER);
            showmore.setGravity(Gravity.CENTER);
            showmore.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            showmore.setTypeface(null, Typeface.NORMAL);

        } else {

            // Even positions such as 0 get bgrow and odd ones such as 1 get bgrow2, which gives
            // striped rows.
            parentList.setBackgroundResource( (isOdd(position)) ? R.drawable.bgrow2 : R.drawable.bgrow);
            RelativeLayout kiri = (RelativeLayout) vi.findViewById(R.id.kiri);
            RelativeLayout tengah = (RelativeLayout) vi.findViewById(R.id.tengah);
            RelativeLayout kanan = (RelativeLayout) vi.findViewById(R.id.kanan);

            // Shows the blocks again, since a recycled view may come from a marker row where they
            // were hidden.
            kiri.setVisibility(View.VISIBLE);
            tengah.setVisibility(View.VISIBLE);
            kanan.setVisibility(View.VISIBLE);

            showmore.setVisibility(View.GONE);
            kodereseller.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            kodereseller.setTypeface(null, Typeface.BOLD);

            // This cast requires kodereseller to be a child of a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) kodereseller.getLayoutParams();
            // A subject of 0 removes any centring rule, so a bold code returns to its layout
            // position on a reused view.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL,0);

            kodereseller.setLayoutParams(lp);
        }
        return vi;
    }

    /**
     * Checks the lowest bit. For example, 6 & 1 is 0, so 6 is even.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0; }
}
