/*
 * Shows a searchable price list in which each row map becomes a pricelist_row view with price, a
 * promo or new badge, optional points and an open or closed state. The adapter keeps the full list
 * and a filtered list; getCount, getItem and getView read only the filtered one. ProdukFilter
 * matches the query against product code and description, then swaps in the result and notifies
 * observers so the list redraws. A static helper groups digit strings into thousands with dots.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class PriceAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private static LayoutInflater inflater = null;
    /**
     * Full, unfiltered rows. The filter always searches this list rather than the current filtered
     * one, so widening a query brings earlier matches back.
     */
    private ArrayList<HashMap<String, String>> produkList;
    /**
     * Starts as the same list object as produkList, so every row shows until a filter publishes
     * results; publishResults replaces it.
     */
    private ArrayList<HashMap<String, String>> filteredList;
    private ProdukFilter produkFilter;

    public PriceAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        produkList = d;
        filteredList = produkList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Creates the filter up front; the return value is ignored here because getFilter caches
        // it in produkFilter.
        getFilter();
    }

    public int getCount() {
        return filteredList.size();
    }

    /**
     * Indexes the filtered list, so positions refer to what is displayed, not to the full list.
     */
    public HashMap<String, String> getItem(int position) {
        return filteredList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.pricelist_row, null);

        final TextView iddata = (TextView) vi.findViewById(R.id.iddata);
        final TextView enduser = (TextView) vi.findViewById(R.id.enduser);
        final TextView qty = (TextView) vi.findViewById(R.id.qty);
        final TextView cekbayar = (TextView) vi.findViewById(R.id.cekbayar);
        final TextView kodeproduk = (TextView) vi.findViewById(R.id.kodeproduk);
        final TextView operator = (TextView) vi.findViewById(R.id.operator);
        final TextView keterangan = (TextView) vi.findViewById(R.id.keterangan);
        final TextView poin = (TextView) vi.findViewById(R.id.poin);
        final View parentList = vi.findViewById(R.id.parentlist);
        final TextView hargamarkup = (TextView) vi.findViewById(R.id.hargamarkup);
        final TextView harga = (TextView) vi.findViewById(R.id.harga);
        final TextView status = (TextView) vi.findViewById(R.id.status);
        final ImageView imagepromo = (ImageView) vi.findViewById(R.id.imagepromo);

        final HashMap<String, String> dataproduk = getItem(position);

        iddata.setText(dataproduk.get("itemId"));
        enduser.setText(dataproduk.get("enduser"));
        qty.setText(dataproduk.get("qty"));
        cekbayar.setText(dataproduk.get("cekbayar"));
        kodeproduk.setText(dataproduk.get("kodeproduk"));
        operator.setText(dataproduk.get("operator"));
        keterangan.setText(dataproduk.get("keterangan"));
        harga.setText(dataproduk.get("harga"));

        // Promo rows show the marked-up price struck through, plus the hot promo badge. Otherwise
        // a 'baru' of "1" shows the new badge. Both views get a visibility on every path because
        // rows are recycled.
        if (dataproduk.get("promo").equals("1")) {
            hargamarkup.setText(dataproduk.get("hargamarkup"));
            hargamarkup.setPaintFlags(hargamarkup.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            hargamarkup.setVisibility(View.VISIBLE);
            imagepromo.setImageResource(R.mipmap.defaulthotpromo);
            imagepromo.setVisibility(View.VISIBLE);
        } else {
            if (dataproduk.get("baru").equals("1")) {
                imagepromo.setImageResource(R.mipmap.defaultnew);
                hargamarkup.setVisibility(View.GONE);
                imagepromo.setVisibility(View.VISIBLE);
            } else {
                hargamarkup.setVisibility(View.GONE);
                imagepromo.setVisibility(View.GONE);
            }
        }

        // Points show unless the key is absent or holds "-".
        if (dataproduk.get("poin") != null && !dataproduk.get("poin").equals("-")) {
            poin.setText(dataproduk.get("poin"));
            poin.setVisibility(View.VISIBLE);
        } else {
            poin.setVisibility(View.GONE);
        }

        // Only the exact string "Open" counts as open. Any other value, including "open", shows
        // the closed text in failure colour on the red background.
        if (dataproduk.get("status").equals("Open")) {
            status.setText(activity.getString(R.string.open));
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));

            // Open rows alternate backgrounds: position 0 gets bgrow, position 1 gets bgrow2.
            if(!isOdd(position)) {
                parentList.setBackgroundResource(R.drawable.bgrow);
            } else {
                parentList.setBackgroundResource(R.drawable.bgrow2);
            }
        } else {
            status.setText(activity.getString(R.string.close));
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
            parentList.setBackgroundResource(R.drawable.bgrowred);
        }

        return vi;
    }

    /**
     * Inserts a dot before each group of three characters from the right, working on a string that
     * grows with every dot. For "1234567", the pass at index 7 gives "1234.567", the pass at index
     * 4 gives "1.234.567", and at index 1 the loop adds nothing. An empty string becomes "0", and
     * strings of up to three characters are returned unchanged.
     */
    public static String tanpaRupiahFormat(String number) {
        if(number.length() == 0) {
            number = "0";
        } else if(number.length() > 3) {
            String display = "";
            String dynamic = number;
            String other;
            for(int ifinal = dynamic.length(); ifinal > 0; ifinal = ifinal - 3) {
                if (ifinal > 3) {
                    other = dynamic.substring(0, ifinal - 3);
                    display = dynamic.substring(ifinal - 3);
                    display = other + "." + display;
                    dynamic = display;
                }
            }
            number = display;
        }
        return number;
    }

    /**
     * Creates the filter on first call and returns that same instance on every later call.
     */
    public Filter getFilter() {
        if(produkFilter == null) {
            produkFilter = new ProdukFilter();
        }
        return produkFilter;
    }

    boolean isOdd(int val) { return (val & 0x01) != 0;}

    private class ProdukFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns produkList itself, which restores the unfiltered view.
            if(constraint != null && constraint.length() > 0) {
                ArrayList<HashMap<String, String>> tempList = new ArrayList<>();
                for(HashMap<String, String> produk : produkList) {
                    // Case-insensitive substring match on code or description; for example "ab"
                    // matches code "XAB10". Every row must have both keys.
                    if ((produk.get("kodeproduk").toLowerCase().contains(constraint.toString().toLowerCase())) ||
                            (produk.get("keterangan").toLowerCase().contains(constraint.toString().toLowerCase()))) {
                        tempList.add(produk);
                    }
                }
                results.count = tempList.size();
                results.values = tempList;
            } else {
                results.count = produkList.size();
                results.values = produkList;
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter calls this on the UI thread. The unchecked cast holds because
            // performFiltering only stores ArrayLists of row maps.
            filteredList = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }
}
