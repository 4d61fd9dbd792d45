/*
 * Renders a list of string maps as rows of the listpiutangtrfsaldo_row layout, with balance
 * movements in place of transactions. getView fills the text fields from the row map. It then
 * either styles the row as the centered load-more cell when 'idmutasi' is "showmore", or colours
 * it by the one-letter 'jenis' code. The debt label first takes the raw 'piutang' value, but every
 * path then replaces it, so only the translated label or an empty string is shown.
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

public class PiutangTrfSaldoAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Static, so one inflater is shared by all instances and each constructor reassigns it.
     */
    private static LayoutInflater inflater = null;
    private ArrayList<HashMap<String, String>> data;

    public PiutangTrfSaldoAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> dataproduk;
        View vi = convertView;
        // When convertView is null a fresh row is inflated; otherwise the recycled row is
        // rewritten in place.
        if (convertView == null)
            vi = inflater.inflate(R.layout.listpiutangtrfsaldo_row, null);

        final TextView keterangan = (TextView) vi.findViewById(R.id.keterangan);
        final TextView waktu = (TextView) vi.findViewById(R.id.waktu);
        final View parentList = vi.findViewById(R.id.parentlist);
        final TextView idmutasi = (TextView) vi.findViewById(R.id.idmutasi);
        final TextView statuspiutang = (TextView) vi.findViewById(R.id.statuspiutang);
        final TextView keteranganpiutang = (TextView) vi.findViewById(R.id.keteranganpiutang);
        final TextView harga = (TextView) vi.findViewById(R.id.harga);
        final TextView piutang = (TextView) vi.findViewById(R.id.piutang);

        dataproduk = data.get(position);

        String status = dataproduk.get("status");
        parentList.setPadding(parentList.getPaddingLeft(),parentList.getPaddingTop(),parentList.getPaddingRight(),parentList.getPaddingBottom());

        idmutasi.setText(dataproduk.get("idmutasi"));
        keterangan.setText(dataproduk.get("keterangan"));
        // 'jenis' drives both the colour and the debt label below. Each row must carry it,
        // together with 'keteranganpiutang' and 'idmutasi', since equals is called on those
        // values.
        String jenis = dataproduk.get("jenis");
        waktu.setText(dataproduk.get("tanggal"));
        keteranganpiutang.setText(dataproduk.get("keteranganpiutang"));
        harga.setText(dataproduk.get("jumlah"));
        piutang.setText(dataproduk.get("nominalpiutang"));
        statuspiutang.setText(dataproduk.get("piutang"));

        // GONE removes an empty note from the layout entirely instead of leaving a blank gap.
        if (dataproduk.get("keteranganpiutang").equals("")) {
            keteranganpiutang.setVisibility(View.GONE);
        } else {
            keteranganpiutang.setVisibility(View.VISIBLE);
        }

        // The "showmore" sentinel row centers keterangan through RelativeLayout rules, uses the
        // show-more colour and background, and clears the debt label.
        if(dataproduk.get("idmutasi").equals("showmore")) {
            keterangan.setGravity(Gravity.CENTER);
            keterangan.setGravity(Gravity.CENTER);
            keterangan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            keterangan.setTypeface(null, Typeface.NORMAL);
            parentList.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) keterangan.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            keterangan.setLayoutParams(param);
            statuspiutang.setText("");
        } else {
            int color;
            // 'G' gives failure colours and background, and 'T' gives success with alternating
            // backgrounds. Any other code gets the in-progress colour; there, even positions get
            // bgrow and odd ones have their background removed with resource 0, so position 3
            // shows no drawable.
            if(jenis.equals("G")) {
                color = R.color.warnatextstatusgagal;
                parentList.setBackgroundResource(R.drawable.gagal);
            } else if(jenis.equals("T")) {
                color = R.color.warnatextstatussukses;
                if(!isOdd(position)) {
                    parentList.setBackgroundResource(R.drawable.bgrow);
                } else {
                    parentList.setBackgroundResource(R.drawable.bgrow2);
                }
            } else {
                color = R.color.warnatextstatusproses;
                if(!isOdd(position)) {
                    parentList.setBackgroundResource(R.drawable.bgrow);
                } else {
                    parentList.setBackgroundResource(0);
                }
            }
            // The label appears only when 'jenis' is "1" and 'piutang' is "1". Because "1" is
            // neither "G" nor "T", such rows take the in-progress colours above.
            if(jenis.equals("1")) {
                if(dataproduk.get("piutang").equals("1")) {
                    statuspiutang.setText(activity.getString(R.string.piutang));
                } else {
                    statuspiutang.setText("");
                }
            } else {
                statuspiutang.setText("");
            }
            keterangan.setTextColor(ContextCompat.getColor(activity, color));
            // Passing 0 removes the centering rules a recycled sentinel row may still carry.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) keterangan.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            param.addRule(RelativeLayout.CENTER_VERTICAL,0);
            keterangan.setLayoutParams(param);
        }

        return vi;
    }
    /**
     * Lowest-bit parity test: 0 is even, 1 is odd.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0;}
}
