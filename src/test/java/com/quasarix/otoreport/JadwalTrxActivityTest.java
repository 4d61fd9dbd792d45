/*
 * Tests the transaction schedule screen: creating, disabling, editing and deleting schedules
 * through its menus and dialogs, odd server answers, the search intent filter and pushed
 * transaction alerts. open() starts the activity and waits on its jadwalList, and position and row
 * find a schedule by its keterangan text. menu() taps a row and picks a popup item, while
 * confirmAndAccept and acceptAnswer click through the confirmation and the Jadwal Transaksi answer
 * dialog. answerWith points setting.hostURL at a local HttpServer with one fixed reply, and
 * stopListener closes it after each test.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JadwalTrxActivityTest extends AppTestBase {

    /**
     * The activity opened last; the lookup and menu helpers and the test bodies all read it.
     */
    private JadwalTrxActivity screen;
    /**
     * The listener started by answerWith, null in tests that never call it.
     */
    private HttpServer lain;

    private void open(int rows) {
        screen = Robolectric.setupActivity(JadwalTrxActivity.class);
        // Both the row count and the adapter are awaited, so rows can be looked up and clicked as
        // soon as this returns.
        waitFor(() -> screen.jadwalList.size() == rows && ((ListView) screen.findViewById(R.id.list)).getAdapter() != null);
    }

    /**
     * Linear search by keterangan; returns -1 when no row matches.
     */
    private int position(String pesan) {
        for (int i = 0; i < screen.jadwalList.size(); i++) {
            if (pesan.equals(screen.jadwalList.get(i).get("keterangan"))) return i;
        }
        return -1;
    }

    private HashMap<String, String> row(String pesan) {
        // Gives null for a missing schedule, which lets waitFor poll for a row to appear or to
        // vanish.
        return position(pesan) < 0 ? null : screen.jadwalList.get(position(pesan));
    }

    /** Taps the schedule's row and picks an item of its popup menu. */
    private void menu(String pesan, int item) {
        ListView list = screen.findViewById(R.id.list);
        int pos = position(pesan);
        // A freshly inflated row serves as the clicked view, because the list's own children may
        // not be laid out.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        // The popup is the latest one Robolectric recorded; performIdentifierAction runs the
        // handler for the item's id directly.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Says yes to the confirmation, then OK to the server's answer. */
    private void confirmAndAccept() {
        // Idling after the click lets its handler run, so the request has started before
        // acceptAnswer waits.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        acceptAnswer();
    }

    private static boolean alertTitled(String title) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog counts, so a dismissed earlier dialog with the same title cannot
        // end a wait.
        return alert != null && alert.isShowing() && title.equals(String.valueOf(shadowOf(alert).getTitle()));
    }

    /** OK to the server's answer, which reloads the list. */
    private void acceptAnswer() {
        waitFor(() -> alertTitled("Jadwal Transaksi"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the new-schedule dialog through the tambahdata options item and returns the latest
     * dialog.
     */
    private Dialog newSchedule() {
        shadowOf(screen).clickMenuItem(R.id.tambahdata);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aScheduleIsCreatedListedSwitchedOffAndDeleted() throws Exception {
        login("AG1001", "081200000001");
        // AG1001 has one schedule on the server before this test adds one.
        open(1);

        Dialog edit = newSchedule();
        ((EditText) edit.findViewById(R.id.pesanperintah)).setText("NC5.081234500001");
        edit.findViewById(R.id.btnSubmit).performClick();
        confirmAndAccept();
        waitFor(() -> row("NC5.081234500001") != null);
        // A saved schedule reads back with status 0; switching it off below turns it to 9.
        assertEquals("0", row("NC5.081234500001").get("status"));

        menu("NC5.081234500001", R.id.nonaktifkanjadwal);
        acceptAnswer();
        waitFor(() -> "9".equals(row("NC5.081234500001").get("status")));

        menu("NC5.081234500001", R.id.edithapusjadwal);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnHapusJadwal).performClick();
        confirmAndAccept();
        // The list is back to one row once the reload after the deletion arrives.
        waitFor(() -> screen.jadwalList.size() == 1);
        assertEquals(null, row("NC5.081234500001"));
    }

    @Test
    public void aNewsTextWithAnApostropheStillListsTheSchedules() throws Exception {
        // The apostrophe in flashnews reaches the stored user data with the login, and the list
        // must still load its row.
        server.setting.put("flashnews", "Jangan lupa promo Jum'at");
        login("AG1001", "081200000001");
        open(1);
        assertEquals("Jangan lupa promo Jum'at", user().get("flashnews"));
    }

    /** Points the app at a listener that gives every request this answer, for answers the stand-in never gives. */
    private void answerWith(String json) throws Exception {
        // Port 0 lets the system pick a free port on the loopback address. Every path gets the
        // same 200 reply with the given body, sent in full and then closed.
        lain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        lain.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        lain.start();
        // hostURL now targets the listener, so the app's following requests get the fixed reply.
        setting.hostURL = "http://localhost:" + lain.getAddress().getPort() + "/";
    }

    @After
    public void stopListener() {
        // Stops the listener so its port and thread do not outlive the test.
        if (lain != null) lain.stop(0);
    }

    /**
     * Encrypts text with MCrypt and hex-encodes it, the form in which the answers below carry
     * their 0101 and 0102 texts.
     */
    private static String e0(String text) throws Exception {
        return MCrypt.bytesToHex(new MCrypt().encrypt(text, ""));
    }

    @Test
    public void historyAnswersWithoutAStatusOrWithAnotherCodeEndTheLoadingDialog() throws Exception {
        login("AG1001", "081200000001");
        // An empty JSON object has no 0001 status, and the loading dialog must still close.
        answerWith("{}");
        screen = Robolectric.setupActivity(JadwalTrxActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Each answerWith call makes a new listener, so the first is stopped before the field is
        // overwritten.
        lain.stop(0);

        // Code 02 with encrypted texts in 0101 and 0102 must raise the error dialog.
        answerWith("{\"0001\":\"02\",\"0101\":\"" + e0("Gangguan") + "\",\"0102\":\"" + e0("Coba lagi nanti") + "\"}");
        screen = Robolectric.setupActivity(JadwalTrxActivity.class);
        waitFor(() -> alertTitled(screen.getString(R.string.error)));
    }

    @Test
    public void aSaveAnswerWithBalanceAndAnotherCodeShowsTheFailure() throws Exception {
        login("AG1001", "081200000001");
        open(1);
        Dialog edit = newSchedule();
        ((EditText) edit.findViewById(R.id.pesanperintah)).setText("NC5.081234500001");
        edit.findViewById(R.id.btnSubmit).performClick();
        // The listener is set only after the list loaded and the form was filled, so the save
        // started by the confirmation is the request that gets this reply. The reply is code 02
        // with balance fields, and 0101 holds the message the failure dialog must show.
        answerWith("{\"0001\":\"02\",\"level\":\"1\",\"saldo\":\"500000\",\"komisi\":\"0\",\"poin\":\"0\","
                + "\"nama\":\"Toko Maju\",\"flashnews\":\"\",\"0101\":\"" + e0("Jadwal penuh") + "\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> alertTitled(screen.getString(R.string.gagal)));
        assertEquals("Jadwal penuh", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void theToolbarSearchReachesTheScheduleScreen() {
        // Asks the package manager which of the app's activities handle ACTION_SEARCH; exactly one
        // must, and it must carry the searchable XML in its meta-data.
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEARCH).setPackage(context.getPackageName()), PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals(JadwalTrxActivity.class.getName(), found.get(0).activityInfo.name);
        assertEquals(R.xml.searchable, found.get(0).activityInfo.metaData.getInt("android.app.searchable"));
    }

    @Test
    public void aScheduleAtHalfPastTwelveReadsBackAsHalfPastTwelve() throws Exception {
        login("AG1001", "081200000001");
        // A schedule for NC10 at 12:30 is created straight through userFunctions, giving the list
        // two rows. Its edit dialog must show the same time in jamharian.
        assertEquals("00", userFunctions.buatJadwal(user().get("idmem"), user().get("pengirim"), user().get("kunci"),
                "NC10", "081234500002", "", "", "2", "", "1", "12:30", "1", "1", null, null, null, null).getString("0001"));
        open(2);

        menu("NC10.081234500002", R.id.edithapusjadwal);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("12:30", ((EditText) edit.findViewById(R.id.jamharian)).getText().toString());
    }

    @Test
    public void berulangOnANewScheduleSavesAWeeklyOneAfterAMonthlyChoice() throws Exception {
        // AG1003 has no schedules, hence open(0).
        login("AG1003", "081200000003");
        open(0);

        Dialog first = newSchedule();
        first.findViewById(R.id.radio_berulang).performClick();
        RecyclerView frekuensi = first.findViewById(R.id.recyclerView);
        // The frequency RecyclerView is measured and laid out by hand at 1000 by 200 so that
        // findViewHolderForAdapterPosition has a holder to return.
        frekuensi.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        frekuensi.layout(0, 0, 1000, 200);
        // Picks the item at position 2 in this first dialog, which is then cancelled.
        frekuensi.findViewHolderForAdapterPosition(2).itemView.performClick();
        first.findViewById(R.id.btnCancel).performClick();

        Dialog edit = newSchedule();
        ((EditText) edit.findViewById(R.id.pesanperintah)).setText("AW5.085712300001");
        edit.findViewById(R.id.radio_berulang).performClick();
        edit.findViewById(R.id.btnSubmit).performClick();
        confirmAndAccept();
        waitFor(() -> row("AW5.085712300001") != null);

        // The fresh dialog must not carry over the cancelled pick, and the saved schedule reads
        // frekuensi 2.
        assertEquals("2", row("AW5.085712300001").get("frekuensi"));
    }

    /** A push as FCM hands it to the service: a transaction alert for the seed transaction (id 1030). */
    private void push() {
        // Calls onMessageReceived directly with the data fields act, judul, pesan and idtrx, then
        // idles so any dialog the service posts is shown.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("server@fcm")
                .addData("act", "alert").addData("judul", "Transaksi").addData("pesan", "Trx NC5 sukses").addData("idtrx", "1030").build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPushedTransactionAlertShowsWhileAlertsAreOnAndPrintsItsReceipt() throws Exception {
        login("AG1001", "081200000001");
        // commit() writes synchronously, so the setting is in place before the screen opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pesanalertaktif", false).commit();
        open(1);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog(); // the list's progress dialog
        push();
        // With alerts off, the push adds no dialog, so the latest is still the loading one.
        assertSame(loading, ShadowAlertDialog.getLatestAlertDialog());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pesanalertaktif", true).commit();
        // The screen is opened again after alerts are switched on.
        open(1);
        push();
        assertEquals("Trx NC5 sukses", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // The alert's negative button opens the receipt for the pushed idtrx 1030.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent struk = shadowOf(screen).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), struk.getComponent().getClassName());
        assertEquals("1030", struk.getStringExtra("kodedata"));
    }
}
