/*
 * Robolectric tests of the app library: UserFunctions requests against a local HTTP listener,
 * TaskRunner handing results to the main thread, and DatabaseHelper storing the logged-in member,
 * including an upgrade from a version-1 table. listen starts a JDK HttpServer on a free port,
 * decodes each posted form into the map it is given and points setting.hostURL at it, so requests
 * made afterwards reach it. Each test stops its listener in finally, and the shared database
 * connection is closed after every test.
 */
package com.quasarix.otoreport.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @After
    public void closeDatabase() {
        // Closing the shared helper's connection after each test keeps one test's open database
        // from carrying into the next.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).closeConnecion();
    }

    /** Starts a listener that keeps the posted form and answers with the given body. */
    private HttpServer listen(Map<String, String> form, String answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // Decodes a URL-encoded form: pairs split on &, key and value split on the first =,
            // and a key without = maps to an empty string, so "a=1&b" gives a to 1 and b to "".
            for (String pair : body.toString("UTF-8").split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the whole body must then be
            // written.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // hostURL is static, so setting it redirects every later request in the process, and it
        // must be set before the request is made.
        setting.hostURL = "http://localhost:" + server.getAddress().getPort() + "/api/";
        return server;
    }

    @Test
    public void requestPostsEncryptedFieldsAndParsesTheAnswer() throws Exception {
        Map<String, String> form = new HashMap<>();
        HttpServer server = listen(form, "{\"0001\":\"00\",\"saldo\":\"5000\"}");
        try {
            JSONObject answer = new UserFunctions().cekTrx("ag01", "token-1", "TRX77", "", "", "", "");
            assertEquals("5000", answer.getString("saldo"));
            // D0001 and V1002 are sent in the clear, while 1001, 1111 and 1101 are encrypted: the
            // first two with an empty key and 1101 with the token passed in. That is why
            // decrypting 1101 with token-2 must not give the transaction id back.
            assertEquals("1003", form.get("D0001"));
            MCrypt mcrypt = new MCrypt();
            assertEquals("ag01", new String(mcrypt.decrypt(form.get("1001"), "")));
            assertEquals("token-1", new String(mcrypt.decrypt(form.get("1111"), "")));
            assertEquals("TRX77", new String(mcrypt.decrypt(form.get("1101"), "token-1")));
            assertEquals("8", form.get("V1002"));
            // A wrong key may throw or give other bytes, and both count as a failed decryption.
            String wrongKey;
            try {
                wrongKey = new String(mcrypt.decrypt(form.get("1101"), "token-2"));
            } catch (Exception e) {
                wrongKey = null;
            }
            assertNotEquals("TRX77", wrongKey);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void unreadableAnswerGivesNull() throws Exception {
        HttpServer server = listen(new HashMap<>(), "<html>not json</html>");
        try {
            // A body that is not JSON makes the request return null instead of throwing.
            assertNull(new UserFunctions().KirimPesan("ag01", "token-1", "halo", "", "", "", ""));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void taskRunnerCallsBackOnTheMainThread() throws Exception {
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<Thread> callback = new AtomicReference<>();
        // executeAsync runs the first lambda on a worker and hands its result to the second on the
        // main looper, which Robolectric runs only when idled, hence the polling loop with its
        // ten-second limit.
        new TaskRunner().executeAsync(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }, r -> {
            result.set(r);
            callback.set(Thread.currentThread());
        });
        long deadline = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("done", result.get());
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());
        assertSame(Looper.getMainLooper().getThread(), callback.get());
    }

    @Test
    public void addUserIsReadBackAsTheLoggedInMember() {
        DatabaseHelper db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The member code goes in as ag01 and comes back as AG01, so the stored or read code is
        // upper-cased.
        db.addUser("ag01", "0811", "token-1", "2026-12-17", "2", "15000", "300", "7", "Ani", "Halo [nama]");
        HashMap<String, String> user = db.getUserDetails();
        assertEquals("AG01", user.get("idmem"));
        assertEquals("15000", user.get("saldo"));
        assertEquals("token-1", user.get("kunci"));
        assertNotNull(user.get("flashnews"));
        // isUserLoggedIn becomes true once a user row is stored.
        assertEquals(true, new UserFunctions().isUserLoggedIn(RuntimeEnvironment.getApplication()));
    }
    @Test
    public void aVersionOneDatabaseGetsTheBalanceColumnsOnUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        // The connection is closed before the file is deleted and rebuilt as a version-1 table
        // with no saldo column. Opening it through the helper again must add that column, or saldo
        // could not be stored and read back.
        DatabaseHelper.getInstance(app).closeConnecion();
        app.deleteDatabase(setting.DB_NAME);
        SQLiteDatabase old = app.openOrCreateDatabase(setting.DB_NAME, 0, null);
        old.execSQL("CREATE TABLE user (id INTEGER PRIMARY KEY, idmem VARCHAR(20), pengirim VARCHAR(50), kunci TEXT, "
                + "created_at TEXT, stupdt INT(10), status INT(1));");
        old.setVersion(1);
        old.close();

        DatabaseHelper db = DatabaseHelper.getInstance(app);
        db.addUser("ag01", "0811", "token-1", "2026-12-17", "2", "15000", "300", "7", "Ani", "Halo");
        assertEquals("15000", db.getUserDetails().get("saldo"));
    }
}
