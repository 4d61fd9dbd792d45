/*
 * Shows a list of string maps as rows of the listpiutang_row layout in a RecyclerView.
 * onBindViewHolder reads each map by key, fills the cached TextViews in the ViewHolder and picks a
 * style. A row whose "idtrx" is "showmore" gets a centred look; every other row is coloured by its
 * "status" value. bind then forwards clicks and long clicks to the caller's listeners with the
 * map, the parentlist view and the position. The caller's list is kept by reference, so changes to
 * it only appear after the caller notifies the adapter.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class RekapPiutangTrxAdapter extends RecyclerView.Adapter<RekapPiutangTrxAdapter.ViewHolder>{
    /**
     * The rows shown, in display order; getItemCount reports its size and onBindViewHolder indexes
     * it by position.
     */
    private ArrayList<HashMap<String,String>> data;
    private final OnItemClickListener listener;
    private final OnItemLongClickListener longlistener;
    /**
     * Used only to resolve colours and the piutang string while binding.
     */
    private Activity activity;
    /**
     * Finds each row view once when the holder is created, so binding a recycled row does no view
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView notujuan;
        private final TextView notujuancp;
        private final TextView statustrx;
        private final TextView waktu;
        /**
         * The view handed to the listeners and the one whose background is restyled for each row.
         */
        private final View parentlist;

        private final TextView idtrx;
        private final TextView statuspiutang;
        private final TextView keteranganpiutang;
        private final TextView harga;
        private final TextView piutang;

        public ViewHolder(View itemView) {
            // Provide a direct reference to each of the views with data items
            super(itemView);
            notujuan = (TextView) itemView.findViewById(R.id.notujuan);
            notujuancp = (TextView) itemView.findViewById(R.id.notujuancp);
            statustrx = (TextView) itemView.findViewById(R.id.statustrx);
            waktu = (TextView) itemView.findViewById(R.id.waktu);
            parentlist = itemView.findViewById(R.id.parentlist);

            idtrx = (TextView) itemView.findViewById(R.id.idtrx);
            statuspiutang = (TextView) itemView.findViewById(R.id.statuspiutang);
            keteranganpiutang = (TextView) itemView.findViewById(R.id.keteranganpiutang);
            harga = (TextView) itemView.findViewById(R.id.harga);
            piutang = (TextView) itemView.findViewById(R.id.piutang);
        }
        /**
         * Replaces the listeners on every bind because holders are recycled. The position they
         * report is the one from this bind. Both listeners are called without a null check, so
         * both must be non-null.
         */
        public void bind(final HashMap<String,String> item, final OnItemClickListener listener, final OnItemLongClickListener longlistener, int position){
            itemView.setOnClickListener(v -> listener.onItemClick(item, parentlist, position));
            itemView.setOnLongClickListener(v -> {
                // The boolean goes back to the view system; returning true consumes the long
                // press, so no click follows it.
                return longlistener.onItemLongClick(item, parentlist, position);
            });
        }
        public TextView getNoTujuan(){
            return notujuan;
        }
        public TextView getNoTujuanCp(){
            return notujuancp;
        }
        public TextView getStatusTrx(){
            return statustrx;
        }
        public TextView getWaktu(){
            return waktu;
        }
        public View getParentList(){
            return parentlist;
        }

        public TextView getIdTrx(){
            return idtrx;
        }
        public TextView getStatusPiutang(){
            return statuspiutang;
        }
        public TextView getKeteranganPiutang(){
            return keteranganpiutang;
        }
        public TextView getHarga(){
            return harga;
        }
        public TextView getPiutang(){
            return piutang;
        }
    }

    // Pass in the data list into the constructor
    public RekapPiutangTrxAdapter(Activity activity, ArrayList<HashMap<String,String>> data, OnItemClickListener listener, OnItemLongClickListener longlistener) {
        this.activity = activity;
        this.data = data;
        this.listener = listener;
        this.longlistener = longlistener;
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public @NonNull
    RekapPiutangTrxAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View view = inflater.inflate(R.layout.listpiutang_row, parent, false);

        // Return a new holder instance
        return new RekapPiutangTrxAdapter.ViewHolder(view);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(@NonNull RekapPiutangTrxAdapter.ViewHolder viewHolder, final int position) {
        // Get the data model based on position
        HashMap<String, String> hashdata = data.get(position);

        // Set item views based on your views and data model
        TextView notujuan = viewHolder.getNoTujuan();
        TextView notujuancp = viewHolder.getNoTujuanCp();
        TextView statustrx = viewHolder.getStatusTrx();
        TextView waktu = viewHolder.getWaktu();
        View parentlist = viewHolder.getParentList();
        TextView idtrx = viewHolder.getIdTrx();
        TextView statuspiutang = viewHolder.getStatusPiutang();
        TextView keteranganpiutang = viewHolder.getKeteranganPiutang();
        TextView harga = viewHolder.getHarga();
        TextView piutang = viewHolder.getPiutang();
        // Read here but used only in the branch for rows other than "showmore".
        String status = hashdata.get("status");
        parentlist.setPadding(parentlist.getPaddingLeft(),parentlist.getPaddingTop(),parentlist.getPaddingRight(),parentlist.getPaddingBottom());
        notujuan.setText(hashdata.get("notujuan"));
        notujuancp.setText(hashdata.get("notujuancp"));
        statustrx.setText(hashdata.get("keterangan"));
        waktu.setText(hashdata.get("waktu"));

        idtrx.setText(hashdata.get("idtrx"));
        keteranganpiutang.setText(hashdata.get("keteranganpiutang"));
        harga.setText(hashdata.get("harga"));
        piutang.setText(hashdata.get("nominalpiutang"));

        // GONE rather than INVISIBLE, so an empty note takes no space in the row.
        if(hashdata.get("keteranganpiutang").equals("")){
            keteranganpiutang.setVisibility(View.GONE);
        }else{
            keteranganpiutang.setVisibility(View.VISIBLE);
        }


        // Holders are recycled, so each style set in one branch must be undone in the other. For
        // example, the centring rules added here are removed again in the else branch.
        if(hashdata.get("idtrx").equals("showmore")){
            notujuan.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            notujuan.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

            //Warna Text dan Style
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            notujuan.setTypeface(null, Typeface.NORMAL);

            //Background
            parentlist.setBackgroundResource(R.drawable.bgshowmore);

            // The cast requires notujuan to sit inside a RelativeLayout in listpiutang_row.
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();
            lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lparams.addRule(RelativeLayout.CENTER_VERTICAL);
            notujuan.setLayoutParams(lparams);
            // Cleared because a recycled view may still hold the piutang label from an earlier
            // row.
            statuspiutang.setText("");
        }else{
            int warnatext;
            // Status "0" to "3" share one style and "20" has its own. Any other value falls to the
            // last branch.
            if(status.equals("0") || status.equals("1") || status.equals("2") || status.equals("3")) {
                warnatext = R.color.warnatextstatusproses;
                parentlist.setBackgroundResource(R.drawable.menunggu);
                // Clears the "keterangan" text set earlier, so these rows show no status text;
                // this only works because it runs after that assignment.
                statustrx.setText("");
                statuspiutang.setText("");
            }else if(status.equals("20")) {
                warnatext = R.color.warnatextstatussukses;
                //set Backgroundnya
                if (isOdd(position)){
                    parentlist.setBackgroundResource(R.drawable.bgrow2);
                } else {
                    parentlist.setBackgroundResource(R.drawable.bgrow);
                }
                // Only a "piutang" value of exactly "1" shows the label; any other value leaves
                // the field blank.
                if(hashdata.get("piutang").equals("1")){
                    statuspiutang.setText(activity.getString(R.string.piutang));
                }else{
                    statuspiutang.setText("");
                }
            }else{
                warnatext = R.color.warnatextstatusgagal;
                //set Backgroundnya
                parentlist.setBackgroundResource(R.drawable.gagal);
                statuspiutang.setText("");
            }
            // Applied once after the branches, each of which has set warnatext.
            statustrx.setTextColor(ContextCompat.getColor(activity, warnatext));
            notujuan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            notujuan.setTypeface(null, Typeface.BOLD);
            // Restores the top-start alignment and bold style, in case this holder last showed a
            // "showmore" row.
            notujuan.setGravity(Gravity.TOP | Gravity.START);
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) notujuan.getLayoutParams();

            // Passing 0 as the subject removes the rule, which undoes the centring added for
            // "showmore" rows.
            lparams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            lparams.addRule(RelativeLayout.CENTER_VERTICAL, 0);

            notujuan.setLayoutParams(lparams);
        }



        // Listeners are attached last. data.get(position) is the same map as hashdata.
        viewHolder.bind(data.get(position), listener, longlistener, position);

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return data.size();
    }

    // Allows clicks events to be caught
    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> item, View v, int position);
    }
    // Allows long clicks events to be caught
    public interface OnItemLongClickListener {
        boolean onItemLongClick(HashMap<String, String> item, View v, int position);
    }
    /**
     * Tests the lowest bit: 5 & 1 is 1, so true; 4 & 1 is 0, so false.
     */
    boolean isOdd(int val) {
        return (val & 1) != 0;
    }
}
