package com.quasarix.otoreport;

import androidx.appcompat.app.AppCompatActivity;

import com.quasarix.otoreport.library.GlobalVariables;

public class MainActivity extends AppCompatActivity {
    public static GlobalVariables globvar;
}
