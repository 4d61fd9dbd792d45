/*
 * Drives the account deletion screen under Robolectric for agent AG1002. Each test signs in and
 * opens the form through open(), then fills or leaves the reason field and taps submit. It then
 * waits with answerDialog for the answer dialog with the expected title. Results are checked on
 * screen (a toast, a cleared field, a logout intent to MainActivity) and on the server by logging
 * in again with userFunctions.loginUser. That login's 0001 field reads 00 while the account stands
 * and 01 after a deletion.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HapusAkunActivityTest extends AppTestBase {

    /**
     * Logs in first, then waits for the request button to become visible before checking the agent
     * code and tapping the button, so the reason field and submit button are in use only after the
     * form is shown.
     */
    private HapusAkunActivity open() throws Exception {
        login("AG1002", "081200000002");
        HapusAkunActivity screen = Robolectric.setupActivity(HapusAkunActivity.class);
        waitFor(() -> screen.findViewById(R.id.btnShowFormRequest).getVisibility() == View.VISIBLE);
        assertEquals("AG1002", ((TextView) screen.findViewById(R.id.infokodeagen)).getText().toString());
        screen.findViewById(R.id.btnShowFormRequest).performClick();
        return screen;
    }

    /**
     * Returns the latest alert dialog only when its title equals the given one, else null, so
     * waitFor keeps polling until that particular answer shows rather than stopping on any earlier
     * dialog.
     */
    private static AlertDialog answerDialog(String title) {
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString())
                ? ShadowAlertDialog.getLatestAlertDialog() : null;
    }

    @Test
    public void deletionWithAReasonLogsOutAndTheAgentCodeCanNoLongerLogIn() throws Exception {
        HapusAkunActivity screen = open();
        ((EditText) screen.findViewById(R.id.setketerangan)).setText("Tidak berjualan lagi");
        screen.findViewById(R.id.btnSubmitForm).performClick();

        // The title is read from resources, so the match follows whatever text R.string.berhasil
        // holds.
        String berhasil = screen.getString(R.string.berhasil);
        waitFor(() -> answerDialog(berhasil) != null);
        answerDialog(berhasil).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the OK click's handler run and start the next activity
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("logout", false));

        // A fresh login with a new token checks the deletion on the server side, independent of
        // what the screen showed.
        JSONObject again = userFunctions.loginUser("AG1002", "081200000002", "token-again", "test-device", "robolectric",
                null, null, null, null, "", "");
        // 01 here, where the empty-reason test still gets 00, shows the account is gone.
        assertEquals("01", again.getString("0001"));
    }

    @Test
    public void anEmptyReasonIsRefusedOnTheScreen() throws Exception {
        HapusAkunActivity screen = open();
        // Submitting with the field untouched must stop on the screen with the
        // R.string.semuawajibdiisi toast.
        screen.findViewById(R.id.btnSubmitForm).performClick();

        assertEquals(screen.getString(R.string.semuawajibdiisi), ShadowToast.getTextOfLatestToast());
        // The login still answering 00 shows that no deletion reached the server.
        assertEquals("00", userFunctions.loginUser("AG1002", "081200000002", "token-again", "test-device",
                "robolectric", null, null, null, null, "", "").getString("0001"));
    }

    @Test
    public void aReasonOfSpacesIsRefusedByTheServerAndTheFieldIsCleared() throws Exception {
        HapusAkunActivity screen = open();
        EditText alasan = screen.findViewById(R.id.setketerangan);
        // Three spaces are not empty text, so the screen sends the request; the server refuses it
        // with the gagal dialog, and the screen empties the field.
        alasan.setText("   ");
        screen.findViewById(R.id.btnSubmitForm).performClick();

        String gagal = screen.getString(R.string.gagal);
        waitFor(() -> answerDialog(gagal) != null);
        assertEquals("", alasan.getText().toString());
    }
    @Test
    public void anEndedSessionShowsTheServersMessageAndLogsOut() throws Exception {
        HapusAkunActivity screen = open();
        // A login elsewhere gives the member another key, so this phone's key is no longer valid.
        userFunctions.loginUser("AG1002", "081200000002", "token-elsewhere", "test-device", "robolectric",
                null, null, null, null, "", "");
        // The OTP step with the code the test server last issued completes the other login, so the
        // submit below goes out with this screen's outdated key.
        userFunctions.loginUserOTP("AG1002", "081200000002", "token-elsewhere", "test-device", "robolectric",
                null, null, null, null, server.lastOtp());
        ((EditText) screen.findViewById(R.id.setketerangan)).setText("Tidak berjualan lagi");
        screen.findViewById(R.id.btnSubmitForm).performClick();

        // The expired-session answer shows under the fixed title Sesi berakhir, and its OK button
        // leads to MainActivity with the logout extra set.
        waitFor(() -> answerDialog("Sesi berakhir") != null);
        answerDialog("Sesi berakhir").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(screen).getNextStartedActivity().getBooleanExtra("logout", false));
    }
}
