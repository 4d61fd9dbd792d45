package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class VerifikasiAkunActivity extends AppCompatActivity {
}
