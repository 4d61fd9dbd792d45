package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeliProdukTest extends AppTestBase {

    /** The screen a menu id of ProsesMenu starts. */
    private Intent menu(String id) {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ProsesMenu(host, null).goProsesMenu(id);
        return shadowOf(host).getNextStartedActivity();
    }

    private <T extends Activity> T buka(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the request behind the loading dialog. */
    private void dimuat() {
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** The list of the screen once the server's rows are in it. */
    private ListView list(Activity activity, int count) {
        ListView list = activity.findViewById(R.id.list);
        dimuat();
        waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static void klik(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The position of the row whose key holds the value. */
    private static int baris(ListView list, String key, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof HashMap && value.equals(((HashMap<?, ?>) item).get(key))) return i;
        }
        throw new AssertionError(value + " not in the list");
    }

    private static String pesanDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence pesan = dialog == null ? null : shadowOf(dialog).getMessage();
        return pesan == null ? "" : pesan.toString();
    }

    /** Confirms the latest dialog (the purchase confirmation) and waits for the server's message. */
    private String konfirmasi(String harap) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> pesanDialog().contains(harap));
        return pesanDialog();
    }

    @Test
    public void tab1TileListsProductsAndBuyingLowersTheBalanceOnTab1() throws Exception {
        login("AG1001", "081200000001");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView infosaldo = home.get().findViewById(R.id.infosaldo);
        assertEquals("500000", infosaldo.getText().toString());

        home.get().findViewById(R.id.menu413315).performClick();
        Intent started = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        IsiPulsaActivity isi = buka(IsiPulsaActivity.class, started);
        assertEquals("Pulsa Reguler", isi.getTitle().toString());
        ListView list = list(isi, 5);

        ((EditText) isi.findViewById(R.id.notujuan)).setText("081234567890");
        list = list(isi, 3);
        klik(list, baris(list, "kodeproduk", "NC10"));
        isi.findViewById(R.id.btnBeli).performClick();
        assertTrue(pesanDialog().contains("NC10"));
        assertTrue(konfirmasi("SUKSES").contains("081234567890"));

        home.pause().resume();
        assertEquals("489500", infosaldo.getText().toString());
    }

    @Test
    public void emptyDestinationOrNoProductIsRefusedBeforeAnyRequest() throws Exception {
        login("AG1001", "081200000001");
        IsiPulsaActivity isi = buka(IsiPulsaActivity.class, menu("413315"));
        ListView list = list(isi, 5);
        AlertDialog terakhir = ShadowAlertDialog.getLatestAlertDialog();

        isi.findViewById(R.id.btnBeli).performClick();
        assertEquals(isi.getString(R.string.isinotujuan), ShadowToast.getTextOfLatestToast());
        ((EditText) isi.findViewById(R.id.notujuan)).setText("08");
        isi.findViewById(R.id.btnBeli).performClick();
        assertEquals(isi.getString(R.string.pilihproduk), ShadowToast.getTextOfLatestToast());
        ((EditText) isi.findViewById(R.id.notujuan)).setText("");
        klik(list, 0);
        isi.findViewById(R.id.btnBeli).performClick();
        assertEquals(isi.getString(R.string.isinotujuan), ShadowToast.getTextOfLatestToast());

        assertEquals(terakhir, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("500000", user().get("saldo"));
    }

    @Test
    public void categoryWithChildrenLeadsThroughSubKategoriToItsProducts() throws Exception {
        login("AG1001", "081200000001");
        PilihKategoriActivity kategori = buka(PilihKategoriActivity.class, menu("419006"));
        ListView list = list(kategori, 2);
        ((EditText) kategori.findViewById(R.id.cari)).setText("nusacel");
        list = list(kategori, 1);
        klik(list, 0);
        Intent started = shadowOf(kategori).getNextStartedActivity();
        assertEquals(SubKategoriActivity.class.getName(), started.getComponent().getClassName());

        SubKategoriActivity sub = buka(SubKategoriActivity.class, started);
        list = list(sub, 2);
        klik(list, baris(list, "itemId", "PROMONC-DATA"));
        started = shadowOf(sub).getNextStartedActivity();
        assertEquals(IsiPulsaActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PROMO", started.getStringExtra("jenis"));

        IsiPulsaActivity isi = buka(IsiPulsaActivity.class, started);
        assertEquals("Data Promo", isi.getTitle().toString());
        list = list(isi, 1);
        assertEquals("NCP3", ((HashMap<?, ?>) list.getAdapter().getItem(0)).get("kodeproduk"));
    }

    @Test
    public void tileImagesAreAskedForByTheirOwnAddress() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        HttpServer images = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        images.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        try {
            Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            String folder = "http://localhost:" + images.getAddress().getPort() + "/Tiles/";
            new KategoriAdapter(host, tile(folder + "Nusacel.PNG")).getView(0, null, null);
            new SubKategoriAdapter(host, tile(folder + "PromoNC.PNG")).getView(0, null, null);
            waitFor(() -> asked.size() >= 2);
            assertTrue(asked.toString(), asked.containsAll(List.of("/Tiles/Nusacel.PNG", "/Tiles/PromoNC.PNG")));
        } finally {
            images.stop(0);
        }
    }

    /** One category or sub-category item whose image is the given address. */
    private static ArrayList<HashMap<String, String>> tile(String gambar) {
        HashMap<String, String> item = new HashMap<>();
        item.put("gambar", gambar);
        item.put("baru", "0");
        return new ArrayList<>(List.of(item));
    }

    /** Checks the internet bill of 7001000001 and waits for its rows and the payment's confirmation. */
    private IsiPulsaActivity cekTagihan() throws Exception {
        login("AG1001", "081200000001");
        PilihKategoriActivity kategori = buka(PilihKategoriActivity.class, menu("419095"));
        klik(list(kategori, 1), 0);
        IsiPulsaActivity isi = buka(IsiPulsaActivity.class, shadowOf(kategori).getNextStartedActivity());
        ListView list = list(isi, 1);
        ((EditText) isi.findViewById(R.id.notujuan)).setText("7001000001");
        list = list(isi, 1);
        klik(list, 0);
        isi.findViewById(R.id.btnBeli).performClick();

        RecyclerView inquiry = isi.findViewById(R.id.listinquiry);
        waitFor(() -> inquiry.getAdapter() != null && pesanDialog().contains("Rp 187.500"));
        return isi;
    }

    @Test
    public void billProductShowsItsInquiryBeforePaying() throws Exception {
        RecyclerView inquiry = cekTagihan().findViewById(R.id.listinquiry);
        assertEquals(View.VISIBLE, inquiry.getVisibility());
        assertEquals(6, inquiry.getAdapter().getItemCount());
        assertEquals("500000", user().get("saldo"));

        konfirmasi("SUKSES");
        assertEquals("312500", user().get("saldo"));
    }

    @Test
    public void anotherDestinationHidesTheRowsOfTheBillCheck() throws Exception {
        IsiPulsaActivity isi = cekTagihan();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((EditText) isi.findViewById(R.id.notujuan)).setText("7001000002");
        assertEquals(View.GONE, isi.findViewById(R.id.listinquiry).getVisibility());
    }

    @Test
    public void productButtonsAndQuantityChoiceGoWithThePurchase() throws Exception {
        login("AG1001", "081200000001");
        Intent intent = menu("419006").putExtra("flowmenu", "1").putExtra("subkategori", "PROMOAW");
        IsiPulsaActivity isi = buka(IsiPulsaActivity.class, intent);
        ((EditText) isi.findViewById(R.id.notujuan)).setText("085712345678");
        ((EditText) isi.findViewById(R.id.enduser)).setText("081311112222");
        RecyclerView opsi = isi.findViewById(R.id.listopsi);
        dimuat();
        waitFor(() -> opsi.getAdapter().getItemCount() == 1);
        opsi.measure(0, 0);
        opsi.layout(0, 0, 1000, 1000);
        opsi.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(((TextView) isi.findViewById(R.id.produkdipilih)).getText().toString().startsWith("AWP5"));
        klik(isi.findViewById(R.id.opsiqty), 1);
        isi.findViewById(R.id.btnBeli).performClick();
        konfirmasi("SUKSES");

        // two of 30000
        assertEquals("440000", user().get("saldo"));
    }

    @Test
    public void receiptShowsTheTransactionsStatus() throws Exception {
        login("AG1001", "081200000001");
        StrukActivity struk = buka(StrukActivity.class, menu("413332"));
        klik(list(struk, 1), 0);
        Intent started = shadowOf(struk).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), started.getComponent().getClassName());

        StrukTransaksi transaksi = buka(StrukTransaksi.class, started);
        TextView status = transaksi.findViewById(R.id.statustrx);
        waitFor(() -> status.getText().length() > 0);
        assertEquals(transaksi.getString(R.string.berhasil), status.getText().toString());
        assertTrue(((TextView) transaksi.findViewById(R.id.isistruk)).getText().toString().contains("SN: 4100000000000001"));
    }

    @Test
    public void bulkRowSendsItsPurchaseAndShowsTheResult() throws Exception {
        login("AG1001", "081200000001");
        TrxBulkActivity bulk = buka(TrxBulkActivity.class, new Intent().putExtra("kodeproduk", "NC5").putExtra("enduser", ""));
        LinearLayout rows = bulk.findViewById(R.id.listbulk);
        View row = rows.getChildAt(1);
        ((EditText) row.findViewById(R.id.notujuan)).setText("081299998888");
        row.findViewById(R.id.btnKirim).performClick();
        TextView status = row.findViewById(R.id.statustrx);
        waitFor(() -> status.getText().toString().equals(bulk.getString(R.string.berhasil)));
        assertTrue(((TextView) row.findViewById(R.id.keterangan)).getText().toString().contains("081299998888"));
        assertEquals("494500", user().get("saldo"));

        rows.getChildAt(2).findViewById(R.id.btnKirim).performClick();
        assertEquals(bulk.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) rows.getChildAt(2).findViewById(R.id.statustrx)).getText().toString());
    }

    @Test
    public void priceListIsSearchable() throws Exception {
        login("AG1001", "081200000001");
        PriceListActivity harga = buka(PriceListActivity.class, menu("413331"));
        list(harga, 50);
        ((EditText) harga.findViewById(R.id.cari)).setText("awanet");
        list(harga, 4);
    }

    @Test
    public void aRefusedSessionLogsOut() throws Exception {
        login("AG1001", "081200000001");
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putString("regID", "other").commit();
        PriceListActivity harga = buka(PriceListActivity.class, menu("413331"));
        waitFor(() -> pesanDialog().length() > 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(harga).peekNextStartedActivity() != null);
        Intent started = shadowOf(harga).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("logout", false));
    }
}
