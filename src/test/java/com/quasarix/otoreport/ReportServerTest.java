/*
 * Checks the app's request methods (login with OTP, price list, purchase, history, balance
 * transfer) against the test server in `server`, reading each JSON answer's fields directly. Each
 * test first logs an agent in, then passes that agent's `idmem` and `kunci` from user() into the
 * later calls. The tests check refusals as closely as successes: a wrong OTP, an unknown agent,
 * too little balance, an unknown transfer target and an app version below `minversi`. Message
 * fields are passed through decrypt() before they are read.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quasarix.otoreport.library.setting;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The app's own request code (UserFunctions) against the report server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReportServerTest extends AppTestBase {

    @Test
    public void wrongOtpAndUnknownAgentAreRefused() throws Exception {
        // The first login step for a known agent is expected to answer "00" in "0001", which makes
        // the server produce an OTP that lastOtp() can then read.
        JSONObject first = userFunctions.loginUser("AG1001", "081200000001", "token-x", "dev", "model",
                null, null, null, null, "", "");
        assertEquals("00", first.getString("0001"));
        // Picks whichever of two fixed codes differs from the OTP just issued, so the wrong code
        // can never match by chance.
        String wrong = server.lastOtp().equals("000000") ? "111111" : "000000";

        JSONObject refused = userFunctions.loginUserOTP("AG1001", "081200000001", "token-x", "dev", "model",
                null, null, null, null, wrong);
        assertEquals("01", refused.getString("0001"));
        assertFalse(decrypt(refused.getString("0101")).isEmpty());
        // A refused OTP must not hand out a `kunci`, so no later request could be signed with it.
        assertFalse(refused.has("kunci"));

        // An agent code the server does not know is refused at the first step, before any OTP is
        // involved.
        JSONObject unknown = userFunctions.loginUser("AG9999", "081200000001", "token-x", "dev", "model",
                null, null, null, null, "", "");
        assertEquals("01", unknown.getString("0001"));
    }

    @Test
    public void purchaseLowersTheBalanceByThePriceAndShowsInTheHistory() throws Exception {
        login("AG1001", "081200000001");
        String idmem = user().get("idmem");
        String kunci = user().get("kunci");
        // The price list for this number and group is read from the "0101" array. The loop below
        // keeps the last "harga" of any row whose "kodeproduk" is NC10, and -1 if there is none.
        JSONArray prices = userFunctions.memintaPriceList2(idmem, kunci, "081212345678", "PULSA REGULER", "",
                null, null, null, null).getJSONArray("0101");
        long price = -1;
        for (int i = 0; i < prices.length(); i++) {
            if (prices.getJSONObject(i).getString("kodeproduk").equals("NC10")) {
                price = Long.parseLong(prices.getJSONObject(i).getString("harga"));
            }
        }
        assertTrue("NC10 is in the price list", price > 0);

        JSONObject bought = userFunctions.isiPulsa(idmem, kunci, "NC10", "081212345678", "", "", "",
                null, null, null, null);

        // The decrypted "0101" message is the assertion's text, so a failed purchase reports the
        // server's own reason.
        assertEquals(decrypt(bought.getString("0101")), "00", bought.getString("0001"));
        // AG1001 starts with 500000. With a price of, say, 10500 the new balance must read
        // "490500".
        assertEquals(String.valueOf(500000 - price), bought.getString("saldo"));
        JSONObject history = userFunctions.memintaDataHistoris(idmem, kunci, "trx", "", "", "", "",
                null, null, null, null);
        // The newest transaction is expected at index 0 of the history array, and it must be the
        // one just bought.
        JSONObject newest = history.getJSONArray("0101").getJSONObject(0);
        assertEquals(bought.getString("idtrx"), newest.getString("idtrx"));
        assertEquals("081212345678", newest.getString("notujuancp"));
        assertEquals("20", newest.getString("status"));
    }

    @Test
    public void purchaseWithTooLittleBalanceIsRefusedAndChangesNothing() throws Exception {
        login("AG1003", "081200000003");
        String idmem = user().get("idmem");
        String kunci = user().get("kunci");

        JSONObject refused = userFunctions.isiPulsa(idmem, kunci, "NC10", "081212345678", "", "", "",
                null, null, null, null);

        assertEquals("01", refused.getString("0001"));
        assertTrue(decrypt(refused.getString("0101")).contains("Saldo"));
        assertEquals("1500", refused.getString("saldo"));
        JSONObject history = userFunctions.memintaDataHistoris(idmem, kunci, "trx", "", "", "", "",
                null, null, null, null);
        // A refused purchase leaves the history empty: the "1001" field is expected to be 0.
        assertEquals(0, history.getInt("1001"));
    }

    @Test
    public void transferMovesBalanceToTheTarget() throws Exception {
        login("AG1001", "081200000001");

        // Sends 50000 from AG1001 (500000) to AG1002. The second call targets an agent that does
        // not exist.
        JSONObject sent = userFunctions.TransferSaldo(user().get("idmem"), user().get("kunci"), "AG1002", "50000",
                null, null, null, null, "modal");
        JSONObject unknown = userFunctions.TransferSaldo(user().get("idmem"), user().get("kunci"), "AG7777", "1000",
                null, null, null, null, "");

        assertEquals("00", sent.getString("0001"));
        assertEquals("450000", sent.getString("saldo"));
        assertEquals("01", unknown.getString("0001"));
        // The failed transfer answers with the unchanged balance of 450000, so nothing was taken
        // for it.
        assertEquals("450000", unknown.getString("saldo"));
        // Logging in as AG1002 switches the current user, so this comes last. 200000 means AG1002
        // held 150000 before the 50000 arrived.
        assertEquals("200000", login("AG1002", "081200000002").getString("saldo"));
    }

    @Test
    public void oldAppVersionGetsTheUpdateAnswer() throws Exception {
        login("AG1001", "081200000001");
        // Raising the server's `minversi` to 9 should make any request get the update answer. This
        // test checks the history request.
        server.setting.put("minversi", 9);

        JSONObject answer = userFunctions.memintaDataHistoris(user().get("idmem"), user().get("kunci"), "trx", "", "", "", "",
                null, null, null, null);

        // The update answer fills "0101", "0102" and "0103" with non-empty decrypted text instead
        // of history rows.
        assertFalse(decrypt(answer.getString("0101")).isEmpty());
        assertFalse(decrypt(answer.getString("0102")).isEmpty());
        assertFalse(decrypt(answer.getString("0103")).isEmpty());
    }

}
