package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.DatabaseHelper;
import com.quasarix.otoreport.library.MCrypt;
import com.quasarix.otoreport.library.UserFunctions;
import com.quasarix.otoreport.library.setting;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import reportserver.ReportServer;

/**
 * Shared set-up for tests that talk to the report server stand-in (stubs/reportserver): one server
 * per test JVM (per Robolectric sandbox), setting.host/hostURL pointed at it, the server back to its
 * seed data and a fresh local database before each test. Subclasses add @RunWith(RobolectricTestRunner.class).
 *
 * Seed members (stubs/reportserver/seed.json): AG1001 / 081200000001 (balance 500000, upline of
 * AG1002), AG1002 / 081200000002, AG1003 / 081200000003 (balance 1500).
 */
public abstract class AppTestBase {
    protected static ReportServer server;
    protected Context context;
    protected UserFunctions userFunctions;

    @Before
    public void setUpServer() {
        synchronized (AppTestBase.class) {
            if (server == null) server = ReportServer.start(0);
        }
        setting.host = "http://localhost:" + server.port() + "/";
        setting.hostURL = setting.host + "api/";
        server.reset();
        context = RuntimeEnvironment.getApplication();
        // DatabaseHelper keeps its handle in static fields, which outlive a test's application.
        DatabaseHelper.getInstance(context).closeConnecion();
        userFunctions = new UserFunctions();
    }

    /**
     * Logs in as the login screen will: a made-up push token in the default preference "regID",
     * UserFunctions.loginUser, then loginUserOTP with the OTP the stand-in "sent", then the member
     * stored with DatabaseHelper.addUser. Returns the login answer.
     */
    protected JSONObject login(String agentCode, String phone) throws Exception {
        String regId = "test-token-" + agentCode.toLowerCase(Locale.US) + "-" + System.nanoTime();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("regID", regId).commit();
        JSONObject first = userFunctions.loginUser(agentCode, phone, regId, "test-device", "robolectric",
                null, null, null, null, "", "");
        assertEquals("login step 1 for " + agentCode, "00", first.getString("0001"));
        JSONObject done = userFunctions.loginUserOTP(agentCode, phone, regId, "test-device", "robolectric",
                null, null, null, null, server.lastOtp());
        assertEquals("login OTP step for " + agentCode, "00", done.getString("0001"));
        String ts = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        DatabaseHelper.getInstance(context).addUser(done.getString("idmem"), done.getString("pengirim"),
                done.getString("kunci"), ts, done.getString("level"), done.getString("saldo"),
                done.getString("komisi"), done.getString("poin"), done.getString("nama"), done.getString("flashnews"));
        return done;
    }

    /** The stored member (DatabaseHelper.getUserDetails: idmem, kunci, saldo, ...). */
    protected HashMap<String, String> user() {
        return DatabaseHelper.getInstance(context).getUserDetails();
    }

    /** Runs the main looper (TaskRunner posts results there) until the condition holds, 10 s at most. */
    protected void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }

    /** A text the server encrypted with the default key (E0), e.g. the message in "0101". */
    protected static String decrypt(String hex) throws Exception {
        return new String(new MCrypt().decrypt(hex, ""), StandardCharsets.UTF_8);
    }
}
