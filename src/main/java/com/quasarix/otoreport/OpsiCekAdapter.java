/*
 * Backs a RecyclerView of selectable product options, each a string map with kodeproduk,
 * keterangan, harga and itemId, and lets a search constraint narrow them. The adapter keeps the
 * full list and a filtered list that starts as the same list. Binding and counting read only the
 * filtered one. OpsiFilter builds a new filtered list from the full one and swaps it in. Each
 * bound row forwards clicks to the listener with its map, its background view and its position,
 * while setSelectedItemPosition decides which row is drawn highlighted.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class OpsiCekAdapter extends RecyclerView.Adapter<OpsiCekAdapter.ViewHolder> implements Filterable {

    private Activity activity;
    /**
     * data is never changed here. filteredList is what the RecyclerView shows and may be the same
     * object as data.
     */
    private ArrayList<HashMap<String, String>> data, filteredList;
    private LayoutInflater inflater=null;
    /**
     * Only the row whose position equals this value is highlighted, so -1 highlights none.
     */
    private int mSelectedPosition = -1;
    private OpsiFilter opsiFilter;
    private final OnItemClickListener listener;

    public OpsiCekAdapter(Activity a, ArrayList<HashMap<String, String>> d, OnItemClickListener listener) {
        activity = a;
        this.data=d;
        filteredList=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView kodeproduk, keterangan, harga, iddata;
        private final View parentlist;

        public ViewHolder(View view){
            super(view);

            kodeproduk = (TextView)view.findViewById(R.id.kodeproduk);
            keterangan = (TextView)view.findViewById(R.id.keterangan);
            harga = (TextView)view.findViewById(R.id.harga);
            iddata = (TextView)view.findViewById(R.id.iddata);
            parentlist = view.findViewById(R.id.parentlist);
        }

        public void bind(final HashMap<String, String> item, final OnItemClickListener listener, int position) {

            // The position is the one captured at bind time and refers to the filtered list, not
            // the full list.
            itemView.setOnClickListener(v -> listener.onItemClick(item, parentlist, position));

        }

        public TextView getKodeprodukView(){
            return kodeproduk;
        }

        public TextView getKeteranganView(){
            return keterangan;
        }

        public TextView getHargaView(){
            return harga;
        }

        public TextView getIddataView(){
            return iddata;
        }

        public View getParentlistView(){
            return parentlist;
        }
    }

    @NonNull
    @Override
    public OpsiCekAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Inflating against the parent with attachToRoot false keeps the layout's own size
        // parameters and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tombolopsicek, viewGroup, false);

        return new ViewHolder(view);

    }

    /**
     * Indexes the filtered list, so positions from clicks and selection match what is on screen.
     */
    public HashMap<String, String> getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position){
        HashMap<String, String> item = getItem(position);

        final TextView kodeproduk = viewHolder.getKodeprodukView();
        final TextView keterangan = viewHolder.getKeteranganView();
        final TextView harga = viewHolder.getHargaView();

        kodeproduk.setText(item.get("kodeproduk"));
        keterangan.setText(item.get("keterangan"));
        harga.setText(item.get("harga"));

        viewHolder.getIddataView().setText(item.get("itemId"));

        int warnatext, background;
        // Selected and unselected rows both set all three text colors and the background, so a
        // recycled holder never keeps the previous row's highlight.
        if (mSelectedPosition == position){
            warnatext = R.color.selecttextopsitombol;
            background = R.drawable.bgselecttombolqty;

            kodeproduk.setTextColor(ContextCompat.getColor(activity, warnatext));
            keterangan.setTextColor(ContextCompat.getColor(activity, warnatext));
            harga.setTextColor(ContextCompat.getColor(activity, warnatext));

        }else{
            warnatext = R.color.textopsitombol;
            background = R.drawable.bgtombolqty;

            kodeproduk.setTextColor(ContextCompat.getColor(activity, warnatext));
            keterangan.setTextColor(ContextCompat.getColor(activity, warnatext));
            harga.setTextColor(ContextCompat.getColor(activity, warnatext));
        }

        viewHolder.getParentlistView().setBackgroundResource(background);

        viewHolder.bind(item, listener, position);

    }

    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * This only stores the position, so the caller must refresh the list, for example with
     * notifyDataSetChanged, before the highlight moves. The position refers to the filtered list,
     * so changing the filter can move the highlight onto a different item.
     */
    public void setSelectedItemPosition(int position) {
        mSelectedPosition = position;
    }

    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> item, View view, int pos);
    }

    @Override
    public Filter getFilter() {
        // The filter is created once and reused, so repeated getFilter calls share the same
        // filter.
        if (opsiFilter == null) {
            opsiFilter = new OpsiFilter();
        }
        return opsiFilter;
    }

    private class OpsiFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A non-empty constraint keeps items whose kodeproduk or keterangan contains it,
            // ignoring case; for "pln", both "PLN20" and "Token PLN" match. A null or empty
            // constraint restores the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<HashMap<String, String>> filterList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < data.size(); i++) {
                    if ((data.get(i).get("kodeproduk").toLowerCase())
                            .contains(constraint.toString().toLowerCase()) || (data.get(i).get("keterangan").toLowerCase())
                            .contains(constraint.toString().toLowerCase())) {
                        filterList.add(data.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = data.size();
                results.values = data;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the filter result and redraws all rows. The selected
            // position is left unchanged.
            filteredList = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }
}
