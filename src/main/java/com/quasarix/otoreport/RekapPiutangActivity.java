package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class RekapPiutangActivity extends AppCompatActivity {
}
