/*
 * Opens the settings screen for the logged-in agent AG1001 and checks its account list row by row.
 * It checks the row count and the text of selected rows, including the formatted balance and the
 * referral row. Each row is read by joining its left and right text views.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Settings2ActivityTest extends AppTestBase {

    @Test
    public void showsTheMembersAccountDetailsAndTheReferralRow() throws Exception {
        login("AG1001", "081200000001");
        // The rows are checked right after setup, with no waiting.
        Settings2Activity screen = Robolectric.setupActivity(Settings2Activity.class);
        ListView list = screen.findViewById(R.id.list);

        // Seven rows are shown. Rows 2 and 4 are not checked.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Kode Agen AG1001", row(list, 0));
        assertEquals("Nama Toko Maju", row(list, 1));
        // A balance of 500000 is shown with dot thousands separators, the "Rp " prefix and a ",-"
        // suffix.
        assertEquals("Saldo Rp 500.000,-", row(list, 3));
        assertEquals("Poin 300", row(list, 5));
        // The referral row's right side shows the `klaimreferral` text.
        assertEquals("Referral " + screen.getString(R.string.klaimreferral), row(list, 6));
    }

    private static String row(ListView list, int position) {
        android.view.View v = list.getAdapter().getView(position, null, list);
        // The two texts are joined with one space, so each expected value above is the left label,
        // a space, and then the right value.
        return ((TextView) v.findViewById(R.id.infokiri)).getText() + " " + ((TextView) v.findViewById(R.id.infokanan)).getText();
    }
}
