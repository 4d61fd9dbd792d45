/*
 * Backs a RecyclerView of plain text options, where each string becomes a row showing the text and
 * its index. Clicking a row passes the index, the text and the row's background view to the
 * listener. The row whose index equals the selected position is drawn highlighted.
 */
package com.quasarix.otoreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OpsiSimpelAdapter extends RecyclerView.Adapter<OpsiSimpelAdapter.ViewHolder> {

    private ArrayList<String> data;
    /**
     * This field is static, so the selection is shared by every instance of this adapter and
     * outlives any one list. The default of 100 matches no index in a list of 100 or fewer items.
     */
    private static int mSelectedPosition = 100;
    private final OpsiSimpelAdapterListener listener;

    public OpsiSimpelAdapter(ArrayList<String> d, OpsiSimpelAdapterListener listener) {
        data = d;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView opsi, iddata;
        private final View parentlist;

        public ViewHolder(View view){
            super(view);

            iddata = (TextView)view.findViewById(R.id.iddata);
            opsi = (TextView)view.findViewById(R.id.opsi);
            parentlist = view.findViewById(R.id.parentlist);
        }

        /**
         * Text, click handler, color and background are all set on every bind, so a recycled
         * holder carries nothing over from the row it showed before.
         */
        public void bind(final String text, int index, final OpsiSimpelAdapterListener listener) {
            iddata.setText(String.valueOf(index));
            opsi.setText(text);

            // The listener receives the index this holder was last bound with, which is the
            // adapter position passed in by onBindViewHolder.
            itemView.setOnClickListener(v -> listener.onMessageRowClicked(index, text, parentlist));

            int warnatext, background;
            if (mSelectedPosition == index){

                warnatext = R.color.selecttextopsitombol;
                background = R.drawable.bgselecttombolqty;

                opsi.setTextColor(ContextCompat.getColor(parentlist.getContext(), warnatext));
            }else{
                warnatext = R.color.textopsitombol;
                background = R.drawable.bgtombolqty;

                opsi.setTextColor(ContextCompat.getColor(parentlist.getContext(), warnatext));
            }

            parentlist.setBackgroundResource(background);

        }
    }

    @NonNull
    @Override
    public OpsiSimpelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.opsisimpel, viewGroup, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        viewHolder.bind(data.get(position), position, listener);

    }
    public int getItemCount() {
        return data.size();
    }

    /**
     * Changes the shared selection for all instances but redraws nothing; rows pick up the new
     * highlight only when they are bound again.
     */
    public void setSelectedItemPosition(int position){
        mSelectedPosition = position;
    }
    public interface OpsiSimpelAdapterListener {
        void onMessageRowClicked(int position, String datas, View view);
    }
}
