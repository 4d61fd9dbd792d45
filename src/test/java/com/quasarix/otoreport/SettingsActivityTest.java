/*
 * Checks, under Robolectric, that an app-lock password typed on the settings screen is saved in
 * the default shared preferences and is then asked for when another screen comes back from the
 * background. The test logs in through AppTestBase, works the preference fragment and its password
 * dialog, and closes the settings screen. It then opens HapusAkunActivity, checks that no lock
 * dialog shows on its first start, and pauses, stops and restarts it to bring the lock dialog up.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.library.GlobalVariables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTestBase {

    @Test
    public void lockSetInSettingsIsAskedForWhenTheAppComesBack() throws Exception {
        login("AG1001", "081200000001");
        ActivityController<SettingsActivity> settingsScreen = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = settingsScreen.get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings);
        // Clicks gunakanapplock and then setpassword, and the second click opens the password
        // dialog that is fetched below.
        fragment.findPreference("gunakanapplock").performClick();
        fragment.findPreference("setpassword").performClick();
        // Idling runs the pending main-thread work so the dialog is showing before getLatestDialog
        // is called.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog passwordDialog = ShadowDialog.getLatestDialog();
        ((EditText) passwordDialog.findViewById(android.R.id.edit)).setText("rahasia");
        ((androidx.appcompat.app.AlertDialog) passwordDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button stores the typed text under the preference key setpassword itself.
        assertEquals("rahasia", PreferenceManager.getDefaultSharedPreferences(context).getString("setpassword", null));

        settingsScreen.pause().stop().destroy();
        ((GlobalVariables) context).setIsRunningApp(true);
        ActivityController<HapusAkunActivity> screen = Robolectric.buildActivity(HapusAkunActivity.class).setup();
        // The first start must not ask for the lock: once the latest alert has closed, it has no
        // password field.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password));

        // The app goes to the background and comes back.
        screen.pause().stop();
        // restart() runs the same calls as a return from the background, which the first setup()
        // did not.
        screen.restart().start().resume();

        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        EditText password = lock.findViewById(R.id.password);
        assertNotNull(password);
        password.setText("rahasia");
        // The dialog is expected to close once the right password is in, even with the negative
        // button.
        lock.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No newer dialog may have replaced the lock dialog, so it must be the one that closed.
        assertEquals(lock, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(false, lock.isShowing());
    }
}
