/*
 * Fills the purchase form from the intent, lists products for the destination and kind with
 * memintaPriceList2, and lets the user pick one from a PriceAdapter list or an OpsiCekAdapter
 * grid, both filtered by the search field. Products are listed again whenever the destination's
 * first four characters change, and each new list clears the chosen product. Buying needs a
 * destination and a product; a product with cekbayar "1" is first checked with doInquiry and its
 * rows shown. Every purchase then passes a yes/no dialog before isiPulsa.
 */
package com.quasarix.otoreport;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.UserFunctions;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Buys a product for a destination. ProsesMenu, PilihKategoriActivity and SubKategoriActivity start
 * it with the menu's extras: jenis (the product kind), subkategori (a category code, "0" for none),
 * tujuan (a destination to start with), the labels of the destination, buyer-phone and quantity
 * fields (an empty label hides its field), styleinput/styleinputenduser ("0" a phone keypad) and
 * flowmenu ("1" shows the products as buttons, anything else as a price list).
 */
public class IsiPulsaActivity extends AppCompatActivity implements OpsiCekAdapter.OnItemClickListener, InquiryAdapter.OnItemClickListener {

    String jenis, subkategori;
    EditText notujuan, enduser;
    /**
     * Holds the bill check rows; hidden again when the destination changes, a product is chosen or
     * a purchase succeeds.
     */
    RecyclerView listinquiry;
    PriceAdapter priceAdapter;
    /**
     * flowmenu creates only one of the two adapters; the other stays null, which muatProduk
     * checks.
     */
    OpsiCekAdapter opsiCekAdapter;
    final ArrayList<HashMap<String, String>> produkList = new ArrayList<>();
    /** The chosen product, null while none is. */
    HashMap<String, String> produk;
    /**
     * The picked quantity from "1" to "5"; stays "" while the quantity field is hidden or
     * untouched, and goes as is to doInquiry and isiPulsa.
     */
    String qty = "";
    /** The destination's first four digits the products were listed for ("" for none). */
    String prefixDimuat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isi_pulsa);
        JawabanServer.toolbar(this, R.string.app_name);
        Intent intent = getIntent();
        jenis = intent.getStringExtra("jenis");
        subkategori = intent.getStringExtra("subkategori");

        ((TextView) findViewById(R.id.descnotujuan)).setText(intent.getStringExtra("descnotujuan"));
        notujuan = findViewById(R.id.notujuan);
        notujuan.setInputType(inputType(intent.getStringExtra("styleinput")));
        notujuan.setText(intent.getStringExtra("tujuan"));
        enduser = findViewById(R.id.enduser);
        enduser.setInputType(inputType(intent.getStringExtra("styleinputenduser")));
        if (!TextUtils.isEmpty(intent.getStringExtra("titlenoenduser"))) {
            findViewById(R.id.layoutenduser).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titlenoenduser)).setText(intent.getStringExtra("titlenoenduser"));
            enduser.setHint(intent.getStringExtra("textnoenduser"));
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("titleqty"))) {
            findViewById(R.id.layoutqty).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleqty)).setText(intent.getStringExtra("titleqty"));
            ((TextView) findViewById(R.id.textqty)).setText(intent.getStringExtra("textqty"));
            ArrayList<HashMap<String, String>> qtyList = new ArrayList<>();
            // Fixed choices 1 to 5, with nominal and itemId both the number: the third cell sets
            // qty to "3".
            for (int i = 1; i <= 5; i++) {
                HashMap<String, String> pilihan = new HashMap<>();
                pilihan.put("nominal", String.valueOf(i));
                pilihan.put("itemId", String.valueOf(i));
                qtyList.add(pilihan);
            }
            OpsiQtyAdapter opsiQtyAdapter = new OpsiQtyAdapter(this, qtyList);
            GridView opsiqty = findViewById(R.id.opsiqty);
            opsiqty.setAdapter(opsiQtyAdapter);
            opsiqty.setOnItemClickListener((parent, view, position, id) -> {
                opsiQtyAdapter.setSelectedItemPosition(position);
                opsiQtyAdapter.notifyDataSetChanged();
                qty = qtyList.get(position).get("nominal");
            });
        }

        // Whichever adapter is shown, so the search field and muatProduk filter it the same way.
        Filterable filterable;
        if ("1".equals(intent.getStringExtra("flowmenu"))) {
            RecyclerView listopsi = findViewById(R.id.listopsi);
            findViewById(R.id.list).setVisibility(View.GONE);
            listopsi.setVisibility(View.VISIBLE);
            listopsi.setLayoutManager(new GridLayoutManager(this, 2));
            opsiCekAdapter = new OpsiCekAdapter(this, produkList, this);
            listopsi.setAdapter(opsiCekAdapter);
            filterable = opsiCekAdapter;
        } else {
            ListView list = findViewById(R.id.list);
            priceAdapter = new PriceAdapter(this, produkList);
            list.setAdapter(priceAdapter);
            list.setOnItemClickListener((parent, view, position, id) -> pilih(priceAdapter.getItem(position)));
            filterable = priceAdapter;
        }
        EditText cari = findViewById(R.id.cari);
        JawabanServer.ubah(cari, s -> filterable.getFilter().filter(s));

        listinquiry = findViewById(R.id.listinquiry);
        listinquiry.setLayoutManager(new LinearLayoutManager(this));

        // A bill check's rows belong to the number they were checked for; the products are listed
        // again when the destination's prefix (its operator) changes
        JawabanServer.ubah(notujuan, s -> {
            listinquiry.setVisibility(View.GONE);
            // Typing from "0812" to "08123" keeps prefix "0812" and loads nothing; "0813" or
            // cutting back to three characters (prefix "") lists the products again.
            if (!prefix(s.trim()).equals(prefixDimuat)) {
                muatProduk(filterable, cari);
            }
        });
        findViewById(R.id.btnBeli).setOnClickListener(v -> beli());
        // TrxBulkActivity gets "" as kodeproduk when no product is chosen.
        findViewById(R.id.btnMassal).setOnClickListener(v -> {
            Intent i = new Intent(this, TrxBulkActivity.class);
            i.putExtra("kodeproduk", produk == null ? "" : produk.get("kodeproduk"));
            i.putExtra("enduser", enduser.getText().toString().trim());
            startActivity(i);
        });
        muatProduk(filterable, cari);
    }

    static int inputType(String style) {
        // Any other style, null included, gives a text keyboard.
        return "0".equals(style) ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT;
    }

    static String prefix(String tujuan) {
        // "08123" gives "0812"; anything shorter than four characters gives "".
        return tujuan.length() >= 4 ? tujuan.substring(0, 4) : "";
    }

    void muatProduk(Filterable filterable, EditText cari) {
        String tujuan = notujuan.getText().toString().trim();
        // Set before the request, so typing within the same prefix does not request again while
        // this one is pending.
        prefixDimuat = prefix(tujuan);
        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        // Category "0" goes as an empty provider, listing every provider of the kind.
        String kodeprovider = "0".equals(subkategori) ? "" : subkategori;
        JawabanServer.kirim(this, () -> new UserFunctions().memintaPriceList2(idmem, kunci, tujuan, jenis, kodeprovider, "", "", "", ""), json -> {
            produkList.clear();
            produkList.addAll(JawabanServer.baris(json.getJSONArray("0101")));
            // The old choice may be missing from the new list, so it is dropped and its label
            // cleared.
            pilih(null);
            if (opsiCekAdapter != null) {
                // -1 leaves no grid cell highlighted after the reload.
                opsiCekAdapter.setSelectedItemPosition(-1);
            }
            // Filtering again publishes the new list to the adapter
            filterable.getFilter().filter(cari.getText().toString());
        });
    }

    /**
     * null clears the choice and the label; the bill rows are hidden because they belonged to the
     * previous product.
     */
    void pilih(HashMap<String, String> item) {
        produk = item;
        listinquiry.setVisibility(View.GONE);
        TextView produkdipilih = findViewById(R.id.produkdipilih);
        produkdipilih.setText(item == null ? "" : item.get("kodeproduk") + " - " + item.get("keterangan") + " (" + item.get("harga") + ")");
    }

    @Override
    public void onItemClick(HashMap<String, String> item, View view, int pos) {
        // Grid taps only; list taps call pilih directly from the list listener.
        opsiCekAdapter.setSelectedItemPosition(pos);
        opsiCekAdapter.notifyDataSetChanged();
        pilih(item);
    }

    /** A tapped bill check row copies its value. */
    @Override
    public void onItemClick(HashMap<String, String> item, View parentlist) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // setkiri labels the clip and setkanan is the copied text.
        clipboard.setPrimaryClip(ClipData.newPlainText(item.get("setkiri"), item.get("setkanan")));
        Toast.makeText(this, item.get("setkanan") + " " + getString(R.string.dikopi), Toast.LENGTH_SHORT).show();
    }

    /** A bill product (cekbayar "1") is checked first and its rows shown, then confirmed and paid. */
    void beli() {
        String tujuan = notujuan.getText().toString().trim();
        if (tujuan.isEmpty()) {
            Toast.makeText(this, R.string.isinotujuan, Toast.LENGTH_SHORT).show();
            return;
        }
        if (produk == null) {
            Toast.makeText(this, R.string.pilihproduk, Toast.LENGTH_SHORT).show();
            return;
        }
        String kode = produk.get("kodeproduk");
        // A bill needs the inquiry first, so its amount can be shown in the confirmation; other
        // products go straight to the dialog.
        if ("1".equals(produk.get("cekbayar"))) {
            String idmem = JawabanServer.idmem(this);
            String kunci = JawabanServer.kunci(this);
            JawabanServer.kirim(this, () -> new UserFunctions().doInquiry(idmem, kunci, kode, tujuan, qty, "", "", "", ""), json -> {
                listinquiry.setAdapter(new InquiryAdapter(this, JawabanServer.baris(json.getJSONArray("0101")), this));
                listinquiry.setVisibility(View.VISIBLE);
                // The bill amount "tagihan" is shown formatted as rupiah in the confirmation.
                konfirmasi(getString(R.string.konfirmasibayar, tujuan, DatabaseHelper.rupiahFormat(json.getString("tagihan"))), kode, tujuan);
            });
        } else {
            konfirmasi(getString(R.string.konfirmasibeli, kode, tujuan), kode, tujuan);
        }
    }

    void konfirmasi(String pesan, String kode, String tujuan) {
        String idmem = JawabanServer.idmem(this);
        String kunci = JawabanServer.kunci(this);
        // Buyer and quantity are read when the dialog opens, so edits made while it shows do not
        // change the purchase.
        String pembeli = enduser.getText().toString().trim();
        String jumlah = qty;
        // On success only the bill rows are hidden; destination and product stay set for another
        // purchase.
        new AlertDialog.Builder(this).setTitle(R.string.konfirmasi).setMessage(pesan)
                .setNegativeButton(R.string.tidak, (dialog, which) -> dialog.cancel())
                .setPositiveButton(R.string.ya, (dialog, which) -> JawabanServer.proses(this,
                        () -> new UserFunctions().isiPulsa(idmem, kunci, kode, tujuan, jumlah, "", pembeli, "", "", "", ""),
                        json -> listinquiry.setVisibility(View.GONE)))
                .show();
    }
}
