package com.quasarix.otoreport;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class TrxBulkActivity extends AppCompatActivity {
    public void onCreateClick(EditText editText, EditText editText2, EditText editText3, TextView textView, TextView textView2, TextView textView3, HashMap hashMap, TextView textView4, View view) {
    }
}
