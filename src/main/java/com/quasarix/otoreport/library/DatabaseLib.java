/*
 * Builds a smaller table set than DatabaseHelper in an SQLite database the caller passes in.
 * onCreate creates its tables with IF NOT EXISTS and seeds news row 1. onUpgrade logs a warning,
 * drops only user and reruns onCreate, so the other tables and their rows survive.
 */
package com.quasarix.otoreport.library;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DatabaseLib {
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS setting (nama unique, nilai);");
		// This user table has no level column.
		database.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY," +
				" idmem VARCHAR(20), pengirim VARCHAR(50), kunci TEXT, " +
				"created_at TEXT, stupdt INT(10), status INT(1), saldo VARCHAR(30), " +
				"komisi VARCHAR(30), poin VARCHAR(30), nama VARCHAR(50), flashnews TEXT);");
		database.execSQL("CREATE TABLE IF NOT EXISTS news (_id unique, judul, isi);");
		ContentValues newsval = new ContentValues();
		newsval.put("_id","1");
		newsval.put("judul","");
		newsval.put("isi","");
		// When onUpgrade reruns this, the news row already exists; insert rejects the duplicate
		// _id by returning -1 rather than throwing.
		database.insert("news",null,newsval);
		database.execSQL("CREATE TABLE IF NOT EXISTS rekening (_id unique, bank, norek, atasnama);");
		database.execSQL("CREATE TABLE IF NOT EXISTS cs (_id unique, ke, dari, pesan, tanggal DATETIME);");
		database.execSQL("CREATE TABLE IF NOT EXISTS informasi (_id unique, mid, isi, tanggal);");
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DatabaseLib.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Only user is dropped and rebuilt; the other tables keep their rows, since they are all
        // created with IF NOT EXISTS.
        db.execSQL("DROP TABLE IF EXISTS user");
        onCreate(db);
	}
}
