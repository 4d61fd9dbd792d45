package com.quasarix.otoreport.library;

import android.content.Context;

/**
 * The server's address and the keys every request carries. The address is this machine, where the
 * stand-in server of stubs/ listens; the system property otoreport.host points it elsewhere.
 */
public class setting {
    /** Web base, ending in "/": images/slider/, images/news/, images/hadiah/ and the news pages. */
    public static String host = System.getProperty("otoreport.host", "http://localhost:8080/");
    /** The one URL every request is POSTed to. */
    public static String hostURL = host + "api/";
    // Plain stand-in values.
    public static String API_KEY = "otoreport-key";
    public static String API_KEY2 = "otoreport-key2";
    public static String NAMA_APP = "otoreport";
    public static String DB_NAME = "otoreport.db";

    public setting(Context context) {
    }
}
