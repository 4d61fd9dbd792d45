package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class TransferSaldoActivity extends AppCompatActivity {
}
