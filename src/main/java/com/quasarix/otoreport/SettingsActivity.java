/*
 * Hosts SettingsFragment, which inflates the preference screen from R.xml.preferences and masks
 * what is typed into the setpassword field. The fragment is added only when savedInstanceState is
 * null, because on recreation the fragment manager restores it itself, and adding it again would
 * stack a second copy.
 */
package com.quasarix.otoreport;

import android.os.Bundle;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

/**
 * The settings every screen reads: "gunakanapplock" (lock the app), "setpassword" (the lock's
 * password) and "pesanalertaktif" (show transaction alerts), kept in the default preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.settings, new SettingsFragment()).commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);
            // findPreference returns null when the preference XML has no setpassword key, so that
            // key must stay in the XML or the next line throws.
            EditTextPreference password = findPreference("setpassword");
            password.setOnBindEditTextListener(editText ->
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        }
    }
}
