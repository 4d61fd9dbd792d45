/*
 * Backs a list-style view with string maps inflated from subkategorilist_row and can narrow the
 * rows by a search text. produkList always holds the full list, and filteredList holds what is
 * shown; getCount, getItem and getView read only filteredList. ProdukFilter builds a new list of
 * maps whose "keterangan" contains the text, ignoring case, then publishResults swaps it in and
 * refreshes the view. Row images load through Glide, either from a URL or from a mipmap resource
 * named by the "gambar" value.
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

public class SubKategoriAdapter extends BaseAdapter implements Filterable {
    private Activity activity;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    /**
     * The unfiltered rows; every filter pass starts from this list, so earlier results never
     * narrow later ones.
     */
    private ArrayList<HashMap<String, String>> produkList;
    /**
     * Starts as the same list object as produkList and is replaced only by publishResults.
     */
    private ArrayList<HashMap<String, String>> filteredList;
    private ProdukFilter produkFilter;
    setting setting;

    public SubKategoriAdapter(Activity a, ArrayList<HashMap<String, String>> pl) {
        activity = a;
        // mengeset daftar produk
        produkList = pl;
        filteredList = pl;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setting = new setting(activity.getApplicationContext());

        // Creates the filter up front; the returned value is not needed here.
        getFilter();
    }
    @Override
    public int getCount() {
        return filteredList.size();
    }

    @Override
    public HashMap<String, String> getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position in the filtered list, so an item's id changes when the
        // filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subkategorilist_row, null);
        }
        // Mengambil referensi view yang ada pada subkategorilist_row.xml
        TextView iddata = (TextView)convertView.findViewById(R.id.iddata);
        TextView haschild = (TextView)convertView.findViewById(R.id.haschild);
        TextView catatan = (TextView)convertView.findViewById(R.id.catatan);
        TextView nama = (TextView)convertView.findViewById(R.id.nama);
        TextView keterangan = (TextView)convertView.findViewById(R.id.keterangan);
        ImageView gambarprovider = (ImageView)convertView.findViewById(R.id.gambarprovider);
        ImageView imagebaru = (ImageView)convertView.findViewById(R.id.imagebaru);
        View parentlist = convertView.findViewById(R.id.parentlist);

        HashMap<String, String> data = new HashMap<>();
        data = getItem(position);
        // Mengeset data item di TextView
        iddata.setText(data.get("itemId"));
        haschild.setText(data.get("haschild"));
        nama.setText(data.get("nama"));
        keterangan.setText(data.get("keterangan"));
        catatan.setText(data.get("catatan"));

        // Alternation follows the position in the filtered list, so stripes stay regular after
        // filtering.
        if (isOdd(position)){
            parentlist.setBackgroundResource(R.drawable.bgrow2);
        } else {
            parentlist.setBackgroundResource(R.drawable.bgrow);
        }

        if (gambarprovider != null)
        {
            DisplayMetrics metrics = activity.getApplicationContext().getResources().getDisplayMetrics();
            // Converts 70 dp to pixels: at density 2.0 this gives 140 px.
            float px = 70 * (metrics.density);
            if(data.get("gambar") == null || data.get("gambar").equals("")){
                // Clearing cancels any Glide load into a recycled view, so it does not keep
                // showing the previous row's image.
                Glide.with(activity.getApplicationContext()).clear(gambarprovider);
            }else{
                gambarprovider.getLayoutParams().height = (int)px;
                // Any value containing "http", in any case, is loaded as a URL. Any other value is
                // lowercased and looked up as a mipmap name; getIdentifier returns 0 if there is
                // no match.
                if(data.get("gambar").toLowerCase().contains("http")){
                    String gambar = data.get("gambar");
                    Glide.with(activity.getApplicationContext()).load(gambar).into(gambarprovider);
                }else{
                    String gambar = data.get("gambar").toLowerCase();
                    int gambarId = activity.getApplicationContext().getResources().getIdentifier(gambar, "mipmap", activity.getApplicationContext().getPackageName());
                    Glide.with(activity.getApplicationContext()).load(gambarId).dontAnimate().into(gambarprovider);
                }
            }
        }
        // Both branches set visibility because the view may be recycled from a row with a
        // different "baru" value.
        if(data.get("baru").equals("1")){
            imagebaru.setVisibility(View.VISIBLE);
        }else{
            imagebaru.setVisibility(View.GONE);
        }
        return convertView;
    }
    boolean isOdd(int val) {
        return (val & 1) != 0;
    }
    @Override
    public Filter getFilter(){
        // Created once and reused, so every call returns the same filter.
        if(produkFilter==null){
            produkFilter = new ProdukFilter();
        }
        return produkFilter;
    }
    private class ProdukFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults fResults = new FilterResults();
            // We implement here the filter logic
            if (constraint == null || constraint.length() == 0) {
                // No filter implemented we return all the list
                fResults.values = produkList;
                fResults.count = produkList.size();
            }
            else {
                // We perform filtering operation
                ArrayList<HashMap<String, String>> nProdukList = new ArrayList<>();

                for (HashMap<String, String> p : produkList) {
                    // Matches on "keterangan" only: the text "PULSA" matches "Paket pulsa" because
                    // both sides are lowercased.
                    if (p.get("keterangan").toLowerCase().contains(constraint.toString().toLowerCase())){
                        nProdukList.add(p);
                    }
                }
                fResults.values = nProdukList;
                fResults.count = nProdukList.size();
            }
            return fResults;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. notifyDataSetChanged makes the list view read getCount and
            // getView again against the new list.
            filteredList = (ArrayList<HashMap<String, String>>) results.values;
            // Let the adapter know about the updated list
            notifyDataSetChanged();
        }
    }
}
