/*
 * Renders each entry of a list of string maps as a row of the listpiutang_row layout for an
 * AdapterView. getView reuses the recycled row when one is offered and fills its text fields from
 * fixed map keys. It then styles the row by two tests: an 'idtrx' of "showmore" turns the row into
 * a centered load-more cell, and otherwise the 'status' string selects text colour, background and
 * the debt label. Rows are recycled, so each styling choice is set on every path and nothing from
 * a previously shown row carries over. getCount reads the size of the list the constructor
 * received on every call, so changes made to that list later are counted.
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

public class PiutangAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    /**
     * Rows in display order. Each map must hold 'keteranganpiutang', 'idtrx' and 'status', because
     * equals is called on those values, and success rows also need 'piutang'.
     */
    private ArrayList<HashMap<String, String>> data;

    public PiutangAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the row map, so callers that want the data index the
     * list directly.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String, String> dataproduk;
        View vi = convertView;
        // A new row is inflated only when no recycled view is offered; a reused view keeps
        // whatever a previous call set, which is why each visual property below is assigned on all
        // paths.
        if (convertView == null)
            vi = inflater.inflate(R.layout.listpiutang_row, null);

        final TextView notujuan = (TextView) vi.findViewById(R.id.notujuan);
        final TextView notujuancp = (TextView) vi.findViewById(R.id.notujuancp);
        final TextView statustrx = (TextView) vi.findViewById(R.id.statustrx);
        final TextView waktu = (TextView) vi.findViewById(R.id.waktu);
        final View parentList = vi.findViewById(R.id.parentlist);
        final TextView idtrx = (TextView) vi.findViewById(R.id.idtrx);
        final TextView statuspiutang = (TextView) vi.findViewById(R.id.statuspiutang);
        final TextView keteranganpiutang = (TextView) vi.findViewById(R.id.keteranganpiutang);
        final TextView harga = (TextView) vi.findViewById(R.id.harga);
        final TextView piutang = (TextView) vi.findViewById(R.id.piutang);

        dataproduk = data.get(position);

        String status = dataproduk.get("status");
        parentList.setPadding(parentList.getPaddingLeft(),parentList.getPaddingTop(),parentList.getPaddingRight(),parentList.getPaddingBottom());

        notujuan.setText(dataproduk.get("notujuan"));
        notujuancp.setText(dataproduk.get("notujuancp"));
        statustrx.setText(dataproduk.get("keterangan"));
        waktu.setText(dataproduk.get("waktu"));
        idtrx.setText(dataproduk.get("idtrx"));
        keteranganpiutang.setText(dataproduk.get("keteranganpiutang"));
        harga.setText(dataproduk.get("harga"));
        piutang.setText(dataproduk.get("nominalpiutang"));

        // GONE rather than INVISIBLE, so an empty note takes no space in the row.
        if (dataproduk.get("keteranganpiutang").equals("")) {
            keteranganpiutang.setVisibility(View.GONE);
        } else {
            keteranganpiutang.setVisibility(View.VISIBLE);
        }

        // The sentinel idtrx "showmore" marks the load-more item. Only notujuan is restyled and
        // centered through RelativeLayout rules, and the debt label is cleared.
        if(dataproduk.get("idtrx").equals("showmore")) {
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setGravity(Gravity.CENTER);
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            notujuan.setTypeface(null, Typeface.NORMAL);
            parentList.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL);
            param.addRule(RelativeLayout.CENTER_VERTICAL);
            notujuan.setLayoutParams(param);
            statuspiutang.setText("");
        } else {
            int color;
            // Status codes "0" to "3" count as in progress and blank both the transaction note and
            // the debt label. "20" is success, and any other code, for example "45", falls to the
            // failure styling.
            if(status.equals("0")||status.equals("1")||status.equals("2")||status.equals("3")) {
                color = R.color.warnatextstatusproses;
                parentList.setBackgroundResource(R.drawable.menunggu);
                statustrx.setText("");
                statuspiutang.setText("");
            } else if(status.equals("20") ) {
                color = R.color.warnatextstatussukses;
                // Success rows alternate backgrounds by position parity: position 4 gets bgrow,
                // position 5 gets bgrow2.
                if(!isOdd(position)) {
                    parentList.setBackgroundResource(R.drawable.bgrow);
                } else {
                    parentList.setBackgroundResource(R.drawable.bgrow2);
                }
                // The debt label appears only on successful rows whose 'piutang' is "1"; otherwise
                // it is cleared so a recycled row does not keep it.
                if(dataproduk.get("piutang").equals("1")) {
                    statuspiutang.setText(activity.getString(R.string.piutang));
                } else {
                    statuspiutang.setText("");
                }
            } else {
                color = R.color.warnatextstatusgagal;
                parentList.setBackgroundResource(R.drawable.gagal);
                statuspiutang.setText("");
            }
            statustrx.setTextColor(ContextCompat.getColor(activity, color));
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            notujuan.setTypeface(null, Typeface.BOLD);
            notujuan.setGravity(Gravity.TOP | Gravity.START);
            // addRule with 0 removes the centering rules a recycled showmore row may have added,
            // returning notujuan to its normal place in the layout.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            param.addRule(RelativeLayout.CENTER_VERTICAL,0);
            notujuan.setLayoutParams(param);
        }

        return vi;
    }
    /**
     * Tests the lowest bit, so 0, 2 and 4 are even and 1, 3 and 5 are odd.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0;}
}
