/*
 * Binds balance movement rows to a RecyclerView using the listpiutangtrfsaldo_row layout, with the
 * same styling rules as the ListView transfer adapter. onCreateViewHolder inflates a row, and its
 * ViewHolder looks the views up once, so onBindViewHolder only restyles them from the row map at
 * position i. Each bind also attaches click and long-click handlers. They pass the row map, the
 * row's parentlist view and the position to the listeners given to the constructor. The
 * constructor's list is kept as is, so items added to it later are shown only after the usual
 * notify calls.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class RekapPiutangMutasiAdapter extends RecyclerView.Adapter<RekapPiutangMutasiAdapter.ViewHolder> {

    /**
     * Both listeners are called without a null check from the handlers set in bind, so they must
     * be non-null.
     */
    private final OnItemClickListener listener;
    private final OnItemLongClickListener longlistener;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;

    public RekapPiutangMutasiAdapter(Activity a, ArrayList<HashMap<String, String>> d, OnItemClickListener listener, OnItemLongClickListener longlistener) {
        activity = a;
        data = d;
        this.listener = listener;
        this.longlistener = longlistener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false applies the RecyclerView's layout
        // params while leaving it to the RecyclerView to add the view.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listpiutangtrfsaldo_row, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Every visual property is reassigned because a ViewHolder may still carry styling from a row
     * bound to it earlier.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final TextView waktu = viewHolder.getWaktu();
        final View parentList = viewHolder.getParentList();
        final TextView idmutasi = viewHolder.getIdMutasi();
        final TextView statuspiutang = viewHolder.getStatusPiutang();
        final TextView keterangan = viewHolder.getKeterangan();
        final TextView keteranganpiutang = viewHolder.getKeteranganPiutang();
        final TextView harga = viewHolder.getHarga();
        final TextView piutang = viewHolder.getPiutang();

        final HashMap<String, String> dataproduk = data.get(i);

        String status = dataproduk.get("status");
        parentList.setPadding(parentList.getPaddingLeft(),parentList.getPaddingTop(),parentList.getPaddingRight(),parentList.getPaddingBottom());

        idmutasi.setText(dataproduk.get("idmutasi"));
        keterangan.setText(dataproduk.get("keterangan"));
        String jenis = dataproduk.get("jenis");
        waktu.setText(dataproduk.get("tanggal"));
        keteranganpiutang.setText(dataproduk.get("keteranganpiutang"));
        harga.setText(dataproduk.get("jumlah"));
        piutang.setText(dataproduk.get("nominalpiutang"));
        statuspiutang.setText(dataproduk.get("piutang"));

        // GONE removes an empty note from the layout entirely; the key must be present, since
        // equals is called on it.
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
            // 'G' gives failure colours and 'T' gives success. Any other code gets the in-progress
            // colour but still alternates bgrow and bgrow2, so position 3 gets bgrow2 here,
            // whereas the ListView transfer adapter leaves it with no background.
            if(jenis.equals("G")) {
                color = R.color.warnatextstatusgagal;
                parentList.setBackgroundResource(R.drawable.gagal);
            } else if(jenis.equals("T")) {
                color = R.color.warnatextstatussukses;
                if(!isOdd(i)) {
                    parentList.setBackgroundResource(R.drawable.bgrow);
                } else {
                    parentList.setBackgroundResource(R.drawable.bgrow2);
                }
            } else {
                color = R.color.warnatextstatusproses;
                if(!isOdd(i)) {
                    parentList.setBackgroundResource(R.drawable.bgrow);
                } else {
                    parentList.setBackgroundResource(R.drawable.bgrow2);
                }
            }
            // The debt label appears only when 'jenis' is "1" and 'piutang' is "1"; every other
            // row clears it, replacing the raw value set earlier.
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
            // Restores the bold text and top-start gravity that the sentinel branch changes, so a
            // recycled holder looks like a normal row again.
            keterangan.setTypeface(null, Typeface.BOLD);
            keterangan.setGravity(Gravity.TOP | Gravity.START);
            // addRule with 0 removes the centering rules a previously bound sentinel row may have
            // left.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) keterangan.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL,0);
            param.addRule(RelativeLayout.CENTER_VERTICAL,0);
            keterangan.setLayoutParams(param);
        }

        // Handlers are attached again on every bind, so the captured item and position match the
        // row just bound.
        viewHolder.bind(data.get(i), listener, longlistener, i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Lowest-bit parity test used for the alternating backgrounds: 0 is even, 1 is odd.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0;}
    /**
     * Holds one row's views, found once in the constructor so that binding does not repeat
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView waktu;
        private final View parentlist;
        private final TextView idmutasi;
        private final TextView statuspiutang;
        private final TextView keterangan;
        private final TextView keteranganpiutang;
        private final TextView harga;
        private final TextView piutang;

        public ViewHolder(View view) {
            super(view);

            waktu = (TextView) view.findViewById(R.id.waktu);
            parentlist = view.findViewById(R.id.parentlist);
            idmutasi = (TextView) view.findViewById(R.id.idmutasi);
            statuspiutang = (TextView) view.findViewById(R.id.statuspiutang);
            keterangan = (TextView) view.findViewById(R.id.keterangan);
            keteranganpiutang = (TextView) view.findViewById(R.id.keteranganpiutang);
            harga = (TextView) view.findViewById(R.id.harga);
            piutang = (TextView) view.findViewById(R.id.piutang);
        }

        /**
         * Replaces any handlers from an earlier bind on itemView. Both handlers report the
         * parentlist view rather than itemView itself.
         */
        public void bind(final HashMap<String, String> item, final OnItemClickListener listener, final OnItemLongClickListener longlistener, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    listener.onItemClick(item, parentlist, position);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returns the listener's result; true tells the view system the long press was
                    // handled.
                    return longlistener.onItemLongClick(item, parentlist, position);
                }
            });
        }

        public TextView getWaktu() {
            return waktu;
        }
        public View getParentList() {
            return parentlist;
        }
        public TextView getIdMutasi() {
            return idmutasi;
        }
        public TextView getStatusPiutang() {
            return statuspiutang;
        }
        public TextView getKeterangan() {
            return keterangan;
        }
        public TextView getKeteranganPiutang() {
            return keteranganpiutang;
        }
        public TextView getHarga() {
            return harga;
        }
        public TextView getPiutang() {
            return piutang;
        }
    }
    /**
     * Receives the row map, its parentlist view and the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onItemClick(HashMap<String, String> item, View view, int position);
    }
    /**
     * Returning true consumes the long press.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(HashMap<String, String> item, View view, int position);
    }
}
