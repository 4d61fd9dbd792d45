/*
 * Backs a list of category rows, each a string map, and narrows it by a search text. The
 * constructor stores one list as both the full and the shown list; ProdukFilter searches the full
 * list and publishResults swaps in the matches, so getCount, getItem and getView read only the
 * shown list. Each row shows its id, name and description, alternates two backgrounds by position,
 * loads an optional picture from an address or an app mipmap name, and shows a marker when the row
 * is flagged new.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

public class KategoriAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    /**
     * produkList is not changed by the adapter; filteredProdukList starts as the same reference
     * and is replaced, not edited, by each published filter result.
     */
    private ArrayList<HashMap<String, String>> produkList, filteredProdukList ;
    private LayoutInflater inflater = null;
    private ProdukFilter produkFilter;
    setting setting ;

    public KategoriAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        produkList = d;
        filteredProdukList = d;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setting = new setting(activity.getApplicationContext()) ;
        // Creates the filter up front, so getFilter returns this same instance on every later
        // call.
        getFilter();

    }


    // ====================== ARRAYLIST ADAPTER ====================== //

    public int getCount() {
        return filteredProdukList.size();
    }

    public HashMap<String, String> getItem(int position) {
        return filteredProdukList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when the list passes one, so every field below is set on each
        // call or it would keep the previous row's values.
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.kategorilist_row, null);

        // jangan lupa menghubungkan komponen dg id nya nya...

        TextView iddata = (TextView) vi.findViewById(R.id.iddata);
        TextView jenis = (TextView) vi.findViewById(R.id.jenis);
        TextView provider = (TextView) vi.findViewById(R.id.provider);
        TextView keterangan = (TextView) vi.findViewById(R.id.keterangan);
        ImageView gambarprovider = (ImageView) vi.findViewById(R.id.gambarprovider);
        ImageView imagebaru = (ImageView) vi.findViewById(R.id.imagebaru);
        View parentlist = vi.findViewById(R.id.parentlist);

        HashMap<String, String> produk = getItem(position);

        iddata.setText(produk.get("itemId"));
        provider.setText(produk.get("nama"));
        keterangan.setText(produk.get("keterangan"));
        if(isOdd(position)) parentlist.setBackgroundResource(R.drawable.bgrow2);
        else parentlist.setBackgroundResource(R.drawable.bgrow);

        //baca file berdasarkan kode produknya...
        if(gambarprovider!=null){
            int res ;
            DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();

            float ratiodesity = metrics.density ;
            //-------------------------------
            if(produk.get("gambar") != null && !produk.get("gambar").equals("")){
                // The picture height is fixed at 70 dp in pixels, e.g. 140 px at density 2.0, only
                // for rows that have a picture.
                int heightlist = (int)(70*ratiodesity);
                gambarprovider.getLayoutParams().height= heightlist;
                // Any value containing "http", in any case, is loaded as a remote address;
                // anything else is taken as a mipmap resource name.
                if(produk.get("gambar").toLowerCase().contains("http")) {
                    String gambarURL = produk.get("gambar");
                    Glide.with(activity.getApplicationContext())
                        .load(gambarURL)
                        .into(gambarprovider);
                }else {
                    // nama gambar lokal dicari di mipmap
                    res = activity.getApplicationContext().getResources().getIdentifier(produk.get("gambar").toLowerCase(), "mipmap", activity.getApplicationContext().getPackageName());
                    // The lowercased name is looked up as a mipmap in this app's package;
                    // getIdentifier gives 0 when no such resource exists.
                    Glide.with(activity.getApplicationContext())
                        .load(res)
                        .dontAnimate()
                        .into(gambarprovider);
                }

            }else {
                // Clears any pending load or image on a recycled row so a row without a picture
                // does not show the previous row's one.
                Glide.with(activity.getApplicationContext()).clear(gambarprovider);
            }
        }
        // The marker shows only for the exact string "1"; any other value hides it, again
        // resetting recycled rows.
        if(produk.get("baru").equals("1")) {
            imagebaru.setVisibility(View.VISIBLE);
        }else imagebaru.setVisibility(View.GONE);





        return vi;
    }


    // ====================== FILTER ====================== //
    @Override
    public Filter getFilter() {
        if (produkFilter == null) {
            produkFilter = new ProdukFilter();
        }
        return produkFilter;
    }
    /**
     * Tests the lowest bit: 3 is odd and gets bgrow2, 4 is even and gets bgrow.
     */
    boolean isOdd(int val) { return (val & 1) != 0; }

    private class ProdukFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty text yields the full list itself, undoing any earlier narrowing.
            if (constraint != null && constraint.length() > 0) {

                ArrayList<HashMap<String, String>> filteredList = new ArrayList<>();

                for (HashMap<String, String> produk : produkList) {

                    // Matches when the text appears anywhere in the name or the description,
                    // ignoring case, so "abc" matches "xABCy".
                    if (produk.get("nama").toLowerCase().contains(constraint.toString().toLowerCase()) ||
                        produk.get("keterangan").toLowerCase().contains(constraint.toString().toLowerCase())
                        ) {
                        filteredList.add(produk);
                    }
                }

                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                results.count = produkList.size();
                results.values = produkList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence contraint, FilterResults results) {
            // Runs on the UI thread after performFiltering has run on a worker thread; swapping
            // the reference and then notifying redraws the list from the new rows.
            filteredProdukList = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }

}
