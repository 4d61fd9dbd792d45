/*
 * Tests the history, inbox, customer service, sender list, web view and news detail screens under
 * Robolectric. Most tests sign in as AG1001 and create data with userFunctions calls: beli buys
 * product NC5, and TransferSaldo moves balance. They then open a screen with open(), wait in
 * loaded() until its hasilpencarian text is filled, and read rows by asking the adapter for views
 * through text(). The last two tests need no login and check only what an activity shows from its
 * intent extras.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** The history screens, WebViewActivity and DetailNews against the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoriTest extends AppTestBase {

    @Test
    public void purchaseShowsInTransactionAndMutationHistory() throws Exception {
        login("AG1001", "081200000001");
        beli("081211112222");

        ListView trx = loaded(open(HistoryTrxActivity.class, new Intent()));
        // One row is this purchase; the other is a transaction the server already holds, the same
        // NC5 081299990000 row that appears in the paging test.
        assertEquals(2, trx.getAdapter().getCount());
        assertEquals("NC5 081211112222", text(trx, 0, R.id.notujuan));
        // Starting balance 500000 minus the 5500 price gives 494500, which matches the -5500
        // mutation row below.
        assertEquals("494500", user().get("saldo"));

        // With an empty jenis the list is not narrowed, unlike the transfersaldo case below, and
        // the purchase is the only mutation.
        ListView mutasi = loaded(open(HistoryMutasiActivity.class, new Intent().putExtra("jenis", "")));
        assertEquals(1, mutasi.getAdapter().getCount());
        assertEquals("-5500", text(mutasi, 0, R.id.jumlah));
        assertTrue(text(mutasi, 0, R.id.keterangan).contains("081211112222"));
    }

    @Test
    public void searchedTransactionShowsItsStatusAndReceipt() throws Exception {
        login("AG1001", "081200000001");
        beli("081211112222");
        // The second purchase's idtrx is kept to check the receipt intent; the first purchase
        // gives the search something to filter out.
        String idtrx = beli("081299998888").getString("idtrx");
        Activity screen = open(HistoryTrxActivity.class, new Intent());
        ListView list = loaded(screen);

        ((EditText) screen.findViewById(R.id.cari)).setText("081299998888");
        screen.findViewById(R.id.btncari).performClick();
        // Waiting for exactly one row marks that the search answer has replaced the list.
        waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("SUKSES"));
        // The dialog's negative button is the receipt action: it starts StrukTransaksi with the
        // transaction id as kodedata.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent struk = shadowOf(screen).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), struk.getComponent().getClassName());
        assertEquals(idtrx, struk.getStringExtra("kodedata"));
    }

    @Test
    public void mutationJenisNarrowsTheList() throws Exception {
        login("AG1001", "081200000001");
        beli("081211112222");
        // A transfer to AG1002 adds a second kind of mutation, so the transfersaldo filter has a
        // purchase row to drop.
        assertEquals("00", userFunctions.TransferSaldo("AG1001", user().get("kunci"), "AG1002", "10000",
                "", "", "", "", "").getString("0001"));

        Activity screen = open(HistoryMutasiActivity.class, new Intent().putExtra("jenis", "transfersaldo"));
        ListView list = loaded(screen);

        assertEquals(1, list.getAdapter().getCount());
        assertTrue(text(list, 0, R.id.keterangan).contains("Transfer ke AG1002"));
        // The toolbar title follows jenis as well.
        assertEquals(screen.getString(R.string.menu_413339), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void showMoreLoadsTheNextPage() throws Exception {
        login("AG1001", "081200000001");
        // Twenty purchases, to numbers 081211110010 through 081211110029.
        for (int i = 0; i < 20; i++) beli("0812111100" + (10 + i));
        Activity screen = open(HistoryTrxActivity.class, new Intent());
        ListView list = loaded(screen);
        // A page holds 20 rows. The 21 transactions (these 20 plus the server's earlier one) show
        // as 20 rows plus a showmore row at position 20, for 21.
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("showmore", text(list, 20, R.id.idtrx));

        list.performItemClick(null, 20, 20);
        // Tapping showmore fetches the next page, and the summary reaching 21 dari 21 marks its
        // arrival. The placeholder row is replaced by the last transaction, so the count stays 21.
        waitFor(() -> hasil(screen).contains("21 dari 21"));

        assertEquals(21, list.getAdapter().getCount());
        assertEquals("NC5 081299990000", text(list, 20, R.id.notujuan));
    }

    @Test
    public void messageSentFromTheInboxShowsInIt() throws Exception {
        login("AG1001", "081200000001");
        Activity screen = open(HistoryInboxActivity.class, new Intent());
        ListView list = loaded(screen);
        // The inbox starts empty, so the single row after sending can only be the sent message.
        assertEquals(0, list.getAdapter().getCount());

        EditText input = screen.findViewById(R.id.tulispesan);
        input.setText("Halo admin, saldo saya belum masuk");
        screen.findViewById(R.id.btnkirim).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("Halo admin, saldo saya belum masuk", text(list, 0, R.id.isipesan));
        // A successful send clears the input.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void emptyCsMessageIsRefused() throws Exception {
        login("AG1001", "081200000001");
        Activity screen = open(CsoActivity.class, new Intent().putExtra("title", "Customer Service"));
        loaded(screen);

        ((EditText) screen.findViewById(R.id.tulispesan)).setText("   ");
        // Text of spaces counts as empty on this screen and is stopped with the toast before any
        // request.
        screen.findViewById(R.id.btnkirim).performClick();

        assertEquals(screen.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        // The server's cs history reports 0 in its 1001 field, so no message reached it.
        JSONObject cs = userFunctions.memintaDataHistoris("AG1001", user().get("kunci"), "cs", "0", "", "", "", "", "", "", "");
        assertEquals(0, cs.getInt("1001"));
    }

    @Test
    public void senderListShowsTheMembersNumber() throws Exception {
        login("AG1001", "081200000001");
        ListView list = loaded(open(ListPengirim.class, new Intent()));

        assertEquals("081200000001", text(list, 0, R.id.pengirim));
        assertEquals("SMS", text(list, 0, R.id.jenis));
    }

    @Test
    public void webViewLoadsItsTarget() {
        // The target is built from setting.host, and the activity must load it unchanged.
        String target = setting.host + "berita/1";
        Activity screen = open(WebViewActivity.class, new Intent().putExtra("target", target));

        assertEquals(target, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void detailNewsShowsTheItem() {
        HashMap<String, String> data = new HashMap<>();
        data.put("judul", "Harga paket data turun");
        data.put("tanggal", "2024-05-02 09:00:00");
        // The HTML in isi is rendered as styled text, so the tags drop out and the trimmed plain
        // text is compared.
        data.put("isi", "<p>Mulai hari ini <b>harga</b> turun.</p>");
        // An empty img must hide the image view.
        data.put("img", "");
        Activity screen = open(DetailNews.class, new Intent().putExtra("data", data));

        assertEquals("Harga paket data turun", ((TextView) screen.findViewById(R.id.judul)).getText().toString());
        assertEquals("Mulai hari ini harga turun.", ((TextView) screen.findViewById(R.id.isi)).getText().toString().trim());
        assertEquals(View.GONE, screen.findViewById(R.id.img).getVisibility());
    }

    /**
     * Buys product NC5 for tujuan with the signed-in member's key and fails the test unless the
     * answer code is 00.
     */
    private JSONObject beli(String tujuan) throws Exception {
        JSONObject answer = userFunctions.isiPulsa("AG1001", user().get("kunci"), "NC5", tujuan, "", "", "", "", "", "", "");
        assertEquals("00", answer.getString("0001"));
        return answer;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass sets the intent's component, so the caller's extras reach the screen, and
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(screen, intent.setClass(context, screen)).setup().get();
    }

    /** The screen's list once its first answer is shown. */
    private ListView loaded(Activity screen) {
        // hasilpencarian stays empty until the first answer is shown, so its text is the load
        // signal.
        waitFor(() -> !hasil(screen).isEmpty());
        return screen.findViewById(R.id.list);
    }

    private static String hasil(Activity screen) {
        return ((TextView) screen.findViewById(R.id.hasilpencarian)).getText().toString();
    }

    private static String text(ListView list, int position, int id) {
        // Asks the adapter for a fresh view of the position, so rows are read whether or not the
        // list has laid them out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
