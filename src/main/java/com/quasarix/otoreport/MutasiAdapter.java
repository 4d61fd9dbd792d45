/*
 * Fills each row of a list of account movements from a list of string maps, one map per row, keyed
 * by idmutasi, jumlah, keterangan, tanggal, saldo, jenis and piutang. getView reuses a recycled
 * row when one is passed in, binds the texts and then styles the row. A row whose idmutasi is
 * "showmore" gets centered, plain amount text and its own background. Every other row gets bold
 * top-left text, a description color chosen by jenis, and a background that is either a failure
 * drawable or alternates by position.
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

public class MutasiAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;

    public MutasiAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row's map, so callers that need the data
        // must index the list they passed in.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View vi, ViewGroup parent) {
        View vw = vi;
        // A new row is inflated only when the list has none to recycle. A recycled row keeps the
        // text, colors, gravity and layout rules left by its previous binding, which is why both
        // branches below set the same properties.
        if(vi == null)
            vw = inflater.inflate(R.layout.listmutasi_row, null);

        TextView idmutasi = (TextView)vw.findViewById(R.id.idmutasi);
        TextView jumlah = (TextView)vw.findViewById(R.id.jumlah);
        TextView keterangan = (TextView)vw.findViewById(R.id.keterangan);
        TextView tanggal = (TextView)vw.findViewById(R.id.tanggal);
        TextView saldo = (TextView)vw.findViewById(R.id.saldo);
        TextView statuspiutang = (TextView)vw.findViewById(R.id.statuspiutang);

        View parentlist = vw.findViewById(R.id.parentlist);

        HashMap<String, String> hasil = data.get(position);

        idmutasi.setText(hasil.get("idmutasi"));
        jumlah.setText(hasil.get("jumlah"));
        keterangan.setText(hasil.get("keterangan"));
        tanggal.setText(hasil.get("tanggal"));
        saldo.setText(hasil.get("saldo"));
        String statustransaksi = hasil.get("jenis");
        String piutang = hasil.get("piutang");

        int warnatextkonten = R.color.warnatextkonten;
        int warnatextstatussukses = R.color.warnatextstatussukses;
        int warnatextstatusproses = R.color.warnatextstatusproses;
        int warnatextstatusgagal = R.color.warnatextstatusgagal;

        int lpadding = parentlist.getPaddingLeft();
        int tpadding = parentlist.getPaddingTop();
        int rpadding = parentlist.getPaddingRight();
        int bpadding = parentlist.getPaddingBottom();
        int bgrow = R.drawable.bgrow;
        int bgrow2 = R.drawable.bgrow2;
        parentlist.setPadding(lpadding, tpadding, rpadding, bpadding);

        // The "showmore" row is the sentinel entry, and its amount text is centered by both
        // gravity and the RelativeLayout centering rules.
        if (hasil.get("idmutasi").equals("showmore")){
            jumlah.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            jumlah.setGravity(Gravity.CENTER);
            jumlah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            jumlah.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jumlah.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            jumlah.setLayoutParams(lp);

            statuspiutang.setText("");

        }else{

            jumlah.setTextColor(ContextCompat.getColor(activity, warnatextkonten));
            jumlah.setTypeface(null, Typeface.BOLD);
            jumlah.setGravity(Gravity.TOP | Gravity.START);

            // The description color defaults to the in-process color. "G" switches it to the
            // failure color and the failure background, "T" switches it to the success color, and
            // any other jenis keeps the default.
            int warnatext = warnatextstatusproses;
            if (statustransaksi.equals("G")){
                warnatext = warnatextstatusgagal;
                parentlist.setBackgroundResource(R.drawable.gagal);
            }else if (statustransaksi.equals("T")){
                warnatext = warnatextstatussukses;
                // Even positions get bgrow and odd ones get bgrow2, so rows 0, 1 and 2 come out
                // bgrow, bgrow2 and bgrow, giving striped rows.
                if (!isOdd(position)){
                    parentlist.setBackgroundResource(bgrow);
                }else{
                    parentlist.setBackgroundResource(bgrow2);
                }
            }else{
                if (!isOdd(position)){
                    parentlist.setBackgroundResource(bgrow);
                }else{
                    parentlist.setBackgroundResource(bgrow2);
                }
            }

            // The receivable label appears only when jenis is "1" and piutang is "1". Any other
            // row clears it, so a recycled row does not keep an old label.
            if (statustransaksi.equals("1") && piutang.equals("1")){
                statuspiutang.setText("("+activity.getString(R.string.piutang)+")");
            }else{
                statuspiutang.setText("");
            }

            keterangan.setTextColor(ContextCompat.getColor(activity, warnatext));

            // Passing 0 as the anchor removes any centering rules a recycled "showmore" row may
            // still carry, so normal rows stay at their layout position.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)jumlah.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            jumlah.setLayoutParams(lp);
        }

        return vw;
    }

    /**
     * Tests the lowest bit: 5 & 1 is 1, so 5 is odd, and 4 & 1 is 0. This also holds for negative
     * values in two's complement.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0; }
}
