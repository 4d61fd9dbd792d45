package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class TransaksiDownlineActivity extends AppCompatActivity {
}
