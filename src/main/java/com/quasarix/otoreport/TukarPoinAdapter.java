/*
 * Lists reward items from string maps, writing the "kode", "nama" and "poin" values into text
 * views and loading each row's picture with Glide. The picture address is built from setting.host,
 * the fixed path "images/hadiah/" and the map's "gambar" value. Rows are recycled through
 * convertView, and each call overwrites all four texts and the image target, so no earlier content
 * stays.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quasarix.otoreport.library.setting;

import java.util.ArrayList;
import java.util.HashMap;

public class TukarPoinAdapter extends BaseAdapter {
    
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance. Each constructor call replaces it with an
     * inflater from the newest activity.
     */
    private static LayoutInflater inflater = null;
    setting appSetting;


    public TukarPoinAdapter(Activity a, ArrayList<HashMap<String, String>> datanya) {
        activity = a;
        data = datanya;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Built from the application context rather than the activity.
        appSetting = new setting( this.activity.getApplicationContext() );
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            vi = inflater.inflate(R.layout.listtukarpoin_row, null);
        }

        TextView iddata = (TextView)vi.findViewById(R.id.iddata);
        TextView hadiahkode = (TextView)vi.findViewById(R.id.kodehadiah);
        TextView hadiahnama = (TextView)vi.findViewById(R.id.namahadiah);
        TextView poinhadiah = (TextView)vi.findViewById(R.id.poinhadiah);
        ImageView hadiahgambar = (ImageView)vi.findViewById(R.id.gambarhadiah);

        View parentList = vi.findViewById(R.id.parentlist);

        HashMap<String, String> map = data.get(position);

        iddata.setText(map.get("iddata"));
        hadiahkode.setText(map.get("kode"));
        hadiahnama.setText(map.get("nama"));
        poinhadiah.setText(map.get("poin"));

        // setting.host is used exactly as stored, with no separator added. For a "gambar" of
        // "a.png", the address ends in "images/hadiah/a.png".
        String downloadImage = setting.host + "images/hadiah/" + map.get("gambar");
        // FIT_XY stretches the picture to fill the view in both directions, ignoring its aspect
        // ratio.
        hadiahgambar.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide ties the request to the activity's lifecycle. Loading into a reused ImageView
        // replaces the request that view had before.
        Glide.with(activity)
                .load(downloadImage)
                .apply(new RequestOptions())
                .into(hadiahgambar);

        return vi;
    }

    boolean isOdd(int val) { return (val & 0x01) != 0; }
}
