package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class Settings2Activity extends AppCompatActivity {
}
