package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

public class Camera2Activity extends AppCompatActivity {
}
