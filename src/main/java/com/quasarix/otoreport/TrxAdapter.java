/*
 * Binds a list of string maps, one per row, to views inflated from listtrx_row, copying fixed keys
 * into text fields and styling each row by its "status" value. A map whose "idtrx" is "showmore"
 * is drawn as a centred marker row instead of a transaction. Rows are reused through convertView,
 * so each branch of getView sets colour, typeface, gravity, background and centring rules again,
 * and no style from an earlier row carries over.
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
import java.util.Objects;

public class TrxAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Rows are read by position on every getView call. The field holds the caller's list
     * reference, not a copy.
     */
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;


    public TrxAdapter(Activity a, ArrayList<HashMap<String, String>> datanya) {
        activity = a;
        data = datanya;
        // The inflater is fetched from the activity once and then used for every newly created
        // row.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the row map. Code that needs the row data
        // must index the list itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A view is inflated only when the list offers none to recycle. A recycled view still
        // carries the styling of the row it last showed.
        if (vi == null)
            vi = inflater.inflate(R.layout.listtrx_row, null);

        TextView notujuan = (TextView)vi.findViewById(R.id.notujuan);
        TextView notujuancp = (TextView)vi.findViewById(R.id.notujuancp);
        TextView keterangan = (TextView)vi.findViewById(R.id.keterangan);
        TextView waktu = (TextView)vi.findViewById(R.id.waktu);
        View parentList = vi.findViewById(R.id.parentlist);
        TextView idtrx = (TextView) vi.findViewById(R.id.idtrx);
        TextView saldo = (TextView) vi.findViewById(R.id.saldo);
        TextView textpiutang = (TextView) vi.findViewById(R.id.statuspiutang);

        HashMap<String, String> map = data.get(position);
        // Read for every row but used only outside the showmore branch. There it must be non-null,
        // because equals is called on it.
        String statustrx = map.get("status");

        parentList.setPadding( parentList.getPaddingLeft(),parentList.getPaddingTop(),parentList.getPaddingRight(),parentList.getPaddingBottom() );

        notujuan.setText(map.get("notujuan"));
        notujuancp.setText(map.get("notujuancp"));
        keterangan.setText(map.get("keterangan"));
        waktu.setText(map.get("waktu"));
        saldo.setText(map.get("saldo"));
        idtrx.setText(map.get("idtrx"));

        int warnatextstatus;
        int drawable_bg_status;

        // Every map needs an "idtrx" key. A missing key yields null, and equals then throws
        // NullPointerException.
        if (map.get("idtrx").equals("showmore")) {

            notujuan.setGravity(Gravity.CENTER);
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            notujuan.setTypeface(null, Typeface.NORMAL);
            parentList.setBackgroundResource(R.drawable.bgshowmore);
            // The cast requires notujuan to sit inside a RelativeLayout. The centring rules added
            // here stay on a recycled view's params until the other branch clears them.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            notujuan.setLayoutParams(lp);
            textpiutang.setText("");

        } else {

            // Statuses "0" to "3" count as pending (warnatextstatusproses, menunggu background),
            // "20" as success, and any other string as failed.
            if (statustrx.equals("0") || statustrx.equals("1") || statustrx.equals("2") || statustrx.equals("3")){
                warnatextstatus = R.color.warnatextstatusproses;
                drawable_bg_status = R.drawable.menunggu;
                textpiutang.setText("");
            }  else if (statustrx.equals("20")){
                warnatextstatus = R.color.warnatextstatussukses;
                // Only successful rows get alternating backgrounds: position 4 gets bgrow and
                // position 5 gets bgrow2.
                drawable_bg_status = isOdd(position) ? R.drawable.bgrow2 : R.drawable.bgrow;
                // Objects.equals accepts a missing "piutang" key, so such a row shows no label.
                if( Objects.equals(map.get("piutang"), "1") ) {
                    textpiutang.setText("(" + activity.getString(R.string.piutang) + ")");
                } else {
                    textpiutang.setText("");
                }
            } else {
                warnatextstatus = R.color.warnatextstatusgagal;
                drawable_bg_status = R.drawable.gagal;
                textpiutang.setText("");
            }

            keterangan.setTextColor(ContextCompat.getColor(activity, warnatextstatus));
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            notujuan.setTypeface(null, Typeface.BOLD);
            notujuan.setGravity(Gravity.TOP | Gravity.START);
            parentList.setBackgroundResource(drawable_bg_status);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();

            // Passing 0 as the subject removes the centring rules that the showmore branch may
            // have left on this view.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL,0);

            notujuan.setLayoutParams(lp);

        }

        return vi;
    }

    /**
     * Tests the lowest bit, so negative values also work: -3 & 1 is 1, which counts as odd.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0; }
}
