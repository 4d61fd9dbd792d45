/*
 * Binds a list of news items to list rows, each item a string map keyed by idnews, judul, isicrop,
 * tanggal and img. For each row, getView fills the title, the HTML-rendered excerpt and the date.
 * It styles a "showmore" sentinel row differently from ordinary ones and shows one of two layouts
 * depending on whether the item names an image. When it does, NetAsync starts a download through
 * TaskRunner with a DownloadImageTask. The image view's tag ties each finished bitmap to the
 * address the row currently wants.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quasarix.otoreport.library.TaskRunner;
import com.quasarix.otoreport.library.setting;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

public class NewsAdapter extends BaseAdapter {

    setting appSetting;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;

    public NewsAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        appSetting = new setting(activity.getApplicationContext());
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

    public View getView(int position, View vi, ViewGroup parent) {

        View vw = vi;
        if(vi == null)
            vw = inflater.inflate(R.layout.listnews_row, null);

        TextView idnews = (TextView)vw.findViewById(R.id.idnews);
        TextView judul = (TextView)vw.findViewById(R.id.judul);
        TextView isi = (TextView)vw.findViewById(R.id.isi);
        TextView tanggal = (TextView)vw.findViewById(R.id.tanggal);
        TextView isi2 = (TextView)vw.findViewById(R.id.isi2);
        TextView tanggal2 = (TextView)vw.findViewById(R.id.tanggal2);
        ImageView img = (ImageView)vw.findViewById(R.id.img);

        HashMap<String, String> hasil = data.get(position);

        idnews.setText(hasil.get("idnews"));
        // The excerpt and date go into both the image layout and the text-only layout, because
        // only one of the two is made visible below.
        isi.setText(fromHtml(hasil.get("isicrop")));
        tanggal.setText(hasil.get("tanggal"));
        isi2.setText(fromHtml(hasil.get("isicrop")));
        tanggal2.setText(hasil.get("tanggal"));
        judul.setText(hasil.get("judul"));

        // The "showmore" sentinel row gets a centered, plain title in a fixed accent color, while
        // other rows get a bold, top-left title.
        if(hasil.get("idnews").equals("showmore")){

            judul.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            judul.setGravity(Gravity.CENTER);
            judul.setTextColor(Color.parseColor("#f8981c"));
            judul.setTypeface(null, Typeface.NORMAL);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)judul.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            judul.setLayoutParams(lp);

        }else{
            judul.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            judul.setTypeface(null, Typeface.BOLD);
            judul.setGravity(Gravity.TOP | Gravity.START);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)judul.getLayoutParams();
            // An anchor of 0 clears the centering rules a recycled sentinel row may have added.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            judul.setLayoutParams(lp);

        }

        LinearLayout dengangambar = (LinearLayout)vw.findViewById(R.id.dengangambar);
        LinearLayout tanpagambar = (LinearLayout)vw.findViewById(R.id.tanpagambar);

        // An empty img value means no picture, so the text-only layout is shown and no download
        // starts. Otherwise the address is setting.host followed by /images/news/ and the file
        // name.
        if (!hasil.get("img").equals("")){
            NetAsync(img, setting.host+"/images/news/"+hasil.get("img"));
            dengangambar.setVisibility(View.VISIBLE);
            tanpagambar.setVisibility(View.GONE);
        }else{
            dengangambar.setVisibility(View.GONE);
            tanpagambar.setVisibility(View.VISIBLE);
        }

        return vw;
    }

    /**
     * Runs the download through TaskRunner and hands the resulting bitmap to the given ImageView.
     * The bitmap is null when the download failed. The view keeps the address in its tag, so a row
     * recycled for another image drops the earlier one and ignores its late bitmap.
     */
    private void NetAsync(final ImageView img, final String imgurl) {
        TaskRunner taskRunner = new TaskRunner();
        // The image is cleared only when the row now wants a different address. Rebinding a row to
        // the same item therefore keeps its current picture while the new download runs.
        if (!imgurl.equals(img.getTag())) {
            img.setImageDrawable(null);
            img.setTag(imgurl);
        }

        DownloadImageTask downloadImageTask = new DownloadImageTask(img, imgurl);

        taskRunner.executeAsync(downloadImageTask, (bitmap) -> {
            // The tag check discards a bitmap whose row has since been rebound to another address.
            // A null bitmap from a failed download empties the view.
            if (imgurl.equals(img.getTag())) img.setImageBitmap(bitmap);
        });

    }

    /**
     * Opens the address given at construction and decodes the stream into a bitmap. It does no
     * threading itself, so the runner that calls it decides where call runs.
     */
    class DownloadImageTask implements Callable<Bitmap> {
        private final ImageView bmImage;
        private final String url;

        public DownloadImageTask(ImageView bmImage, String url) {
            this.bmImage = bmImage;
            this.url = url;
        }

        @Override
        public Bitmap call() {
            Bitmap bmp = null;
            try {
                URL urldisplay = new URL(url);

                // try-with-resources closes the stream whether decoding succeeds or throws.
                // decodeStream returns null for data it cannot decode.
                try (InputStream in = urldisplay.openStream()) {
                    bmp = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return bmp;
        }
    }

    /**
     * From API 24 the flag form is used with legacy mode, which separates block elements the way
     * the older one-argument call does. Earlier releases only have the one-argument call.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }
}
