/*
 * Covers MainActivity from login through the home tabs: the two-step login with an OTP, form
 * checks, banner touch locking, menu routes and logout. It also covers news tabs and rows, the app
 * lock and exit, registration and forgotten code, and answers that arrive after the activity is
 * gone. launch() builds and resumes a fresh activity and drains the main looper, and requestCode
 * and type drive the login form. latestDialogMessage reads a showing alert, and optionsMenu fills
 * a PopupMenu's menu so items can be found and selected without a real toolbar. Answers arrive
 * later, so tests poll for them with waitFor.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sun.net.httpserver.HttpServer;
import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** MainActivity against the report server stand-in: login form, home tabs, menu, logout. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup before the test looks at any view.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The first login step through the form; returns once the code field shows. */
    private void requestCode(MainActivity activity, String agent, String phone) {
        type(activity, R.id.idagen, agent);
        type(activity, R.id.nohp, phone);
        activity.findViewById(R.id.btnlogin).performClick();
        // The OTP layout showing marks the server's answer to the first step.
        waitFor(() -> activity.findViewById(R.id.layoutotp).isShown());
    }

    private static String latestDialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null when there is no alert or the latest was dismissed, so waitFor keeps waiting
        // for a new message.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    private static Menu optionsMenu(MainActivity activity) {
        // A PopupMenu supplies an empty Menu for onCreateOptionsMenu, which fills it as it would
        // the toolbar's.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.toolbar)).getMenu();
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void logsInWithTheServersCodeAndShowsTheBalanceOnTab1() {
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.layoutlogin).isShown());
        // The regID preference exists right after launch, and after login it must become the
        // member's kunci.
        String regId = PreferenceManager.getDefaultSharedPreferences(context).getString("regID", null);
        assertNotNull("the member's key is made before the first login", regId);

        requestCode(activity, "AG1001", "081200000001");
        assertTrue(((TextView) activity.findViewById(R.id.infootp)).getText().toString().contains("081200000001"));
        // server.lastOtp() is the code the test server issued for this login.
        type(activity, R.id.kodeotp, server.lastOtp());
        activity.findViewById(R.id.btnotp).performClick();
        waitFor(() -> activity.findViewById(R.id.pager).isShown());

        assertFalse(activity.findViewById(R.id.layoutlogin).isShown());
        assertEquals("AG1001", user().get("idmem"));
        assertEquals(regId, user().get("kunci"));
        // The tab shows the balance of 500000 and commission of 25000 as plain numbers.
        assertEquals("500000", ((TextView) activity.findViewById(R.id.infosaldo)).getText().toString());
        assertEquals("25000", ((TextView) activity.findViewById(R.id.infokomisi)).getText().toString());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() {
        MainActivity activity = launch();
        requestCode(activity, "AG1001", "081200000001");
        // Picks a code sure to differ from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        type(activity, R.id.kodeotp, server.lastOtp().equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btnotp).performClick();
        waitFor(() -> latestDialogMessage() != null);

        assertEquals("Kode OTP salah.", latestDialogMessage());
        // A refused code leaves no member stored.
        assertNull(user().get("idmem"));
        assertTrue(activity.findViewById(R.id.layoutlogin).isShown());
        assertFalse(activity.findViewById(R.id.pager).isShown());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        // A counting listener at hostURL answers 500 to anything. The test passes only if the
        // form's check stops the click before any request reaches it.
        AtomicInteger requests = new AtomicInteger();
        HttpServer counter = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        counter.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        counter.start();
        setting.hostURL = "http://localhost:" + counter.getAddress().getPort() + "/api/";
        try {
            MainActivity activity = launch();
            type(activity, R.id.idagen, "AG1001");
            activity.findViewById(R.id.btnlogin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The pause gives a wrongly sent background request time to arrive before the count is
            // read.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(activity.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
            assertEquals(0, requests.get());
            assertFalse(activity.findViewById(R.id.layoutotp).isShown());
        } finally {
            counter.stop(0);
        }
    }

    @Test
    public void aTouchedBannerLocksThePagersSwiping() throws Exception {
        login("AG1001", "081200000001");
        MainActivity activity = launch();
        assertTrue(activity.findViewById(R.id.pager).isShown());

        // A finger on a banner turns the pager's swiping off, and on again a second after it lifts.
        SwipeLockViewPager pager = activity.findViewById(R.id.pager);
        androidx.viewpager.widget.ViewPager carousel = activity.findViewById(R.id.carouselView413841);
        waitFor(() -> carousel.getChildCount() > 0);
        View banner = carousel.getChildAt(0).findViewById(R.id.image);
        // ACTION_DOWN at (10, 10) on the first banner image must stop the pager's swiping at once.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pager.isSwipeEnabled());
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // Advancing the looper clock one second after ACTION_UP runs the delayed re-enable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(pager.isSwipeEnabled());
    }

    @Test
    public void menuEntriesReachJadwalTrxAndProsesMenuScreens() throws Exception {
        login("AG1001", "081200000001");
        MainActivity activity = launch();
        Menu menu = optionsMenu(activity);
        // Each sidemenu id is resolved by name with getIdentifier. An absent resource gives 0 and
        // fails the assert.
        for (String id : new String[]{"35979", "35980", "35981", "35982", "35983", "35984", "35985", "35986",
                "35987", "35988", "36070"}) {
            assertNotNull("sidemenu" + id, menu.findItem(activity.getResources().getIdentifier(
                    "sidemenu" + id, "id", activity.getPackageName())));
        }

        activity.onOptionsItemSelected(menu.findItem(R.id.mainmenujadwaltrx));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JadwalTrxActivity.class.getName(), started.getComponent().getClassName());
        // The jadwal route marks its origin with back set to main.
        assertEquals("main", started.getStringExtra("back"));

        activity.onOptionsItemSelected(menu.findItem(R.id.sidemenu35979));
        assertEquals(CsoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onOptionsItemSelected(menu.findItem(R.id.mainmenuhapusakun));
        assertEquals(HapusAkunActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutReturnsToTheLoginForm() throws Exception {
        login("AG1001", "081200000001");
        // Keeps the member's code and key to try them against the server after logout.
        String idmem = user().get("idmem"), kunci = user().get("kunci");
        MainActivity home = launch();
        home.onOptionsItemSelected(optionsMenu(home).findItem(R.id.sidemenu35987));
        Intent logout = shadowOf(home).getNextStartedActivity();
        assertTrue(logout.getBooleanExtra("logout", false));

        // Feeding the logout intent into a new MainActivity carries out the logout it asks for.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, logout).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.findViewById(R.id.layoutlogin).isShown());
        assertFalse(activity.findViewById(R.id.pager).isShown());
        assertNull(user().get("idmem"));
        // optionsMenu builds the menu anew; the signed-out menu lacks the logout item
        // sidemenu35987.
        assertNull("no member menu after logout", optionsMenu(activity).findItem(R.id.sidemenu35987));
        // The server forgot the member's key: a request with it is a forced logout now.
        waitFor(() -> {
            // Polled until the old key gets 04, since nothing on screen marks when the logout has
            // reached the server.
            JSONObject answer = userFunctions.memintaDataHistoris(idmem, kunci, "nws", "", "", "", "", "", "", "", "");
            return answer != null && "04".equals(answer.optString("0001"));
        });
    }

    @Test
    public void theNewsTabListsTheServersNews() throws Exception {
        login("AG1001", "081200000001");
        MainActivity activity = launch();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        // Page 4 is the news tab, and its list must hold the server's two news items.
        waitFor(() -> {
            ListView list = activity.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        });
        ListView list = activity.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Harga paket data turun", ((TextView) row.findViewById(R.id.judul)).getText().toString());
    }

    @Test
    public void aRecycledNewsRowShowsNoImageOfItsEarlierItem() throws Exception {
        ArrayList<HashMap<String, String>> news = new ArrayList<>();
        // Two items with different img values, so whatever the row shows tells which item the row
        // is bound to.
        for (String name : new String[]{"a.png", "b.png"}) {
            HashMap<String, String> item = new HashMap<>();
            item.put("idnews", name);
            item.put("img", name);
            item.put("isicrop", "");
            news.add(item);
        }
        NewsAdapter adapter = new NewsAdapter(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), news);
        // Binds a new row to a.png and waits for its download to be shown.
        View row = adapter.getView(0, null, null);
        ImageView img = row.findViewById(R.id.img);
        waitFor(() -> img.getDrawable() != null);
        // Rebinding the same row to b.png must clear a.png's picture at once.
        adapter.getView(1, row, null);
        assertNull("a.png no longer shows", img.getDrawable());

        // a.png's download, finished only after the row was bound to b.png again, is not shown
        waitFor(() -> img.getDrawable() != null);
        // Binds the row to a.png again after b.png's picture arrived.
        adapter.getView(0, row, null);
        // Spins for up to 500 times 20 ms, 10 seconds, until the main looper has a queued task:
        // the posted result of a.png's download.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        adapter.getView(1, row, null);
        // Rebinds to b.png and runs just that queued result; because the row now belongs to b.png,
        // the result must leave the image empty.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(img.getDrawable());
    }

    @Test
    public void theAppLockAsksForThePasswordAndItsExitClosesTheApp() {
        // Turns the lock on with password 4321 before launch.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("gunakanapplock", true).putString("setpassword", "4321").commit();
        MainActivity activity = launch();
        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(lock.isShowing());
        ((EditText) lock.findViewById(R.id.password)).setText("4321");
        // With the right password typed, the negative button must close the lock and open no
        // further dialog.
        lock.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(lock.isShowing());
        assertNull("the right password opens the app", latestDialogMessage());

        // showDialog opens the exit confirmation, whose positive button starts MainActivity with
        // keluar and finishes this one.
        activity.showDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exit = shadowOf(activity).getNextStartedActivity();
        assertTrue(exit.getBooleanExtra("keluar", false));
        assertTrue(activity.isFinishing());
        // A MainActivity created from that intent finishes already in create, so no screen is left
        // open.
        assertTrue(Robolectric.buildActivity(MainActivity.class, exit).create().get().isFinishing());
    }

    @Test
    public void registrationAndForgottenCodeShowTheServersMessage() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btndaftar).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.daftarnama)).setText("Toko Baru");
        ((EditText) form.findViewById(R.id.daftarnohp)).setText("081200000099");
        ((EditText) form.findViewById(R.id.daftarupline)).setText("AG1001");
        // Registers a new shop with phone 081200000099 and upline AG1001; the server's message
        // must start with Pendaftaran berhasil.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Pendaftaran berhasil"));

        // Dismissed so latestDialogMessage gives null until the next answer.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.findViewById(R.id.btnlupa).performClick();
        AlertDialog lupa = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) lupa.findViewById(R.id.lupanohp)).setText("081200000099");
        // The forgotten-code form sends the phone just registered.
        lupa.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> latestDialogMessage() != null && latestDialogMessage().startsWith("Kode agen sudah dikirim"));
    }

    @Test
    public void answersThatComeAfterTheTabsAreGoneAreDropped() throws Exception {
        login("AG1001", "081200000001");
        ActivityController<MainActivity> controller;
        synchronized (server) { // the server answers nothing until the activity is gone
            // Setup, the moves to pages 2 and 4, and destroy all happen while the lock is held, so
            // every request the tabs made is still unanswered when they are gone.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = controller.get().findViewById(R.id.pager);
            pager.setCurrentItem(2, false); // Tab1, Tab2, Tab3 asked for their banners
            shadowOf(Looper.getMainLooper()).idle();
            pager.setCurrentItem(4, false); // TabNews for its news
            shadowOf(Looper.getMainLooper()).idle();
            controller.pause().stop().destroy();
        }
        // The lock is released, so answers arrive. Fifty rounds of idling plus 20 ms, about one
        // second, let them be delivered, and the test passes if none throws.
        for (int i = 0; i < 50; i++) { // the answers come in; none may crash
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Tab2's and Tab3's banners once their adapters are set, other than the given ones. */
    private RecyclerView[] banners(MainActivity activity, RecyclerView... old) {
        // An array lets the lambda assign the views. When old views are given, both new ones must
        // differ from them, which proves the tabs rebuilt their views.
        RecyclerView[] now = new RecyclerView[2];
        waitFor(() -> {
            now[0] = activity.findViewById(R.id.recyclerBanner419021);
            now[1] = activity.findViewById(R.id.recyclerBanner413894);
            return now[0] != null && now[1] != null && now[0].getAdapter() != null && now[1].getAdapter() != null
                    && (old.length == 0 || now[0] != old[0] && now[1] != old[1]);
        });
        return now;
    }

    @Test
    public void aTabsBannerLoopEndsWithItsViewAndRunsOnTheNewOne() throws Exception {
        login("AG1001", "081200000001");
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Page 2 makes Tab2 and Tab3 build their banners.
        pager.setCurrentItem(2, false);
        RecyclerView[] old = banners(activity);
        pager.setCurrentItem(4, false); // Tab2's and Tab3's views go...
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(2, false); // ...and come back
        RecyclerView[] now = banners(activity, old);
        // One second after the new banners are bound, the last fully visible position is sampled
        // as the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int shown = ((LinearLayoutManager) now[0].getLayoutManager()).findLastCompletelyVisibleItemPosition();

        // Five more seconds must advance each new banner by exactly one item, while the old
        // banners must not be smooth-scrolling, showing their loops ended with their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (int i = 0; i < 2; i++) {
            assertFalse("no loop scrolls the old banner", old[i].getLayoutManager().isSmoothScrolling());
            assertEquals("the new banner moves on", shown + 1,
                    ((LinearLayoutManager) now[i].getLayoutManager()).findLastCompletelyVisibleItemPosition());
        }
    }
}
