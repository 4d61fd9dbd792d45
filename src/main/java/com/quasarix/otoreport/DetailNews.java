package com.quasarix.otoreport;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.setting;

import java.util.HashMap;

/**
 * One news item, passed by TabNews as the HashMap extra "data" (judul, tanggal, img, isi as HTML).
 * The image is setting.host + "images/news/" + img; an empty img shows none.
 */
public class DetailNews extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news);
        JawabanServer.toolbar(this, R.string.berita);

        HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.judul)).setText(data.get("judul"));
        ((TextView) findViewById(R.id.tanggal)).setText(data.get("tanggal"));
        ((TextView) findViewById(R.id.isi)).setText(HapusAkunActivity.fromHtml(data.get("isi")));
        ImageView img = findViewById(R.id.img);
        if (data.get("img") == null || data.get("img").equals("")) {
            img.setVisibility(View.GONE);
        } else {
            Glide.with(this).load(setting.host + "images/news/" + data.get("img")).into(img);
        }
    }
}
