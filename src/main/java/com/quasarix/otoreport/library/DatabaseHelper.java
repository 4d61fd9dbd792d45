/*
 * Keeps one process-wide SQLite helper and one database handle for the app's local tables.
 * getInstance builds the helper and opens a writable handle into the static db field, which every
 * instance method shares. closeConnecion closes and clears both, so the next getInstance starts
 * over. Most methods reopen db through getWritableDatabase when it is null. executeQuery,
 * executeDMLQuery, getRekomHP and the two history readers use db as it is, so getInstance must
 * have run after any close. onCreate builds schema version 5 in one step, onUpgrade adds columns
 * and tables by version range, and two static helpers group digit strings with dots.
 */
package com.quasarix.otoreport.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Singleton instance; the constructor and getInstance set it, and closeConnecion clears it.
     */
    private static DatabaseHelper dbHelper;
    /**
     * Handle shared by every instance method; it stays null until getInstance opens it or a method
     * reopens it lazily.
     */
    private static SQLiteDatabase db;

    private DatabaseHelper(Context context) {
        // The version 5 passed here decides which onUpgrade branches run, so raising it needs a
        // matching branch there.
        super(context, setting.DB_NAME, null, 5);
        this.dbHelper = this;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // nama is unique, so a second insert of the same setting name is rejected;
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        db.execSQL("CREATE TABLE IF NOT EXISTS setting (nama unique, nilai);");
        db.execSQL("CREATE TABLE IF NOT EXISTS user (id INTEGER PRIMARY KEY, idmem VARCHAR(20), pengirim " +
                "VARCHAR(50), level VARCHAR(30), kunci TEXT, created_at TEXT, stupdt INT(10), status INT(1), saldo VARCHAR(30), " +
                "komisi VARCHAR(30), poin VARCHAR(30), nama VARCHAR(50), flashnews TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS transaksi (_id INTEGER PRIMARY KEY, mid VARCHAR(20), kode VARCHAR(10), " +
                "notujuan VARCHAR(20), harga INT, saldoawal INT, status TINYINT, tgltrx datetime, tglstatus datetime, " +
                "sn VARCHAR(50), jenis TINYINT, keterangan TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS news (_id unique, judul, isi);");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutasi (_id INTEGER PRIMARY KEY, mid, jumlah INT, tanggal DATETIME, " +
                "keterangan, saldoakhir INT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS inbox (_id unique, mid, isi, tanggal);");
        db.execSQL("CREATE TABLE IF NOT EXISTS rekening (_id unique, bank, norek, atasnama);");
        db.execSQL("CREATE TABLE IF NOT EXISTS cs (_id unique, ke, dari, pesan, tanggal DATETIME);");
        db.execSQL("CREATE TABLE IF NOT EXISTS informasi (_id unique, mid, isi, tanggal);");
        // Seeds the single news row with _id 1 that getNews reads; its title and body start empty.
        ContentValues newsval = new ContentValues();
        newsval.put("_id","1");
        newsval.put("judul","");
        newsval.put("isi","");
        db.insert("news",null,newsval);
        db.execSQL("CREATE TABLE IF NOT EXISTS rekom_tujuan (_id INTEGER PRIMARY KEY, mid VARCHAR(20), tujuan " +
                "VARCHAR(50), catatan VARCHAR(50), counter INT, urutan INT);");

        // Calendar.MONTH is zero-based, so a database created in March stores "2", and getSetting
        // hands back that string unchanged.
        String bulansekarang = String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH));
        ContentValues sett = new ContentValues();
        sett.put("nama","bulansekarang");
        sett.put("nilai",bulansekarang);
        db.insert("setting",null,sett);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch tests the range it covers, so a jump such as 2 to 5 runs the 3, 4 and 5
        // branches in one call.
        if(oldVersion < 3 && newVersion >= 3) {
            db.execSQL("ALTER TABLE user ADD COLUMN nama VARCHAR(50) DEFAULT ''");
            db.execSQL("ALTER TABLE user ADD COLUMN poin VARCHAR(30) DEFAULT ''");
        }

        if(oldVersion < 4 && newVersion >= 4) {
            db.execSQL("CREATE TABLE IF NOT EXISTS rekom_tujuan (_id INTEGER PRIMARY KEY, mid VARCHAR(20), tujuan " +
                    "VARCHAR(50), catatan VARCHAR(50), counter INT, urutan INT);");
            // If a bulansekarang row already exists, this insert returns -1 and changes nothing,
            // because nama is unique.
            String bulansekarang = String.valueOf(Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH));
            ContentValues sett = new ContentValues();
            sett.put("nama","bulansekarang");
            sett.put("nilai",bulansekarang);
            db.insert("setting",null,sett);
        }

        // ALTER TABLE ADD COLUMN fails if the column already exists. This branch must therefore
        // only run on user tables that have no level column.
        if (newVersion > oldVersion && newVersion >= 5) {
            // Update Table
            db.execSQL("ALTER TABLE user ADD COLUMN level VARCHAR(30) DEFAULT ''");

        }
        // This branch runs last, after the version 3 and 5 branches have already altered user; a
        // move from 1 to 5 applies all four branches.
        if (newVersion > oldVersion && oldVersion < 2 && newVersion >= 2) {
            // Update Table
            db.execSQL("ALTER TABLE user ADD COLUMN saldo VARCHAR(30) DEFAULT 0");
            db.execSQL("ALTER TABLE user ADD COLUMN komisi VARCHAR(30) DEFAULT 0");
            db.execSQL("ALTER TABLE user ADD COLUMN flashnews TEXT");
        }
    }

    /**
     * Runs any query on the shared handle without reopening it; the caller owns the returned
     * cursor and must close it.
     */
    public Cursor executeQuery(String query){
        return db.rawQuery(query,null);
    }

    /**
     * Any failure of the statement becomes false, so the caller learns nothing of the cause; true
     * only means execSQL returned.
     */
    public boolean executeDMLQuery(String query){
        try {
            db.execSQL(query);
            return true;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * Only the first call, or the first after closeConnecion, builds a helper and opens the
     * handle; later calls ignore context and return the same instance.
     */
    public static DatabaseHelper getInstance(Context context){
        if(dbHelper==null){
            dbHelper = new DatabaseHelper(context);
            openConnecion();
        }
        return dbHelper;
    }

    /**
     * Needs dbHelper to be set first, because the handle is opened through it.
     */
    private static void openConnecion() {
        if(DatabaseHelper.db==null)
            DatabaseHelper.db = dbHelper.getWritableDatabase();
    }

    /**
     * Closes the helper before the handle and nulls both statics; a method that reopens lazily
     * afterwards goes through this old instance, while getInstance builds a new one.
     */
    public synchronized void closeConnecion() {
        if(dbHelper!=null)
            dbHelper.close();
        if(db!=null)
            db.close();
        dbHelper = null;
        db = null;
    }

    /**
     * Lazily reopens the handle through this helper when it is null.
     */
    public void updateDB(String tabel, String setval, String where){
        // setval and where are pasted into the statement as raw SQL, so values must arrive already
        // quoted: tabel "user", setval "saldo='5000'" and where "status='1'" give UPDATE user SET
        // saldo='5000' WHERE status='1';.
        if(db==null)
            db = getWritableDatabase();
        db.execSQL("UPDATE "+tabel+" SET "+setval+" WHERE "+where+";");
    }

    /**
     * Storing user details in database
     * */
    public void addUser(String mid, String pengirim, String kunci, String ts, String level, String saldo,
                        String komisi, String poin, String nama, String flashnews) {
        if(db==null)
            db = getWritableDatabase();

        ContentValues values = new ContentValues();
        // idmem is stored upper-cased, so "ab12" is saved as "AB12".
        values.put("idmem", mid.toUpperCase());
        values.put("pengirim", pengirim);
        values.put("kunci", kunci);
        values.put("created_at", ts);
        values.put("stupdt","0"); //status update
        // getUserLogin and getRowCount filter on status 1; stupdt starts at 0.
        values.put("status","1");

        values.put("level",level);
        values.put("saldo",saldo);
        values.put("komisi",komisi);
        values.put("poin",poin);
        values.put("nama",nama);
        values.put("flashnews",flashnews);

        db.insert("user", null, values);
    }

    public void deleteRekomHP(String mid){
        if(db==null)
            db = getWritableDatabase();
        // Removes every recommendation row for this mid. SQLite compares text case-sensitively by
        // default, and addRekomHP stores mid upper-cased, so a lower-case mid removes nothing.
        db.delete("rekom_tujuan","mid=?",new String[]{mid});
    }

    public void addRekomHP(String mid, String tujuan, String catatan, int count, int urutan){
        if(db==null)
            db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Because mid is upper-cased here, deleteRekomHP, updateRekomHP and getRekomHP find these
        // rows only when given the upper-case mid.
        values.put("mid",mid.toUpperCase());
        values.put("tujuan",tujuan);
        values.put("catatan",catatan);
        values.put("counter",count);
        values.put("urutan", urutan);
        db.insert("rekom_tujuan",null,values);
    }

    public void updateRekomHP(String mid, String tujuan, String catatan){
        if(db==null)
            db = getWritableDatabase();
        // Arguments go through String.valueOf, so a null argument is matched as the text "null".
        // When no row has that mid, tujuan and catatan, nothing changes and no row is added.
        db.execSQL("UPDATE rekom_tujuan SET counter=counter+1 WHERE " +
                "mid=? AND tujuan=? AND catatan=?;",
                new Object[]{String.valueOf(mid), String.valueOf(tujuan), String.valueOf(catatan)});
    }

    public ArrayList<String> getRekomHP(String mid, String catatan){
        ArrayList<String> rekomName = new ArrayList<>();

        // Picks at most five rows, the highest counter first, with ties broken by the lower
        // urutan. Rows with a null or empty tujuan are then skipped, so fewer than five can come
        // back. Needs db open, since this method does not reopen it.
        String query = "SELECT * FROM rekom_tujuan WHERE mid=? AND catatan=? ORDER \n" +
                "BY counter DESC,urutan ASC LIMIT 5";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(mid), String.valueOf(catatan)});
        if (cursor.moveToFirst()) {
            do {
                if (cursor.getString(cursor.getColumnIndex("tujuan")) != null &&
                        !cursor.getString(cursor.getColumnIndex("tujuan")).isEmpty())
                    rekomName.add(cursor.getString(cursor.getColumnIndex("tujuan")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return rekomName;
    }

    public void logout() {
        if(db==null)
            db = getWritableDatabase();
        // WHERE 1 is true for every row, so all user rows are deleted, whatever their status.
        db.execSQL("DELETE FROM user WHERE 1;");
    }

    public void addTrx(String mid, String kode_produk, String notujuan,
                    int harga, int saldoawal, int status, String tgltrx, String tglstatus, String sn, int jenis, String keterangan) {
        if(db==null)
            db = getWritableDatabase();

        // Values are stored as given, and mid is not upper-cased as it is in addUser. SQLite
        // assigns _id, and getHistoryTrx orders by that _id.
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("kode", kode_produk);
        values.put("notujuan", notujuan);
        values.put("harga", harga);
        values.put("saldoawal", saldoawal);
        values.put("status", status);
        values.put("tgltrx", tgltrx);
        values.put("tglstatus", tglstatus);
        values.put("sn", sn);
        values.put("jenis", jenis);
        values.put("keterangan", keterangan);

        db.insert("transaksi",null,values);
    }

    public void addMutasi(String mid, int jumlah, String tanggal, String keterangan,
            int saldoakhir) {
        if(db==null)
            db = getWritableDatabase();

        // SQLite assigns _id as each row is added; getHistoryMutasi returns rows newest first by
        // that _id.
        ContentValues values = new ContentValues();
        values.put("mid", mid);
        values.put("jumlah", jumlah);
        values.put("tanggal", tanggal);
        values.put("keterangan", keterangan);
        values.put("saldoakhir",saldoakhir);

        db.insert("mutasi",null,values);
    }

    /**
     * Getting user data from database
     * */
    public HashMap<String, String> getUserDetails(){
        if(db==null) {
            db = getWritableDatabase();
        }

        // The read runs inside a transaction on the shared handle, which is marked successful
        // before it ends.
        db.beginTransaction();

        HashMap<String, String> user = new HashMap<String, String>();
        String selectQuery = "SELECT * FROM user";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if(cursor != null){
            DatabaseUtils.dumpCursorToString(cursor);

            // Only the first row is read. With no user row the map comes back empty, and a column
            // holding SQL NULL maps to a null value.
            if(cursor.moveToFirst()) {
                if(cursor.getCount()>0) {
                    user.put("idmem", cursor.getString(cursor.getColumnIndex("idmem")));
                    user.put("kunci", cursor.getString(cursor.getColumnIndex("kunci")));
                    user.put("pengirim", cursor.getString(cursor.getColumnIndex("pengirim")));
                    user.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
                    user.put("stupdt", cursor.getString(cursor.getColumnIndex("stupdt")));

                    user.put("level", cursor.getString(cursor.getColumnIndex("level")));
                    user.put("saldo", cursor.getString(cursor.getColumnIndex("saldo")));
                    user.put("komisi", cursor.getString(cursor.getColumnIndex("komisi")));
                    user.put("poin", cursor.getString(cursor.getColumnIndex("poin")));
                    user.put("nama", cursor.getString(cursor.getColumnIndex("nama")));
                    user.put("flashnews", cursor.getString(cursor.getColumnIndex("flashnews")));
                }
            }
            cursor.close();
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        return user;
    }

    public HashMap<String, String> getSetting(){
        if(db==null)
            db = getWritableDatabase();

        db.beginTransaction();

        HashMap<String, String> setting = new HashMap<String, String>();
        // Only the bulansekarang setting is read, under the same key; if that row is missing, the
        // map is empty.
        String selectQuery = "SELECT * FROM setting WHERE nama='bulansekarang'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        if(cursor != null){
            DatabaseUtils.dumpCursorToString(cursor);

            if(cursor.moveToFirst()) {
                if(cursor.getCount()>0) {
                    setting.put("bulansekarang", cursor.getString(cursor.getColumnIndex("nilai")));
                }
            }
            cursor.close();
        }

        db.setTransactionSuccessful();
        db.endTransaction();

        return setting;
    }

    public HashMap<String, String> getUserLogin() {
        if(db==null)
            db = getWritableDatabase();

        HashMap<String, String> user = new HashMap<String, String>();
        // Unlike getUserDetails, only a row with status 1 qualifies; addUser always writes status
        // 1.
        String selectQuery = "SELECT  * FROM user WHERE status='1'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        // getCount guards the reads, so an empty cursor after moveToFirst yields an empty map.
        if (cursor.getCount() > 0) {
            user.put("idmem", cursor.getString(cursor.getColumnIndex("idmem")));
            user.put("kunci", cursor.getString(cursor.getColumnIndex("kunci")));
            user.put("pengirim", cursor.getString(cursor.getColumnIndex("pengirim")));
            user.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
            user.put("stupdt",cursor.getString(cursor.getColumnIndex("stupdt")));

            user.put("level", cursor.getString(cursor.getColumnIndex("level")));
            user.put("saldo", cursor.getString(cursor.getColumnIndex("saldo")));
            user.put("komisi", cursor.getString(cursor.getColumnIndex("komisi")));
            user.put("poin", cursor.getString(cursor.getColumnIndex("poin")));
            user.put("nama", cursor.getString(cursor.getColumnIndex("nama")));
            user.put("flashnews", cursor.getString(cursor.getColumnIndex("flashnews")));
        }
        cursor.close();

        return user;
    }

    public HashMap<String, String> getNews() {
        if(db==null)
            db = getWritableDatabase();

        HashMap<String, String> news = new HashMap<String, String>();
        String selectQuery = "SELECT  * FROM news WHERE _id='1'";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to first row
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            // Columns are read by position, so this relies on SELECT * returning _id, judul, isi
            // in table order; reordering the news table changes what lands under each key.
            news.put("judul", cursor.getString(1));
            news.put("isi", cursor.getString(2));
        }
        cursor.close();

        return news;
    }

    /**
     * Counts the user rows with an active login status
     * */
    public int getRowCount() {
        if(db==null)
            db = getWritableDatabase();
        // Counts through a readable handle kept in a local variable that hides the static field;
        // the lazy open above only fills the static one.
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM user WHERE status='1'";
        Cursor cursor = db.rawQuery(countQuery, null);
        // The count comes from the cursor size, so every matching row is fetched to get it.
        int rowCount = cursor.getCount();
        cursor.close();

        return rowCount;
    }

    public ArrayList<ArrayList<String>> getAllOperator(){
        ArrayList<ArrayList<String>> opr = new ArrayList<>();

        return opr;
    }

    public ArrayList<ArrayList<String>> getProduk(int opr){
        ArrayList<ArrayList<String>> produk = new ArrayList<>();

        return produk;
    }

    public ArrayList<ArrayList<String>> getHistoryTrx(){
        ArrayList<ArrayList<String>> data = new ArrayList<>();

        // Newest 30 transactions by _id. Each row is an 11-string list in fixed order, from _id at
        // index 0 to jenis at index 10, and keterangan is not included. Callers read values by
        // these positions.
        String query = "SELECT * FROM transaksi ORDER BY _id DESC LIMIT 30";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> row = new ArrayList<>();
                row.add(cursor.getString(cursor.getColumnIndex("_id")));
                row.add(cursor.getString(cursor.getColumnIndex("mid")));
                row.add(cursor.getString(cursor.getColumnIndex("kode")));
                row.add(cursor.getString(cursor.getColumnIndex("notujuan")));
                row.add(cursor.getString(cursor.getColumnIndex("harga")));
                row.add(cursor.getString(cursor.getColumnIndex("saldoawal")));
                row.add(cursor.getString(cursor.getColumnIndex("status")));
                row.add(cursor.getString(cursor.getColumnIndex("tgltrx")));
                row.add(cursor.getString(cursor.getColumnIndex("tglstatus")));
                row.add(cursor.getString(cursor.getColumnIndex("sn")));
                row.add(cursor.getString(cursor.getColumnIndex("jenis")));
                data.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    public ArrayList<ArrayList<String>> getHistoryMutasi(){
        ArrayList<ArrayList<String>> data = new ArrayList<>();

        // Newest 30 rows by _id. Each row is a 6-string list: _id, mid, jumlah, tanggal,
        // keterangan and saldoakhir at indexes 0 to 5, with integer columns returned as text.
        String query = "SELECT * FROM mutasi ORDER BY _id DESC LIMIT 30";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ArrayList<String> row = new ArrayList<>();
                row.add(cursor.getString(cursor.getColumnIndex("_id")));
                row.add(cursor.getString(cursor.getColumnIndex("mid")));
                row.add(cursor.getString(cursor.getColumnIndex("jumlah")));
                row.add(cursor.getString(cursor.getColumnIndex("tanggal")));
                row.add(cursor.getString(cursor.getColumnIndex("keterangan")));
                row.add(cursor.getString(cursor.getColumnIndex("saldoakhir")));
                data.add(row);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return data;
    }

    /**
     * Deletes all rows of the user table
     * */
    public void deleteUser() {
        if(db==null)
            db = getWritableDatabase();
        // Same effect as logout, done through the delete API instead of raw SQL.
        db.delete("user", null, null);
    }

    /**
     * Puts a dot before every group of three digits, counted from the right, and wraps the result
     * as "Rp ...,-". Each pass splits off the last group, joins it with a dot and keeps the joined
     * text in price; the part before the split keeps its length, so pjg-3 still lands on the next
     * split. "1234567" becomes "1234.567", then "1.234.567", giving "Rp 1.234.567,-". Empty input
     * gives "Rp 0" with no suffix.
     */
    public static String rupiahFormat(String s) {
        String price = s;
        String hasil = "";
        if(price.length() == 0)
            hasil = "Rp 0";
        else {
            if(price.length() > 3)
                for(int pjg = price.length(); pjg > 0; pjg -= 3) {
                    if(pjg > 3) {
                        hasil = price.substring(0, pjg - 3);
                        price = price.substring(pjg - 3);
                        hasil += ".";
                        hasil += price;
                        price = hasil;
                        hasil = "Rp " + hasil + ",-";
                    }
            } else {
                hasil = "Rp " + price + ",-";
            }
        }
        return hasil;
    }

    /**
     * Same dot grouping with no prefix or suffix: "1234567" becomes "1.234.567", input of three
     * characters or fewer comes back unchanged, and empty input gives "0".
     */
    public static String tanpaRupiahFormat(String s) {
        String price = s;
        String hasil = price;
        if(price.length() == 0)
            hasil = "0";
        else {
            if(price.length() > 3)
                for(int pjg = price.length(); pjg > 0; pjg -= 3) {
                    if(pjg > 3) {
                        hasil = price.substring(0, pjg - 3);
                        price = price.substring(pjg - 3);
                        hasil += ".";
                        hasil += price;
                        price = hasil;
                    }
                }
        }

        return hasil;
    }
}
