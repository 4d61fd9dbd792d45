/*
 * Turns a menu choice id into navigation. goProsesMenu compares the id string against a fixed list
 * of literals and, on the first match, builds one Intent and starts it through the Activity given
 * to the constructor. Most product choices open a product screen with a shared set of string
 * extras, where jenis, title, labels and flowmenu vary. Other choices open a page inside
 * WebViewActivity, hand a link to another app through ACTION_VIEW, open an account screen with
 * only title and jenis, or restart MainActivity as a fresh task. The two settings choices read the
 * app-lock preferences first, and when a lock password is stored they go through
 * showDialogSettings, which must accept that password before SettingsActivity is opened.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import java.util.HashMap;

/**
 * Keeps no state besides the two constructor arguments, so one instance can serve any number of
 * goProsesMenu calls. It works only while the stored Activity is usable, because every Intent is
 * started through it and every dialog is attached to it.
 */
public class ProsesMenu {

    /**
     * Context for the explicit Intents and the AlertDialog builders, and the object whose
     * startActivity launches each target. AlertDialog.Builder needs an Activity window here, so an
     * application context could not replace it.
     */
    Activity activity;
    HashMap user;

    /**
     * Stores both references without checking them. A null activity fails only later, with a
     * NullPointerException, when a matched choice first builds an Intent or calls startActivity.
     * An empty id returns before activity is touched.
     */
    public ProsesMenu(Activity activity, HashMap user){
        this.activity = activity;
        this.user = user;
    }

    /**
     * Dispatches on idPilihan by exact, case-sensitive String.equals, testing one literal per
     * branch from top to bottom. No literal repeats, so each id reaches exactly one branch, and
     * the order only changes how many comparisons run. An id that matches nothing, such as one
     * with a trailing space, falls through the whole chain and returns without starting anything.
     * A null id throws NullPointerException at the first equals call. Every matched branch ends in
     * a single startActivity call, except the two settings branches, which may show the lock
     * dialog instead.
     */
    public void goProsesMenu(String idPilihan) {

        // Same outcome as any unmatched id, but it returns before the long comparison chain runs.
        if ( idPilihan.equals("") ) {
            return;
        }

        if ( idPilihan.equals("419006") ) {
            //super promo
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // The product extras set used by most branches below: jenis, title, the destination
            // label in descnotujuan, two prompt pairs (titlenoenduser/textnoenduser and
            // titleqty/textqty), and flowmenu. Every branch that sends this set gives the three
            // style extras and subkategori the string 0 and tujuan an empty string. Only the
            // target class, jenis, title, descnotujuan, the prompt texts and flowmenu vary. This
            // one goes to PilihKategoriActivity with flowmenu 4.
            intent.putExtra("jenis", "PROMO");
            intent.putExtra("title", "SUPER PROMO FLASH SALE");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413315") ) {
            //pulsa regular
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Same keys as the set above, but both prompt pairs are empty strings, and the target
            // is IsiPulsaActivity with flowmenu 5. The keys are present with empty values rather
            // than absent, so getStringExtra on the receiving side returns an empty string, not
            // null.
            intent.putExtra("jenis", "PULSA REGULER");
            intent.putExtra("title", "Pulsa Reguler");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "");
            intent.putExtra("textnoenduser", "");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "");
            intent.putExtra("textqty", "");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413316") ) {
            //paket data
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Differs from the branch above only in jenis and title. Four branches send empty
            // prompt pairs: this one, the one above, and the 413317 and 413319 branches.
            intent.putExtra("jenis", "PAKET DATA");
            intent.putExtra("title", "Paket Data");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "");
            intent.putExtra("textnoenduser", "");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "");
            intent.putExtra("textqty", "");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413834") ) {
            //voucher data
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Also IsiPulsaActivity with flowmenu 5, but both prompt pairs carry the buyer-number
            // and quantity texts. The receiver therefore gets non-empty prompts here, unlike the
            // two branches above.
            intent.putExtra("jenis", "VOUCHER");
            intent.putExtra("title", "Voucher Internet / Kuota");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413317") ) {
            //paket telpon sms
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Third of the empty-prompt group. Changing its prompts alone would make its extras
            // differ from the sibling branches that now send the same values.
            intent.putExtra("jenis", "PAKET TELPON SMS");
            intent.putExtra("title", "Paket Telpon & SMS");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "");
            intent.putExtra("textnoenduser", "");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "");
            intent.putExtra("textqty", "");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413319") ) {
            //token PLN
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // The only empty-prompt branch with a different descnotujuan. It sends the customer-id
            // label instead of the destination-number label, and every other extra matches the
            // other three.
            intent.putExtra("jenis", "TOKEN PLN");
            intent.putExtra("title", "Token PLN Prabayar");
            intent.putExtra("descnotujuan", "ID Pelanggan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "");
            intent.putExtra("textnoenduser", "");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "");
            intent.putExtra("textqty", "");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413835") ) {
            //Top Up Game
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // The full-prompt form sent to IsiPulsaActivity with flowmenu 5. Many later branches
            // differ from this one only in jenis, title, sometimes descnotujuan, flowmenu and the
            // target class.
            intent.putExtra("jenis", "Permainan");
            intent.putExtra("title", "Top Up Permainan");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413833") ) {
            //Voucher Game
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Same shape and flowmenu as the branch above; only jenis and title change.
            intent.putExtra("jenis", "Voucher Hiburan");
            intent.putExtra("title", "Voucher Permainan");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413836") ) {
            //Entertainment
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // title is sent as an empty string rather than left out, so the key still exists on
            // the receiving side. Goes to PilihKategoriActivity with flowmenu 3, one of three
            // branches in the chain that use that value, with 419093 and 419096.
            intent.putExtra("jenis", "Entertain");
            intent.putExtra("title", "");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "3");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("418759") ) {
            //Telkomsel Digipos
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // jenis and title are the same literal here, and flowmenu is 5.
            intent.putExtra("jenis", "Telkomsel Digipos");
            intent.putExtra("title", "Telkomsel Digipos");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419837") ) {
            //Omni Telkomsel
            Intent intent = new Intent(activity, SubKategoriActivity.class);
            // The only branch that targets SubKategoriActivity and the only one that adds
            // grupkategori. flowmenu 6 appears nowhere else in the chain.
            intent.putExtra("grupkategori", "TELKOMSELOMNI"); //grup kategori
            intent.putExtra("jenis", "OMNI TELKOMSEL");
            intent.putExtra("title", "Omni Telkomsel");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "6");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413837") ) {
            //Produk Lainya
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Empty title like the 413836 branch, but this one opens IsiPulsaActivity with
            // flowmenu 5 instead of PilihKategoriActivity with 3.
            intent.putExtra("jenis", "Lainnya");
            intent.putExtra("title", "");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419016") ) {
            //Upgrade Akun
            Intent intent = new Intent(activity, VerifikasiAkunActivity.class);
            // Account screens get only title and jenis, here both empty strings. The 413330 branch
            // further down opens the same VerifikasiAkunActivity with a non-empty title, so two
            // ids reach that screen with different title values.
            intent.putExtra("title","");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413872") ) {
            //DANA
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // First of seven consecutive IsiPulsaActivity branches with flowmenu 5 whose titles
            // begin with an uppercase TOP UP. Each differs from its neighbours only in jenis and
            // title.
            intent.putExtra("jenis", "DANA");
            intent.putExtra("title", "TOP UP SALDO DANA");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413873") ) {
            //GRAB
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Second of that run; only jenis and title differ from the branch above.
            intent.putExtra("jenis", "GRAB");
            intent.putExtra("title", "TOP UP SALDO GRAB");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413874") ) {
            //GOPAY
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Third of the run, still flowmenu 5 with the full prompt set.
            intent.putExtra("jenis", "GOPAY");
            intent.putExtra("title", "TOP UP SALDO GOPAY");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413878") ) {
            //LINKAJA
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Fourth of the run; same extras apart from jenis and title.
            intent.putExtra("jenis", "LINKAJA");
            intent.putExtra("title", "TOP UP SALDO LINKAJA");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413880") ) {
            //SHOPEEPAY
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Its title leaves out the SALDO word that the other titles in this run carry; all
            // other extras match.
            intent.putExtra("jenis", "SHOPEEPAY");
            intent.putExtra("title", "TOP UP SHOPEEPAY");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        }  else if ( idPilihan.equals("413883") ) {
            //OVO
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Sixth of the run, identical apart from jenis and title.
            intent.putExtra("jenis", "OVO");
            intent.putExtra("title", "TOP UP SALDO OVO");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413884") ) {
            //E-TOLL
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Last of the uppercase run; the branch after it switches to a mixed-case title.
            intent.putExtra("jenis", "E-TOLL");
            intent.putExtra("title", "TOP UP SALDO E-TOLL");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413885") ) {
            //Lainnya
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Mixed-case jenis and title, unlike the seven uppercase titles above, but still
            // IsiPulsaActivity with flowmenu 5.
            intent.putExtra("jenis", "E-commerce Lainya");
            intent.putExtra("title", "Top Up E-commerce Lainya");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419025") ) {
            //Hot Promo
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // First of eight IsiPulsaActivity branches that send flowmenu 1. The others are
            // 414777, 414775, 414776, 419091, 419098, 419099 and 419100. The prompt set is the
            // same as in the flowmenu 5 branches, so apart from jenis and title the extras differ
            // only in flowmenu.
            intent.putExtra("jenis", "HOTPROMO");
            intent.putExtra("title", "HOT PROMO");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414777") ) {
            //Only4U
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Second flowmenu 1 branch; jenis and title are the same literal.
            intent.putExtra("jenis", "Only4u");
            intent.putExtra("title", "Only4u");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414775") ) {
            //CUAN MAX
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Third flowmenu 1 branch; title adds a space that jenis does not have.
            intent.putExtra("jenis", "CUANMAX");
            intent.putExtra("title", "CUAN MAX");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414776") ) {
            //XL AXIS CUAN
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Fourth flowmenu 1 branch, again with jenis equal to title.
            intent.putExtra("jenis", "XL Axis Cuan");
            intent.putExtra("title", "XL Axis Cuan");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419067") ) {
            //Ciptakan Penghasilan Tambahan
            Intent intent = new Intent(activity, WebViewActivity.class);
            // WebViewActivity branches send only target, a page address, and modekhusus. No title
            // or jenis extra is added, so getStringExtra for those keys on the receiving side
            // returns null.
            intent.putExtra("target","https://www.agenpulsa.example/ciptakan-penghasilan-tambahan/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419070") ) {
            //Daftarkan Agen
            Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
            // Empty title and jenis. The 413336 and sidemenu35981 branches open the same
            // DaftarkanAgenActivity with a non-empty title, so three ids reach one screen with two
            // different title values.
            intent.putExtra("title","");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419071") ) {
            //tukar komisi
            Intent intent = new Intent(activity, TukarKomisiActivity.class);
            // Same screen as the 413334 branch, but with an empty title instead of a filled one.
            intent.putExtra("title","");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419089") ) {
            //Cara Bayar Tagihan
            Intent intent = new Intent(activity, WebViewActivity.class);
            // modekhusus is the string 1 in every WebViewActivity branch, never an int or boolean.
            // Reading it with getIntExtra or getBooleanExtra would return the given default, not
            // 1.
            intent.putExtra("target","https://www.agenpulsa.example/cara-bayar-tagihan-di-aplikasi-agen-pulsa/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419091") ) {
            //Tagihan BPJS
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // flowmenu 1 bill branch with the standard destination label.
            intent.putExtra("jenis", "BPJS");
            intent.putExtra("title", "Bayar Tagihan BPJS");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419092") ) {
            //Tagihan Listrik PLN
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // flowmenu 5 rather than 1. Its descnotujuan has a space before the colon, so it is
            // not equal to the customer-id label sent by the 413319 branch.
            intent.putExtra("jenis", "Tagihan PLN");
            intent.putExtra("title", "Bayar Tagihan PLN");
            intent.putExtra("descnotujuan", "ID Pelanggan :");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419093") ) {
            //Tagihan PDAM
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Goes to PilihKategoriActivity with flowmenu 3 instead of IsiPulsaActivity, like the
            // 413836 branch.
            intent.putExtra("jenis", "PDAM");
            intent.putExtra("title", "Bayar Tagihan PDAM");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "3");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419094") ) {
            //Tagihan PBB
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Its destination label has a space before the colon, so it is a different string from
            // the plain destination label used elsewhere.
            intent.putExtra("jenis", "PBB");
            intent.putExtra("title", "Bayar Tagihan PBB");
            intent.putExtra("descnotujuan", "Nomor Tujuan :");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419095") ) {
            //Tagihan Internet
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // PilihKategoriActivity with flowmenu 4, matching the 419006 branch and the activation
            // branches further down.
            intent.putExtra("jenis", "Tagihan Internet");
            intent.putExtra("title", "Bayar Tagihan Internet");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419096") ) {
            //Tagihan TV
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // PilihKategoriActivity with flowmenu 3, the third and last branch with that value.
            intent.putExtra("jenis", "Tagihan TV");
            intent.putExtra("title", "Bayar Tagihan TV");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "3");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419097") ) {
            //Tagihan PGN
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // IsiPulsaActivity with flowmenu 5 and the full prompt set.
            intent.putExtra("jenis", "TAGIHAN PGN");
            intent.putExtra("title", "Bayar Tagihan PGN");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "5");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419098") ) {
            //Ecommerce Lainnya
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // flowmenu 1 with the full prompt set; jenis is shorter than title.
            intent.putExtra("jenis", "Ecommerce");
            intent.putExtra("title", "Bayar Ecommerce Lainnya");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419099") ) {
            //HP Pascabayar
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // flowmenu 1; jenis and title are the same literal.
            intent.putExtra("jenis", "HP PASCABAYAR");
            intent.putExtra("title", "HP PASCABAYAR");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419100") ) {
            //MULTIFINANCE
            Intent intent = new Intent(activity, IsiPulsaActivity.class);
            // Last of the eight flowmenu 1 branches.
            intent.putExtra("jenis", "MULTIFINANCE");
            intent.putExtra("title", "MULTIFINANCE");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "1");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);


        } else if ( idPilihan.equals("419110") ) {
            //Cara Aktifasi
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Another in-app page with modekhusus 1 and no other extras.
            intent.putExtra("target","https://www.agenpulsa.example/cara-aktivasi-voucher-di-agen-pulsa/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419104") ) {
            //Aktifasi AXIS
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Starts a run of eight PilihKategoriActivity branches with flowmenu 4. The first six,
            // 419104 through 419112, send the voucher-number label as descnotujuan, and the last
            // two, 419113 and 419114, go back to the destination-number label.
            intent.putExtra("jenis", "Aktivasi AXIS");
            intent.putExtra("title", "Aktivasi AXIS");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419106") ) {
            //Aktifasi Indosat
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Second voucher-label branch; jenis equals title.
            intent.putExtra("jenis", "Aktivasi Indosat");
            intent.putExtra("title", "Aktivasi Indosat");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419107") ) {
            //Aktifasi Telkomsel
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Third voucher-label branch, same extras apart from jenis and title.
            intent.putExtra("jenis", "Aktivasi Telkomsel");
            intent.putExtra("title", "Aktivasi Telkomsel");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419108") ) {
            //Aktifasi Three
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Fourth voucher-label branch.
            intent.putExtra("jenis", "Aktivasi Three");
            intent.putExtra("title", "Aktivasi Three");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419109") ) {
            //Aktifasi Smarfren
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Fifth voucher-label branch; jenis equals title.
            intent.putExtra("jenis", "Aktivasi Smarfren");
            intent.putExtra("title", "Aktivasi Smarfren");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419112") ) {
            //Axtivasi XL
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Sixth and last branch that sends the voucher-number label.
            intent.putExtra("jenis", "Aktivasi XL");
            intent.putExtra("title", "Aktivasi XL");
            intent.putExtra("descnotujuan", "Nomor Voucher:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419113") ) {
            //Aktivasi Masal
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Same target and flowmenu as the branches above, but with the destination-number
            // label; title differs from jenis here.
            intent.putExtra("jenis", "Aktivasi Masal");
            intent.putExtra("title", "Aktivasi Voucher Masal");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419114") ) {
            //Cek Status Voucher
            Intent intent = new Intent(activity, PilihKategoriActivity.class);
            // Last branch in the chain to send flowmenu 4; jenis and title are the same literal.
            intent.putExtra("jenis", "Cek Status Voucher");
            intent.putExtra("title", "Cek Status Voucher");
            intent.putExtra("descnotujuan", "Nomor Tujuan:");
            intent.putExtra("styleinput", "0");
            intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
            intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
            intent.putExtra("styleinputenduser", "0");
            intent.putExtra("titleqty", "Tentukan Jumlah");
            intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
            intent.putExtra("styleinputqty", "0");
            intent.putExtra("flowmenu", "4");
            intent.putExtra("subkategori", "0");
            intent.putExtra("tujuan", "");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("419121") ) {
            //top up tambahsaldo
            Intent intent = new Intent(activity, WebViewActivity.class);
            // An in-app page on a different host from the other WebViewActivity branches, with the
            // same modekhusus value.
            intent.putExtra("target","https://tambahsaldo.example/wallet/agenpulsa");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414143") ) {
            //Via Bank Transfer
            Intent intent = new Intent(activity, TiketDepositActivity.class);
            // TiketDepositActivity gets a fixed title and an empty jenis.
            intent.putExtra("title","Via Transfer Bank");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413896") ) {
            //Panduan Reseller
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Same target and modekhusus as the sidemenu36070 branch, so both ids open the same
            // page.
            intent.putExtra("target","https://www.agenpulsa.example/panduan/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413327") ) {
            //Whatsapp CS
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Implicit ACTION_VIEW intent with an https Uri: Android lets an installed app that
            // handles the link open it. If no app can, startActivity throws
            // ActivityNotFoundException, which propagates to the caller of goProsesMenu.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=6281200000001"));
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413342") ) {
            //Telegram CS
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Same ACTION_VIEW pattern with a different link; the same exception applies when
            // nothing can open it.
            intent.setData(Uri.parse("https://t.me/agenpulsa_cs"));
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413905") ) {
            //Info&Promo
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Loaded inside WebViewActivity, unlike the two branches above that hand their link to
            // another app.
            intent.putExtra("target","https://t.me/s/agenpulsaofficial");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413329") ) {
            //Laporan Online
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Same page as the sidemenu35983 branch apart from the trailing slash; both load
            // through WebViewActivity.
            intent.putExtra("target","https://laporan.agenpulsa.example/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413916") ) {
            //Link Pendafaran Agen
            Intent intent = new Intent(activity, WebViewActivity.class);
            // In-app page with modekhusus 1.
            intent.putExtra("target","https://www.agenpulsa.example/tutorial-buat-link-pendaftaran-tanpa-web-bisa-di-share-sesukamu/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413336") ) {
            //Daftarkan Agen
            Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
            // Extras identical to the sidemenu35981 branch, so both ids open DaftarkanAgenActivity
            // in the same way.
            intent.putExtra("title","Daftarkan Agen");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413915") ) {
            //Transfer Saldo
            Intent intent = new Intent(activity, TransferSaldoActivity.class);
            // The sidemenu35980 branch opens the same TransferSaldoActivity with a longer title
            // string.
            intent.putExtra("title","Transfer Stok");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413913") ) {
            //List Downline
            Intent intent = new Intent(activity, ListDownlineActivity.class);
            // ListDownlineActivity with a fixed title and empty jenis.
            intent.putExtra("title","List Downline");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414142") ) {
            //Jumlah Trx Downline
            Intent intent = new Intent(activity, TransaksiDownlineActivity.class);
            // TransaksiDownlineActivity with a fixed title and empty jenis.
            intent.putExtra("title","Jml Trx Downline");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413917") ) {
            //Rekap Piutang Downline
            Intent intent = new Intent(activity, RekapPiutangActivity.class);
            // RekapPiutangActivity with a fixed title and empty jenis.
            intent.putExtra("title","Rekap Piutang");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413330") ) {
            //Verifikasi Akun
            Intent intent = new Intent(activity, VerifikasiAkunActivity.class);
            // Filled title here, while the 419016 branch sends an empty one to the same activity.
            intent.putExtra("title","Verifikasi Akun");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413331") ) {
            //Daftar Harga
            Intent intent = new Intent(activity, PriceListActivity.class);
            // PriceListActivity with a fixed title and empty jenis.
            intent.putExtra("title","Daftar Harga");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413332") ) {
            //Cetak Struk
            Intent intent = new Intent(activity, StrukActivity.class);
            // StrukActivity with a fixed title and empty jenis.
            intent.putExtra("title","Cetak Struk");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413333") ) {
            //Pengaturan
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // getBoolean returns false when the key was never written, so without a stored setting
            // the lock is off.
            Boolean gunakanapplock = prefs.getBoolean("gunakanapplock",false);
            // A null default means an absent key; the condition below treats both null and empty
            // as no password.
            String setpassword = prefs.getString("setpassword", null);

            // The lock applies only when the switch is on and a non-empty password is stored. With
            // the switch on and no password stored, SettingsActivity opens directly; with the
            // switch off, it opens directly whatever is stored. && short-circuits, so isEmpty is
            // never called on null.
            if ( gunakanapplock && setpassword != null && !setpassword.isEmpty() ) {
                showDialogSettings();
            } else {
                // No extras are added on this direct path.
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }

        } else if ( idPilihan.equals("413334") ) {
            //Tukar Komisi
            Intent intent = new Intent(activity, TukarKomisiActivity.class);
            // Filled title here; the 419071 branch opens the same activity with an empty one.
            intent.putExtra("title","Tukar Komisi");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413335") ) {
            //Tukar Poin
            Intent intent = new Intent(activity, TukarPoinActivity.class);
            // TukarPoinActivity with a fixed title and empty jenis.
            intent.putExtra("title","Tukar Poin");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414147") ) {
            //Download Banner
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // This page goes to an outside app through ACTION_VIEW, while other pages on the same
            // host open in WebViewActivity. An unhandled link throws as described for the 413327
            // branch.
            intent.setData(Uri.parse("https://www.agenpulsa.example/download-banner/"));
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413914") ) {
            //List Pengirim
            Intent intent = new Intent(activity, ListPengirim.class);
            // The sidemenu35982 branch opens the same ListPengirim with a different title string.
            intent.putExtra("title","List Pengirim");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414148") ) {
            //Whatsapp CS
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Another ACTION_VIEW link, separate from the 413327 branch and pointing to a
            // different address.
            intent.setData(Uri.parse("https://wa.me/6281200000002"));
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414149") ) {
            //INBOX
            Intent intent = new Intent(activity, HistoryInboxActivity.class);
            // HistoryInboxActivity with a fixed title and empty jenis.
            intent.putExtra("title","Messenger");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413344") ) {
            //history transaksi
            Intent intent = new Intent(activity, HistoryTrxActivity.class);
            // HistoryTrxActivity with both extras empty.
            intent.putExtra("title","");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413345") ) {
            //pengisian saldo
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            // The four branches from here open HistoryMutasiActivity with an empty title and
            // differ only in jenis: tambahsaldo, transfersaldo, tukarkomisi, or an empty string
            // for the 414771 branch.
            intent.putExtra("title","");
            intent.putExtra("jenis","tambahsaldo");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413339") ) {
            //transfer saldo
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            // jenis transfersaldo; title stays empty.
            intent.putExtra("title","");
            intent.putExtra("jenis","transfersaldo");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("413340") ) {
            //tukar komisi
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            // jenis tukarkomisi; title stays empty.
            intent.putExtra("title","");
            intent.putExtra("jenis","tukarkomisi");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("414771") ) {
            //mutasi deposit
            Intent intent = new Intent(activity, HistoryMutasiActivity.class);
            // Empty jenis and title. The key is still present, so getStringExtra returns an empty
            // string rather than null.
            intent.putExtra("title","");
            intent.putExtra("jenis","");
            activity.startActivity(intent);


        } else if ( idPilihan.equals("sidemenu35979") ) {
            //Customer Service
            Intent intent = new Intent(activity, CsoActivity.class);
            // The side-menu ids carry a text prefix instead of being purely numeric, but they are
            // matched by the same exact equals as the rest. This one opens CsoActivity with a
            // fixed title.
            intent.putExtra("title","Customer Service");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35981") ) {
            //Daftarkan Agen
            Intent intent = new Intent(activity, DaftarkanAgenActivity.class);
            // Extras identical to the 413336 branch.
            intent.putExtra("title","Daftarkan Agen");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        }  else if ( idPilihan.equals("sidemenu35980") ) {
            //Transfer Saldo
            Intent intent = new Intent(activity, TransferSaldoActivity.class);
            // Longer title than the 413915 branch sends to the same activity.
            intent.putExtra("title","Transfer Stok Pulsa");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35982") ) {
            //list pengirim
            Intent intent = new Intent(activity, ListPengirim.class);
            // Different title from the 413914 branch that opens the same ListPengirim.
            intent.putExtra("title","Pengirim Terdaftar");
            intent.putExtra("jenis","");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35983") ) {
            //laporan Online
            Intent intent = new Intent(activity, WebViewActivity.class);
            // No trailing slash here, unlike the 413329 branch.
            intent.putExtra("target","https://laporan.agenpulsa.example");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        }  else if ( idPilihan.equals("sidemenu36070") ) {
            //Panduan
            Intent intent = new Intent(activity, WebViewActivity.class);
            // Same page and modekhusus as the 413896 branch.
            intent.putExtra("target","https://www.agenpulsa.example/panduan/");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35984") ) {
            //Pengaturan
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Same lock check as the 413333 branch. Both entries need the same condition, or the
            // two menu entries would apply different lock rules.
            Boolean gunakanapplock = prefs.getBoolean("gunakanapplock",false);
            String setpassword = prefs.getString("setpassword", null);

            // Same condition as in the 413333 branch: switch on and a non-empty stored password.
            if ( gunakanapplock && setpassword != null && !setpassword.isEmpty() ) {
                showDialogSettings();
            } else {
                // Direct path when the lock does not apply; no extras.
                Intent intent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(intent);
            }

        } else if ( idPilihan.equals("sidemenu35985") ) {
            //Tampilan Dashboard
            Intent intent = new Intent(activity, Settings2Activity.class);
            // Settings2Activity opens without extras and without the lock check, so it opens even
            // when the app lock is on.
            activity.startActivity(intent);

        }  else if ( idPilihan.equals("sidemenu35986") ) {
            //Privacy Policy
            Intent intent = new Intent(activity, WebViewActivity.class);
            // In-app page with modekhusus 1.
            intent.putExtra("target","https://laporan.agenpulsa.example/privacypolicy.php");
            intent.putExtra("modekhusus", "1");
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35987") ) {
            //Logout Biasa
            Intent intent = new Intent(activity, MainActivity.class);
            // Plain logout sends MainActivity a boolean extra logout set to true. No flags are
            // added, unlike the exit branch below, so no task clearing is requested.
            intent.putExtra("logout", true);
            activity.startActivity(intent);

        } else if ( idPilihan.equals("sidemenu35988") ) {
            //Logout dan Keluar
            Intent mStartActivity = new Intent(activity, MainActivity.class);
            // makeRestartActivityTask builds a main launcher Intent for MainActivity's component
            // with NEW_TASK and CLEAR_TASK already set. Every activity in the task is finished and
            // MainActivity becomes the new root.
            Intent intent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
            // Adds NEW_TASK again together with CLEAR_TOP; with CLEAR_TASK already present, the
            // task is emptied either way.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NO_HISTORY keeps the restarted MainActivity out of the back stack once the user
            // navigates away from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // keluar is a boolean extra, unlike the string extras used elsewhere. getBooleanExtra
            // on it returns false when it is absent.
            intent.putExtra("keluar", true);
            activity.startActivity(intent);

        }
    }

    /**
     * Shows a non-cancelable password prompt built from the applockpassword layout, so only its
     * two buttons close it. The masuk button compares the typed text with the stored password and
     * either opens SettingsActivity or shows an error dialog whose retry button calls this method
     * again. Cancel on either dialog restarts MainActivity as a cleared task with keluar set to
     * true. The method returns as soon as the prompt is shown, so callers cannot assume settings
     * were opened.
     */
    public void showDialogSettings() {
        LayoutInflater inflater;
        inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so layout attributes on the root view are not applied from
        // a parent; the view is then hosted by the dialog through setView.
        View layout = inflater.inflate(R.layout.applockpassword, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(layout);
        // Looked up once per dialog. The click lambda captures this reference, so each click reads
        // the field of its own dialog.
        final EditText passwordInput = (EditText) layout.findViewById(R.id.password);

        // setCancelable(false) stops back presses and outside touches from dismissing the prompt.
        // The password check sits on the negative button and Cancel on the positive button; this
        // only affects where they appear, not what they do.
        builder.setCancelable(false)
                .setNegativeButton(activity.getString(R.string.masuk), (dialog, which) -> {
                    // Read when the button is pressed, not when the dialog was built.
                    String inputPass = passwordInput.getText().toString();
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
                    // Reread from preferences at click time, so a password changed after the
                    // prompt appeared is the one checked.
                    String password = prefs.getString("setpassword", null);
                    // A missing or empty stored password fails whatever is typed. Otherwise equals
                    // needs an exact, case-sensitive match: typing abc against a stored ABC fails.
                    if ( password != null && !password.isEmpty() &&  inputPass.equals(password) ) {
                        //password benar
                        dialog.dismiss();

                        // Reached only on a match; the prompt has already been dismissed.
                        Intent intent = new Intent(activity, SettingsActivity.class);
                        activity.startActivity(intent);

                    } else {
                        //password salah
                        String pesan   = activity.getString(R.string.passwordsalah);
                        // A second, separate AlertDialog. It keeps the default cancelable setting,
                        // so a back press closes it without running either button and leaves the
                        // user on the current screen with no prompt.
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                        builder1.setTitle("Error");
                        builder1.setMessage(pesan);
                        // Same restart as the outer Cancel: the task is cleared, MainActivity
                        // becomes the root with NO_HISTORY, and keluar is true.
                        builder1.setPositiveButton("Cancel", (dialog1, which1) -> {
                            dialog1.dismiss();
                            Intent mStartActivity = new Intent(activity, MainActivity.class);
                            Intent intent1 = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            // MainActivity receives the same boolean extra as in the exit branch
                            // of goProsesMenu.
                            intent1.putExtra("keluar", true);
                            activity.startActivity(intent1);
                        });
                        // Retry calls showDialogSettings from the click callback, which inflates a
                        // new layout and creates a new dialog. Each attempt starts with an empty
                        // field, and repeated wrong attempts never nest calls on the stack.
                        builder1.setNegativeButton(activity.getString(R.string.ulangi), (dialog12, which12) -> showDialogSettings());
                        AlertDialog alertDialog = builder1.create();
                        alertDialog.show();

                    }
                })
                .setPositiveButton("Cancel", (dialog, which) -> {
                    // Cancelling the prompt does not return to the current screen: the task is
                    // cleared and MainActivity restarts with keluar set to true.
                    dialog.dismiss();
                    Intent mStartActivity = new Intent(activity, MainActivity.class);
                    Intent intent = Intent.makeRestartActivityTask(mStartActivity.getComponent());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.putExtra("keluar", true);
                    activity.startActivity(intent);
                });

        // create builds the dialog from the settings above; the button lambdas run later on the
        // main thread after show returns.
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

}
