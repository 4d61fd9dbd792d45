/*
 * Drives the balance, ticket, commission, point, downline and receivable screens through their
 * real views and checks what they show and what the logged-in user's stored values become. Each
 * test logs in, opens a screen with open() or Robolectric, types into fields, clicks buttons, and
 * waits for list rows or answer dialogs. waitForDialog() closes each answer dialog it finds, so a
 * later wait cannot match the same dialog twice. Tests that expect a refusal before any request
 * count the dialogs shown before the click and check that none was added. The last test points
 * `setting.hostURL` at an unreachable address to check how the screens handle a missing network.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quasarix.otoreport.library.setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Predicate;

/** The balance and downline screens, through their views, against the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SaldoScreensTest extends AppTestBase {

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first load has begun when this returns.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Waits for the list to hold count rows; the ListView's row at position is returned by row(). */
    private void waitForRows(ListView list, int count) {
        // Requires the adapter's count to equal `count` exactly, so a list that already passed
        // that count never satisfies the wait.
        waitFor(() -> list.getAdapter().getCount() == count);
    }

    private static View row(ListView list, int position) {
        // Passing a null convertView inflates a fresh row for `position`, so the texts read from
        // it do not depend on earlier recycling.
        return list.getAdapter().getView(position, null, list);
    }

    /** The showing dialog whose title passes, or null; a list reload may have opened its loading dialog after it. */
    private static AlertDialog shown(Predicate<String> title) {
        // getShownDialogs() also keeps dialogs that were closed, which is why each one is tested
        // with isShowing(). The first match in list order wins. String.valueOf turns a missing
        // title into the text "null" rather than failing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title.test(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    /** Waits for the answer dialog titled title (R.string.berhasil / gagal / error), closes it and returns its message. */
    private String waitForDialog(int title) {
        String judul = context.getString(title);
        waitFor(() -> shown(judul::equals) != null);
        // The dialog is looked up again because the wait only reports that one exists.
        AlertDialog dialog = shown(judul::equals);
        // Clicking the positive button closes the dialog, so the next waitForDialog with the same
        // title waits for a new one. Its message is still readable afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void ticketIsCreatedListedConfirmedAndShown() throws Exception {
        login("AG1001", "081200000001");
        TiketDepositActivity screen = open(TiketDepositActivity.class);
        ListView list = screen.findViewById(R.id.list);
        // Waiting for the empty-list text makes sure the first ticket load has finished before
        // typing starts.
        waitFor(() -> text(screen.getWindow().getDecorView(), R.id.hasilpencarian).equals(context.getString(R.string.nodata)));

        type(screen, R.id.setjumlah, "50000");
        screen.findViewById(R.id.btnTiket).performClick();
        // The success message carries the new ticket code, which starts with "TD".
        assertTrue(waitForDialog(R.string.berhasil).contains("TD"));
        waitForRows(list, 1);
        // The code is kept because the detail dialog opened later is titled with it.
        String kode = text(row(list, 0), R.id.nomortiket);
        assertTrue(kode.startsWith("TD"));
        assertEquals("Open", text(row(list, 0), R.id.status));

        type(screen, R.id.setbank, "Bank Contoh");
        type(screen, R.id.settanggal, "2024-05-02");
        type(screen, R.id.setjam, "10:15");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        waitForDialog(R.string.berhasil);
        // The confirmation adds a second row, so the list must now hold 2 rows.
        waitForRows(list, 2);

        // Clicking the second row is expected to open a dialog titled with the ticket code whose
        // message also contains that code.
        list.performItemClick(row(list, 1), 1, 0);
        waitFor(() -> shown(kode::equals) != null);
        assertTrue(shadowOf(shown(kode::equals)).getMessage().toString().contains(kode));
    }

    @Test
    public void incompleteTicketIsRefusedBeforeAnyRequest() throws Exception {
        login("AG1001", "081200000001");
        TiketDepositActivity screen = open(TiketDepositActivity.class);
        // Any text in `hasilpencarian` shows that the first load is done, so its loading dialog is
        // already counted in `dialogs`.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.hasilpencarian).isEmpty());
        int dialogs = ShadowDialog.getShownDialogs().size();

        // An amount of 0 is refused with the `jumlahtidakvalid` toast.
        type(screen, R.id.setjumlah, "0");
        screen.findViewById(R.id.btnTiket).performClick();

        assertEquals(context.getString(R.string.jumlahtidakvalid), ShadowToast.getTextOfLatestToast());

        // A transfer confirmation needs its bank, date and time too.
        type(screen, R.id.setjumlah, "50000");
        screen.findViewById(R.id.btnKonfirmasi).performClick();
        assertEquals(context.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        // No new dialog of any kind, loading or answer, means neither click sent a request.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void transferLowersTheSenderAndRaisesTheReceiver() throws Exception {
        login("AG1001", "081200000001");
        TransferSaldoActivity screen = Robolectric.buildActivity(TransferSaldoActivity.class,
                new Intent(context, TransferSaldoActivity.class).putExtra("title", "Transfer Stok").putExtra("jenis", "")).setup().get();
        ListView list = screen.findViewById(R.id.list);
        // The transfer history starts with one row.
        waitForRows(list, 1);
        assertEquals("Transfer Stok", screen.getSupportActionBar().getTitle().toString());

        type(screen, R.id.setidtujuan, "AG1002");
        type(screen, R.id.setjumlah, "50000");
        screen.findViewById(R.id.btnTransfer).performClick();
        waitForDialog(R.string.berhasil);

        // Both the stored user and the screen's balance label must show 500000 - 50000 = 450000.
        assertEquals("450000", user().get("saldo"));
        assertEquals("450000", text(screen.getWindow().getDecorView(), R.id.infosaldo));
        // The new transfer appears as an extra row at the top, with the target agent in its
        // message.
        waitForRows(list, 2);
        assertTrue(text(row(list, 0), R.id.pesan).contains("AG1002"));
        // Logging in as AG1002 replaces the current user, so this check comes last. 150000 + 50000
        // = 200000.
        assertEquals("200000", login("AG1002", "081200000002").getString("saldo"));
    }

    @Test
    public void transferLargerThanTheBalanceIsRefused() throws Exception {
        login("AG1003", "081200000003");
        TransferSaldoActivity screen = open(TransferSaldoActivity.class);

        type(screen, R.id.setidtujuan, "AG1001");
        // AG1003 holds only 1500, so a transfer of 5000 must be refused.
        type(screen, R.id.setjumlah, "5000");
        screen.findViewById(R.id.btnTransfer).performClick();

        assertTrue(waitForDialog(R.string.gagal).contains("Saldo tidak cukup"));
        assertEquals("1500", user().get("saldo"));
        // Neither side changes: AG1003 keeps 1500 and AG1001 keeps 500000.
        assertEquals("500000", login("AG1001", "081200000001").getString("saldo"));
    }

    @Test
    public void commissionExchangedRaisesTheBalance() throws Exception {
        login("AG1001", "081200000001");
        TukarKomisiActivity screen = open(TukarKomisiActivity.class);
        // The commission of 25000 is read with no wait, so it must already be on screen after
        // setup.
        assertEquals("25000", text(screen.getWindow().getDecorView(), R.id.infokomisi));

        type(screen, R.id.setjumlah, "10000");
        screen.findViewById(R.id.btnTukar).performClick();
        waitForDialog(R.string.berhasil);

        // Exchanging 10000 moves it from commission to balance: 500000 + 10000 = 510000, and 25000
        // - 10000 = 15000.
        assertEquals("510000", user().get("saldo"));
        assertEquals("15000", user().get("komisi"));
        assertEquals("510000", text(screen.getWindow().getDecorView(), R.id.infosaldo));
    }

    @Test
    public void rewardExchangedLowersThePointsAndPointsBecomeBalance() throws Exception {
        login("AG1001", "081200000001");
        TukarPoinActivity screen = open(TukarPoinActivity.class);
        ListView hadiah = screen.findViewById(R.id.listhadiah);
        ListView riwayat = screen.findViewById(R.id.list);
        // Two rewards are offered, and HDH01 comes first.
        waitForRows(hadiah, 2);
        assertEquals("HDH01", text(row(hadiah, 0), R.id.kodehadiah));

        // Clicking a reward row exchanges it straight away. AG1001's points fall from 300 to 50,
        // so this reward costs 250.
        hadiah.performItemClick(row(hadiah, 0), 0, 0);
        waitForDialog(R.string.berhasil);
        assertEquals("50", user().get("poin"));
        assertEquals("50", text(screen.getWindow().getDecorView(), R.id.infopoin));
        waitForRows(riwayat, 1);
        // The exchange history shows the reward's name in the `kodehadiah` view.
        assertEquals("Payung Lipat", text(row(riwayat, 0), R.id.kodehadiah));

        type(screen, R.id.setjumlah, "50");
        // Exchanging the remaining 50 points adds 500 to the balance (500000 to 500500), which
        // works out to 10 per point.
        screen.findViewById(R.id.btnTukarSaldo).performClick();
        waitForDialog(R.string.berhasil);
        assertEquals("0", user().get("poin"));
        assertEquals("500500", user().get("saldo"));
    }

    @Test
    public void registeredAgentAppearsAmongTheDownlines() throws Exception {
        login("AG1001", "081200000001");
        DaftarkanAgenActivity screen = open(DaftarkanAgenActivity.class);
        ListView daftar = screen.findViewById(R.id.list);
        // Waits until the downline list's first load has filled `hasilpencarian` before typing.
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.hasilpencarian).isEmpty());

        type(screen, R.id.setnama, "Toko Baru");
        type(screen, R.id.setnohp, "081277776666");
        type(screen, R.id.setalamat, "Jl. Baru 5");
        // This markup must come back unchanged in the downline list.
        type(screen, R.id.setmarkup, "100");
        screen.findViewById(R.id.btnDaftar).performClick();
        waitForDialog(R.string.berhasil);
        waitForRows(daftar, 1);
        assertTrue(text(row(daftar, 0), R.id.pesan).contains("Toko Baru"));

        ListDownlineActivity downlines = open(ListDownlineActivity.class);
        ListView list = downlines.findViewById(R.id.list);
        // The downline list already holds one agent, so the new one is the second row. The
        // transaction list below has the same order.
        waitForRows(list, 2);
        assertEquals("Toko Baru", text(row(list, 1), R.id.nama));
        assertEquals("100", text(row(list, 1), R.id.markup));

        TransaksiDownlineActivity trx = open(TransaksiDownlineActivity.class);
        ListView trxList = trx.findViewById(R.id.list);
        waitForRows(trxList, 2);
        assertEquals("Toko Baru", text(row(trxList, 1), R.id.nama));
    }

    @Test
    public void agentWithoutNameIsRefusedBeforeAnyRequest() throws Exception {
        login("AG1001", "081200000001");
        DaftarkanAgenActivity screen = open(DaftarkanAgenActivity.class);
        waitFor(() -> !text(screen.getWindow().getDecorView(), R.id.hasilpencarian).isEmpty());
        int dialogs = ShadowDialog.getShownDialogs().size();

        // Only the phone is filled in. The name and address are left empty.
        type(screen, R.id.setnohp, "081277776666");
        screen.findViewById(R.id.btnDaftar).performClick();

        assertEquals(context.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void receivablesAreListedPerTransactionAndPerTransfer() throws Exception {
        login("AG1001", "081200000001");
        RekapPiutangActivity screen = open(RekapPiutangActivity.class);
        RecyclerView trx = screen.findViewById(R.id.listtrx);
        RecyclerView mutasi = screen.findViewById(R.id.listmutasi);

        // Both lists are filled by the same screen load: one transaction row and one transfer row.
        waitFor(() -> trx.getAdapter().getItemCount() == 1 && mutasi.getAdapter().getItemCount() == 1);
        for (RecyclerView list : new RecyclerView[]{trx, mutasi}) {
            // A RecyclerView makes its child views only during layout. Measuring with spec 0
            // (unspecified) and laying out in a 1000 by 1000 box makes getChildAt(0) return a
            // bound row.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
        }
        assertEquals("081299990000", text(trx.getChildAt(0), R.id.notujuancp));
        assertEquals("Transfer ke AG1002", text(mutasi.getChildAt(0), R.id.keterangan));
    }

    /** A receivable row (list "piutang") of the given transaction status, marked as a receivable. */
    private static HashMap<String, String> piutangRow(String status) {
        HashMap<String, String> row = new HashMap<>();
        // The id joins "7" with the status, giving "720" and "71" for the two rows used below.
        row.put("idtrx", "7" + status);
        row.put("status", status);
        row.put("piutang", "1");
        row.put("keteranganpiutang", "");
        return row;
    }

    @Test
    public void aRecycledReceivableRowShowsNoReceivableLabelOnAPendingRow() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Both rows are marked `piutang` "1". The first has status "20", the second status "1".
        ArrayList<HashMap<String, String>> rows = new ArrayList<>(List.of(piutangRow("20"), piutangRow("1")));
        String label = context.getString(R.string.piutang);

        // The two listeners do nothing; the second returns false.
        RekapPiutangTrxAdapter trx = new RekapPiutangTrxAdapter(host, rows, (item, v, p) -> { }, (item, v, p) -> false);
        RekapPiutangTrxAdapter.ViewHolder holder = trx.onCreateViewHolder(new FrameLayout(host), 0);
        // One holder is bound to row 0 and then row 1. A label left over from the first binding
        // would show on the second row.
        trx.onBindViewHolder(holder, 0);
        assertEquals(label, text(holder.itemView, R.id.statuspiutang));
        trx.onBindViewHolder(holder, 1);
        assertEquals("", text(holder.itemView, R.id.statuspiutang));

        PiutangAdapter piutang = new PiutangAdapter(host, rows);
        // A null convertView makes a new view. Passing that view back for row 1 rebinds it, the
        // same way a ListView recycles rows.
        View row = piutang.getView(0, null, null);
        assertEquals(label, text(row, R.id.statuspiutang));
        piutang.getView(1, row, null);
        assertEquals("", text(row, R.id.statuspiutang));
    }

    @Test
    public void noAnswerShowsTheNoInternetDialog() throws Exception {
        login("AG1001", "081200000001");
        TukarKomisiActivity screen = open(TukarKomisiActivity.class);
        // The address is changed after the screen has opened, so only the exchange request goes to
        // port 1 on localhost, where it is expected to find no server.
        setting.hostURL = "http://localhost:1/api/";

        type(screen, R.id.setjumlah, "10000");
        screen.findViewById(R.id.btnTukar).performClick();

        assertEquals(context.getString(R.string.nointernet), waitForDialog(R.string.error));
        // After the error the stored balance stays at 500000.
        assertEquals("500000", user().get("saldo"));
    }
}
