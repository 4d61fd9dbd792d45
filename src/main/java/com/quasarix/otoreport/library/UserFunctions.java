/*
 * Builds each request the app sends to its server, plus a few static string and JSON helpers.
 * Every request method takes the same path. It encrypts its inputs with a fresh MCrypt and turns
 * each result into a string with MCrypt.bytesToHex. It then puts those strings under short coded
 * keys in a new HashMap, next to a per-method selector entry, three values from setting and three
 * fixed V-keys. Finally it passes the map to the shared jsonParser and returns the JSONObject it
 * gets back. The location values cid, lac, mcc and mnc are encrypted only when non-null and
 * non-empty, and are otherwise passed through as received.
 */
package com.quasarix.otoreport.library;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state. Each request method builds its own map and MCrypt, so separate calls
 * share nothing except the jsonParser field.
 */
public class UserFunctions {
    /**
     * Created once in the constructor and reused by every request method, so one UserFunctions
     * instance funnels all of its requests through the same parser object.
     */
    private jSONParser jsonParser;
    /**
     * Only the parser is built here. MCrypt instances are made per call inside each request method
     * and dropped when it returns.
     */
    public UserFunctions(){
        jsonParser = new jSONParser();
    }


    /**
     * Login request under selector C0001 = 1001. idmem, sender, regId, deviceid and model are
     * encrypted with an empty second argument and no null check. jenis and jnsresend are put into
     * the map exactly as received.
     */
    public JSONObject loginUser(String idmem, String sender, String regId, String deviceid,String model, String cid, String lac, String mcc, String mnc, String jenis, String jnsresend){
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();



        // If any encrypt call throws, the catch only prints the stack trace and the request is
        // still sent. Variables reassigned before the failure hold ciphertext; the others keep
        // their incoming values.
        try {

            idmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sender = MCrypt.bytesToHex(mCrypt.encrypt(sender, ""));
            regId = MCrypt.bytesToHex(mCrypt.encrypt(regId, ""));

            deviceid = MCrypt.bytesToHex(mCrypt.encrypt(deviceid, ""));
            model = MCrypt.bytesToHex(mCrypt.encrypt(model, ""));

            // The null/empty guard lets an absent cell value reach the map as null or "" instead
            // of being encrypted. The same four guards appear in every request method.
            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception e) {
            // Swallowing the exception here means the caller never learns that encryption failed;
            // it only sees whatever the server returns for the partly built map.
            e.printStackTrace();
        }

        // loginUserOTP sends the same C0001 value. The two requests differ only in that this one
        // adds F0010 and F0100, while the other adds F0011.
        params.put("C0001", "1001");

        // The F-prefixed keys are used only by the two login requests. Most other requests put
        // their identity value under the bare key 1001.
        params.put("F1001", idmem);


        params.put("F1011", sender);

        params.put("F1101", regId);

        params.put("F0101", deviceid);

        params.put("F0111", model);




        // Here and in loginUserOTP the location values use F-prefixed keys. The member requests
        // send them under 2020, 2121, 2222 and 1212, and the registration and recovery requests
        // use 0110, 1110, 1100 and 1010.
        params.put("F0110", cid);
        params.put("F1110", lac);
        params.put("F1100", mcc);
        params.put("F1010", mnc);

        // Neither value passes through mCrypt, so a null here becomes a null map value, which
        // HashMap accepts.
        params.put("F0010", jenis);
        params.put("F0100", jnsresend);
        // These three entries and the V1001 to V1003 block below carry identical values in every
        // request method, so any change to them has to be repeated in each method.
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);

        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        // The result of getJSONFromUrl is returned without inspection, so whatever the parser
        // yields on a failed request reaches the caller unchanged.
        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Same encryption and key layout as loginUser. The only difference is that otp replaces jenis
     * and jnsresend and is sent unencrypted under F0011.
     */
    public JSONObject loginUserOTP(String idmem, String sender, String regId, String deviceid,String model, String cid, String lac, String mcc, String mnc, String otp){
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();

        try {

            idmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sender = MCrypt.bytesToHex(mCrypt.encrypt(sender, ""));
            regId = MCrypt.bytesToHex(mCrypt.encrypt(regId, ""));

            deviceid = MCrypt.bytesToHex(mCrypt.encrypt(deviceid, ""));
            model = MCrypt.bytesToHex(mCrypt.encrypt(model, ""));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        params.put("C0001", "1001");


        params.put("F1001", idmem);

        params.put("F1011", sender);

        params.put("F1101", regId);

        params.put("F0101", deviceid);

        params.put("F0111", model);



        params.put("F0110", cid);
        params.put("F1110", lac);
        params.put("F1100", mcc);
        params.put("F1010", mnc);

        params.put("F0011", otp);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);

        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Logout under selector C0001 = 1110. Only idmem and regid are identity fields, and they use
     * the bare keys 1001 and 1011 rather than the F-prefixed keys of the login requests.
     */
    public JSONObject logout(String idmem, String regid,String cid, String lac, String mcc, String mnc){
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();

        try {

            idmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            // regid here is the caller's own value. The later member requests fill key 1011 with
            // idmem encrypted with kunci instead.
            regid = MCrypt.bytesToHex(mCrypt.encrypt(regid, ""));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The location values move to 2020, 2121, 2222 and 1212 here, the layout the later member
        // requests keep.
        params.put("C0001", "1110");
        params.put("1001", idmem);
        params.put("1011", regid);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Price-list request under G0001 = P1001. It introduces the identity triple used by every
     * request that takes both idmem and kunci: idmem encrypted with an empty second argument,
     * idmem again encrypted with kunci, and kunci encrypted with an empty second argument.
     */
    public JSONObject memintaPriceList(String idmem, String kunci, String catatan, String cid, String lac, String mcc, String mnc){
        // The send* locals start as "". If encryption throws partway, any entry not yet computed
        // is sent as an empty string rather than null or the plain argument.
        String sendIdmem=""; String sendRegid="";String sendKunci="";String sendCatatan="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            // sendRegid comes from idmem, not from a separate registration value. The server
            // receives idmem twice, once with each second argument.
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            // A null or empty catatan is sent as "" under 0111. The else branch only restates the
            // initial value, but it makes the empty case explicit.
            if(catatan!=null && !catatan.equals("")){
                sendCatatan = MCrypt.bytesToHex(mCrypt.encrypt(catatan,""));
            }else{
                sendCatatan = "";
            }


            if(cid!=null && !cid.equals("")){
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid,""));
            }
            if(lac!=null && !lac.equals("")){
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac,""));
            }
            if(mcc!=null && !mcc.equals("")){
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc,""));
            }
            if(mnc!=null && !mnc.equals("")){
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc,""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // memintaPriceList2 sends the same selector value. The two requests differ in their extra
        // fields: catatan here, versus tujuan, jenis and kodeprovider there.
        params.put("G0001", "P1001");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1111", sendKunci);
        params.put("0111", sendCatatan);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Price-list request with three optional filters. Each filter is encrypted with an empty
     * second argument when present and sent as "" when null or empty.
     */
    public JSONObject memintaPriceList2(String idmem, String kunci, String tujuan, String jenis, String kodeprovider, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        String sendTujuan=""; String sendJenis=""; String sendKodeprovider="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            // Same identity triple as memintaPriceList, sent under the same keys 1001, 1011 and
            // 1111.
            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            if(tujuan!=null && !tujuan.equals("")){
                sendTujuan = MCrypt.bytesToHex(mCrypt.encrypt(tujuan, ""));
            }else{
                sendTujuan = "";
            }
            if(jenis!=null && !jenis.equals("")){
                sendJenis = MCrypt.bytesToHex(mCrypt.encrypt(jenis, ""));
            }else{
                sendJenis = "";
            }
            // only kept once the location fields below are encrypted as well
            String kodeproviderEnc;
            if(kodeprovider!=null && !kodeprovider.equals("")){
                kodeproviderEnc = MCrypt.bytesToHex(mCrypt.encrypt(kodeprovider, ""));
            }else{
                kodeproviderEnc = "";
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
            sendKodeprovider = kodeproviderEnc;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Shares G0001 = P1001 with memintaPriceList, so the map content, not the selector,
        // separates the two requests.
        params.put("G0001", "P1001");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1111", sendKunci);


        // Key 0111 carries jenis here, while memintaPriceList puts catatan under it. What a key
        // holds is set per method, not once for the whole class.
        params.put("0110", sendTujuan);
        params.put("0111", sendJenis);
        params.put("0101", sendKodeprovider);

        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Category request under G0001 = P1101. jenis and tujuan are each encrypted only when present
     * and otherwise sent as "".
     */
    public JSONObject memintaKategoriList(String idmem, String kunci, String jenis, String tujuan, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        String sendJenis=""; String sendTujuan="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            if(jenis!=null && !jenis.equals("")){
                sendJenis = MCrypt.bytesToHex(mCrypt.encrypt(jenis, ""));
            }else{
                sendJenis = "";
            }
            if(tujuan!=null && !tujuan.equals("")){
                sendTujuan = MCrypt.bytesToHex(mCrypt.encrypt(tujuan, ""));
            }else{
                sendTujuan = "";
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Uses the same keys as memintaPriceList2 for the same fields: jenis under 0111 and tujuan
        // under 0110.
        params.put("G0001", "P1101");

        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1111", sendKunci);


        params.put("0111", sendJenis);
        params.put("0110", sendTujuan);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Subcategory request under G0001 = P1110. grupkategori, subkategori and tujuan are each
     * encrypted only when present and otherwise sent as "".
     */
    public JSONObject memintaSubKategoriList(String idmem, String kunci, String grupkategori, String subkategori, String tujuan, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        String sendSubkategori=""; String sendGrupkategori=""; String sendTujuan="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            if(subkategori!=null && !subkategori.equals("")){
                sendSubkategori = MCrypt.bytesToHex(mCrypt.encrypt(subkategori, ""));
            }else{
                sendSubkategori = "";
            }
            if(grupkategori!=null && !grupkategori.equals("")){
                sendGrupkategori = MCrypt.bytesToHex(mCrypt.encrypt(grupkategori, ""));
            }else{
                sendGrupkategori = "";
            }
            // only kept once the location fields below are encrypted as well
            String tujuanEnc;
            if(tujuan!=null && !tujuan.equals("")){
                tujuanEnc = MCrypt.bytesToHex(mCrypt.encrypt(tujuan, ""));
            }else{
                tujuanEnc = "";
            }


            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
            sendTujuan = tujuanEnc;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // grupkategori takes 1110, subkategori 0111 and tujuan 0110. The last two keep the pattern
        // of the category requests above.
        params.put("G0001", "P1110");

        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1111", sendKunci);


        params.put("1110", sendGrupkategori);
        params.put("0111", sendSubkategori);
        params.put("0110", sendTujuan);

        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * History request under G0001 = H1001. Its five filter fields are encrypted with kunci rather
     * than an empty second argument, and search1 can also switch the endpoint the map is sent to.
     */
    public JSONObject memintaDataHistoris(String idmem, String kunci, String kelompok, String start, String search1, String search2, String search3, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        // Defaults to setting.hostURL. This is the only request method that chooses its endpoint
        // per call.
        String mytarget = setting.hostURL;
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();

        // Runs on the raw search1 before the try block replaces it with ciphertext, so after
        // encryption the comparison could not match. Because it sits outside the try, a null
        // search1 throws out of the method.
        if(search1.equals("paralel")){
            // A fixed alternative endpoint, taken only when search1 is exactly "paralel"
            // (case-sensitive). search1 itself is still encrypted and sent under 0010.
            mytarget = "https://android.reportserver.example/api/";
        }
        try {

            // The identity triple is built first, so it is already filled if a later filter or
            // location step throws.
            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            // These checks test only for the empty string, so each argument must be non-null. A
            // null one raises a NullPointerException that the catch absorbs, leaving it and every
            // later field in the block as received.
            if(!kelompok.equals("")){kelompok = MCrypt.bytesToHex(mCrypt.encrypt(kelompok, kunci));}
            if(!start.equals("")){start = MCrypt.bytesToHex(mCrypt.encrypt(start, kunci));}
            if(!search1.equals("")){search1 = MCrypt.bytesToHex(mCrypt.encrypt(search1, kunci));}
            if(!search2.equals("")){search2 = MCrypt.bytesToHex(mCrypt.encrypt(search2, kunci));}
            if(!search3.equals("")){search3 = MCrypt.bytesToHex(mCrypt.encrypt(search3, kunci));}



            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("G0001", "H1001");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", kelompok);

        params.put("1110", start);
        params.put("0010", search1);
        params.put("0110", search2);
        params.put("0100", search3);
        params.put("1111", sendKunci);

        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        // Sends to mytarget, which holds either setting.hostURL or the fixed alternative chosen
        // above.
        JSONObject json = jsonParser.getJSONFromUrl(mytarget, params);
        return json;
    }

    /**
     * Transaction request under D0001 = 1001. produk and notujuan are always encrypted with kunci;
     * qty, cc and enduser are encrypted with kunci only when non-null and non-empty.
     */
    public JSONObject isiPulsa(String idmem, String kunci, String produk, String notujuan, String qty, String cc, String enduser, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid=""; String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            // produk and notujuan have no null check. A null here throws inside the try, and the
            // catch leaves it and all later fields as received.
            produk = MCrypt.bytesToHex(mCrypt.encrypt(produk, kunci));
            notujuan = MCrypt.bytesToHex(mCrypt.encrypt(notujuan, kunci));

            if(qty!=null && !qty.equals("")){
                qty = MCrypt.bytesToHex(mCrypt.encrypt(qty, kunci));
            }
            if(cc!=null && !cc.equals("")){
                cc = MCrypt.bytesToHex(mCrypt.encrypt(cc, kunci));
            }
            if(enduser!=null && !enduser.equals("")){
                enduser = MCrypt.bytesToHex(mCrypt.encrypt(enduser, kunci));
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // buatJadwal sends 1001j under the same key. It reuses 1101, 0101, 0100 and 1010 for the
        // same fields, drops cc, and adds 1110 and the 3xxx schedule keys.
        params.put("D0001", "1001");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", produk);
        params.put("0101", notujuan);

        params.put("0100", qty);
        params.put("0010", cc);
        params.put("1010", enduser);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Scheduled form of isiPulsa's request. produk and notujuan are always encrypted with kunci.
     * pengirim, qty, enduser and the six schedule fields are encrypted with kunci only when
     * non-null and non-empty.
     */
    public JSONObject buatJadwal(String idmem, String pengirim, String kunci, String produk, String notujuan, String qty, String enduser, String jenisjdwl, String tanggaljdwl, String frekuensijdwl, String jamjdwl, String harijdwl, String tgljdwl, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid=""; String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            // Identity triple first, as in the other member requests, so a failure in the optional
            // fields below leaves it intact.
            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            produk = MCrypt.bytesToHex(mCrypt.encrypt(produk, kunci));
            notujuan = MCrypt.bytesToHex(mCrypt.encrypt(notujuan, kunci));

            // Each optional field that is null or empty is put into the map unchanged. The caller
            // therefore controls which schedule fields are sent by passing "" or null.
            if(pengirim!=null && !pengirim.equals("")){
                pengirim = MCrypt.bytesToHex(mCrypt.encrypt(pengirim, kunci));
            }
            if(qty!=null && !qty.equals("")){
                qty = MCrypt.bytesToHex(mCrypt.encrypt(qty, kunci));
            }
            if(enduser!=null && !enduser.equals("")){
                enduser = MCrypt.bytesToHex(mCrypt.encrypt(enduser, kunci));
            }
            if(jenisjdwl!=null && !jenisjdwl.equals("")){
                jenisjdwl = MCrypt.bytesToHex(mCrypt.encrypt(jenisjdwl, kunci));
            }
            if(tanggaljdwl!=null && !tanggaljdwl.equals("")){
                tanggaljdwl = MCrypt.bytesToHex(mCrypt.encrypt(tanggaljdwl, kunci));
            }
            if(frekuensijdwl!=null && !frekuensijdwl.equals("")){
                frekuensijdwl = MCrypt.bytesToHex(mCrypt.encrypt(frekuensijdwl, kunci));
            }
            if(jamjdwl!=null && !jamjdwl.equals("")){
                jamjdwl = MCrypt.bytesToHex(mCrypt.encrypt(jamjdwl, kunci));
            }
            if(harijdwl!=null && !harijdwl.equals("")){
                harijdwl = MCrypt.bytesToHex(mCrypt.encrypt(harijdwl, kunci));
            }
            if(tgljdwl!=null && !tgljdwl.equals("")){
                tgljdwl = MCrypt.bytesToHex(mCrypt.encrypt(tgljdwl, kunci));
            }
            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("D0001", "1001j");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1110", pengirim);
        params.put("1101", produk);
        params.put("0101", notujuan);

        params.put("0100", qty);
        params.put("1010", enduser);

        // Schedule fields sit in their own 3xxx key range. tanggaljdwl and tgljdwl are two
        // separate arguments with two separate keys, 3110 and 3111.
        params.put("3010", jenisjdwl);
        params.put("3110", tanggaljdwl);
        params.put("3101", frekuensijdwl);
        params.put("3011", jamjdwl);
        params.put("3001", harijdwl);
        params.put("3111", tgljdwl);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Inquiry request under D0001 = 1002 with produk and notujuan encrypted with kunci. When
     * present, qty is encrypted with an empty second argument and sent under 0111; isiPulsa uses
     * kunci and key 0100 for it.
     */
    public JSONObject doInquiry(String idmem, String kunci, String produk, String notujuan, String qty, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid=""; String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            produk = MCrypt.bytesToHex(mCrypt.encrypt(produk, kunci));
            notujuan = MCrypt.bytesToHex(mCrypt.encrypt(notujuan, kunci));

            if(qty!=null && !qty.equals("")){
                qty = MCrypt.bytesToHex(mCrypt.encrypt(qty, ""));
            }


            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The selector value differs from isiPulsa's 1001, while produk and notujuan keep the same
        // keys 1101 and 0101.
        params.put("D0001", "1002");

        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", produk);
        params.put("0101", notujuan);


        params.put("0111", qty);

        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Status-check request under D0001 = 1003. kodetrx is its only extra field, encrypted with
     * kunci without a null check.
     */
    public JSONObject cekTrx(String idmem, String kunci, String kodetrx, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            kodetrx = MCrypt.bytesToHex(mCrypt.encrypt(kodetrx, kunci));



            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // kodetrx uses key 1101, the key most single-field D0001 requests use for their one
        // payload value.
        params.put("D0001", "1003");

        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", kodetrx);



        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Deposit request under D0001 = 1011. nominal is encrypted with kunci without a null check and
     * sent under 1101.
     */
    public JSONObject TiketDeposit(String idmem, String kunci, String nominal, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid = ""; String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nominal = MCrypt.bytesToHex(mCrypt.encrypt(nominal, kunci));


            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // TiketDepositMy reuses 1101 for nominal and adds 1102 to 1104. It sends its own D0001
        // value, 10108.
        params.put("D0001", "1011");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", nominal);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Extended deposit request under D0001 = 10108. nominal, bank, tanggal and jam are all
     * encrypted with kunci without null checks.
     */
    public JSONObject TiketDepositMy(String idmem, String kunci, String bank, String tanggal,String jam, String nominal, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid = ""; String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();
        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nominal = MCrypt.bytesToHex(mCrypt.encrypt(nominal, kunci));

            bank = MCrypt.bytesToHex(mCrypt.encrypt(bank, kunci));
            tanggal = MCrypt.bytesToHex(mCrypt.encrypt(tanggal, kunci));
            jam = MCrypt.bytesToHex(mCrypt.encrypt(jam, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A null in any of the four required fields throws inside the try. The catch then leaves
        // that field and the location values as received.
        params.put("D0001", "10108");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", nominal);

        params.put("1102", bank);
        // jam goes to 1103 and tanggal to 1104, the reverse of the order they are encrypted in
        // above. When editing, match fields to keys rather than to line order.
        params.put("1103", jam);
        params.put("1104", tanggal);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Deposit-info request under D0001 = 1012. kodeoutbox is encrypted with an empty second
     * argument, unlike the payload of every other single-field D0001 request, which uses kunci.
     */
    public JSONObject GetInfoTiketDeposit(String idmem, String kunci,String kodeoutbox, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            kodeoutbox = MCrypt.bytesToHex(mCrypt.encrypt(kodeoutbox, ""));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // kodeoutbox takes key 1101 like the other single-field D0001 payloads. Only its
        // encryption differs.
        params.put("D0001", "1012");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", kodeoutbox);

        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Reward-exchange request under D0001 = 10103. kodehadiah is encrypted with kunci without a
     * null check and sent under 1101.
     */
    public JSONObject TukarHadiah(String idmem, String kunci,String kodehadiah, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            kodehadiah = MCrypt.bytesToHex(mCrypt.encrypt(kodehadiah, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("D0001", "10103");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", kodehadiah);

        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Point-exchange request under D0001 = 10104. jmlditukar is encrypted with kunci and sent
     * under 1101. The map is built exactly as in TukarKomisi, whose selector value is 10105.
     */
    public JSONObject TukarPoinSaldo(String idmem, String kunci,String jmlditukar, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            jmlditukar = MCrypt.bytesToHex(mCrypt.encrypt(jmlditukar, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("D0001", "10104");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", jmlditukar);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Builds the same map as TukarPoinSaldo under D0001 = 10105, so only the selector value tells
     * the two requests apart.
     */
    public JSONObject TukarKomisi(String idmem, String kunci,String jmlditukar, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            // jmlditukar has no null check. A null throws here and the catch leaves it and the
            // location values as received.
            jmlditukar = MCrypt.bytesToHex(mCrypt.encrypt(jmlditukar, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("D0001", "10105");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", jmlditukar);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Agent-registration request under D0001 = 0101, sent with the caller's identity triple. nama,
     * nohp and alamat are always encrypted with kunci; markup is encrypted only when present.
     */
    public JSONObject DaftarkanAgen(String idmem, String kunci, String nama, String nohp, String alamat, String markup, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nama = MCrypt.bytesToHex(mCrypt.encrypt(nama, kunci));
            nohp = MCrypt.bytesToHex(mCrypt.encrypt(nohp, kunci));
            alamat = MCrypt.bytesToHex(mCrypt.encrypt(alamat, kunci));


            if(markup!=null && !markup.equals("")){
                markup = MCrypt.bytesToHex(mCrypt.encrypt(markup, kunci));
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // nama, nohp, alamat and markup go under 1101, 0111, 0011 and 1110. A null or empty markup
        // is sent unchanged.
        params.put("D0001", "0101");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", nama);
        params.put("0111", nohp);
        params.put("0011", alamat);
        params.put("1110", markup);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Registration request under D0001 = 0111 without any idmem, so sendKunci is the only identity
     * entry. Every other field, the four location values included, is encrypted with kunci rather
     * than an empty second argument.
     */
    public JSONObject PendaftaranAgen(String kunci, String nama, String nohp, String alamat, String model, String deviceid, String cid, String lac, String mcc, String mnc){
        String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            // sendKunci is the one value here encrypted with an empty second argument. Everything
            // after it uses kunci.
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nama = MCrypt.bytesToHex(mCrypt.encrypt(nama, kunci));
            nohp = MCrypt.bytesToHex(mCrypt.encrypt(nohp, kunci));
            alamat = MCrypt.bytesToHex(mCrypt.encrypt(alamat, kunci));
            model = MCrypt.bytesToHex(mCrypt.encrypt(model, kunci));
            deviceid = MCrypt.bytesToHex(mCrypt.encrypt(deviceid, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, kunci));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, kunci));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, kunci));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, kunci));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // PendaftaranAgen2 shares the selector value 0111 and adds upline under 1001. Here key
        // 1011 holds model, not the sendRegid value the member requests put there.
        params.put("D0001", "0111");
        params.put("1101", nama);
        params.put("0111", nohp);
        params.put("0011", alamat);


        params.put("1011", model);
        params.put("0100", deviceid);
        params.put("0110", cid);
        params.put("1110", lac);
        params.put("1100", mcc);
        params.put("1010", mnc);

        params.put("1111", sendKunci);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Same request as PendaftaranAgen plus upline. alamat, upline, model and deviceid become
     * optional and are encrypted only when non-null and non-empty; nama and nohp are still
     * encrypted unconditionally.
     */
    public JSONObject PendaftaranAgen2(String kunci, String nama, String nohp, String alamat, String upline, String model, String deviceid, String cid, String lac, String mcc, String mnc){
        String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nama = MCrypt.bytesToHex(mCrypt.encrypt(nama, kunci));
            nohp = MCrypt.bytesToHex(mCrypt.encrypt(nohp, kunci));

            if(alamat!=null && !alamat.equals("")){
                alamat = MCrypt.bytesToHex(mCrypt.encrypt(alamat, kunci));
            }
            if(upline!=null && !upline.equals("")){
                upline = MCrypt.bytesToHex(mCrypt.encrypt(upline, kunci));
            }

            if(model!=null && !model.equals("")){
                model = MCrypt.bytesToHex(mCrypt.encrypt(model, kunci));
            }
            if(deviceid!=null && !deviceid.equals("")){
                deviceid = MCrypt.bytesToHex(mCrypt.encrypt(deviceid, kunci));
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, kunci));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, kunci));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, kunci));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, kunci));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Same selector value as PendaftaranAgen, so the server sees both requests as D0001 = 0111
        // and this one differs only by the extra 1001 entry.
        params.put("D0001", "0111");
        params.put("1101", nama);
        params.put("0111", nohp);
        params.put("0011", alamat);
        // Key 1001 holds upline here, where the member requests put sendIdmem. A null or empty
        // upline is sent unchanged.
        params.put("1001", upline);


        params.put("1011", model);
        params.put("0100", deviceid);
        params.put("0110", cid);
        params.put("1110", lac);
        params.put("1100", mcc);
        params.put("1010", mnc);

        params.put("1111", sendKunci);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Balance-transfer request under D0001 = 1010. idtujuan and jumlah are encrypted with kunci
     * without null checks; keterangantrf, the last parameter, is encrypted only when present.
     */
    public JSONObject TransferSaldo(String idmem, String kunci,String idtujuan, String jumlah, String cid, String lac, String mcc, String mnc, String keterangantrf){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            idtujuan = MCrypt.bytesToHex(mCrypt.encrypt(idtujuan, kunci));
            jumlah = MCrypt.bytesToHex(mCrypt.encrypt(jumlah, kunci));

            if(keterangantrf!=null && !keterangantrf.equals("")){
                keterangantrf = MCrypt.bytesToHex(mCrypt.encrypt(keterangantrf, kunci));
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // idtujuan, jumlah and keterangantrf go under 1101, 0111 and 0110. TransferSaldoLintas
        // uses the same keys.
        params.put("D0001", "1010");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", idtujuan);
        params.put("0111", jumlah);
        params.put("0110", keterangantrf);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Builds the same map as TransferSaldo field for field. The only difference is the D0001 value
     * 0011.
     */
    public JSONObject TransferSaldoLintas(String idmem, String kunci,String idtujuan, String jumlah, String cid, String lac, String mcc, String mnc, String keterangantrf){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            idtujuan = MCrypt.bytesToHex(mCrypt.encrypt(idtujuan, kunci));
            jumlah = MCrypt.bytesToHex(mCrypt.encrypt(jumlah, kunci));

            if(keterangantrf!=null && !keterangantrf.equals("")){
                keterangantrf = MCrypt.bytesToHex(mCrypt.encrypt(keterangantrf, kunci));
            }

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This selector value is the single entry that separates this request from TransferSaldo's
        // 1010.
        params.put("D0001", "0011");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", idtujuan);
        params.put("0111", jumlah);
        params.put("0110", keterangantrf);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Message request under D0001 = 1101. pesan is encrypted with kunci without a null check and
     * sent under key 1101; the selector value and the field key are the same string but are
     * separate entries.
     */
    public JSONObject KirimCSO(String idmem, String kunci,String pesan, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            pesan = MCrypt.bytesToHex(mCrypt.encrypt(pesan, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // KirimPesan builds the same map with the selector value 1100 instead.
        params.put("D0001", "1101");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", pesan);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Same map layout as KirimCSO. Only the D0001 value, 1100, differs.
     */
    public JSONObject KirimPesan(String idmem, String kunci,String pesan, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            pesan = MCrypt.bytesToHex(mCrypt.encrypt(pesan, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        params.put("D0001", "1100");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);
        params.put("1101", pesan);


        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Recovery request under its own selector key L0001 = 1001. Like PendaftaranAgen it has no
     * idmem: nohp, jenis, model and deviceid are always encrypted with kunci, and the location
     * values are encrypted with kunci when present.
     */
    public JSONObject LupaKodeAgen(String kunci, String nohp,String jenis, String model, String deviceid, String cid, String lac, String mcc, String mnc){
        String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));
            nohp = MCrypt.bytesToHex(mCrypt.encrypt(nohp, kunci));
            jenis = MCrypt.bytesToHex(mCrypt.encrypt(jenis, kunci));
            model = MCrypt.bytesToHex(mCrypt.encrypt(model, kunci));
            deviceid = MCrypt.bytesToHex(mCrypt.encrypt(deviceid, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, kunci));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, kunci));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, kunci));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, kunci));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // jenis takes 1102, a key the registration requests do not use. The other entries follow
        // PendaftaranAgen's layout.
        params.put("L0001", "1001");
        params.put("1101", nohp);
        params.put("1102", jenis);
        params.put("1011", model);
        params.put("0100", deviceid);
        params.put("0110", cid);
        params.put("1110", lac);
        params.put("1100", mcc);
        params.put("1010", mnc);

        params.put("1111", sendKunci);
        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }



    /**
     * Account-deletion request under D0001 = 10121. alasan is encrypted with kunci without a null
     * check.
     */
    public JSONObject HapusAkun(String idmem, String kunci,String alasan, String cid, String lac, String mcc, String mnc){
        String sendIdmem=""; String sendRegid="";String sendKunci="";
        HashMap<String, String> params = new HashMap<String, String>();

        MCrypt mCrypt = new MCrypt();
        try {

            sendIdmem = MCrypt.bytesToHex(mCrypt.encrypt(idmem, ""));
            sendRegid = MCrypt.bytesToHex(mCrypt.encrypt(idmem, kunci));
            sendKunci = MCrypt.bytesToHex(mCrypt.encrypt(kunci, ""));

            alasan = MCrypt.bytesToHex(mCrypt.encrypt(alasan, kunci));

            if (cid!=null && !cid.equals("")) {
                cid = MCrypt.bytesToHex(mCrypt.encrypt(cid, ""));
            }
            if (lac!=null && !lac.equals("")) {
                lac = MCrypt.bytesToHex(mCrypt.encrypt(lac, ""));
            }
            if (mcc!=null && !mcc.equals("")) {
                mcc = MCrypt.bytesToHex(mCrypt.encrypt(mcc, ""));
            }
            if (mnc!=null && !mnc.equals("")) {
                mnc = MCrypt.bytesToHex(mCrypt.encrypt(mnc, ""));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // alasan goes under 0111 rather than 1101, unlike most single-field D0001 requests.
        params.put("D0001", "10121");
        params.put("1001", sendIdmem);
        params.put("1011", sendRegid);

        params.put("0111", alasan);
        params.put("1111", sendKunci);
        params.put("2020", cid);
        params.put("2121", lac);
        params.put("2222", mcc);
        params.put("1212", mnc);

        params.put("K0101", setting.API_KEY);
        params.put("N0101", setting.API_KEY2);
        params.put("N0111", setting.NAMA_APP);
        params.put("V1001", "10");
        params.put("V1002", "8");
        params.put("V1003", "1");


        JSONObject json = jsonParser.getJSONFromUrl(setting.hostURL, params);
        return json;
    }

    /**
     * Judges login state by row count alone: true when DatabaseHelper's getRowCount returns more
     * than zero, false for zero or a negative count. The rows themselves are never read.
     */
    public boolean isUserLoggedIn(Context context){
        DatabaseHelper db = DatabaseHelper.getInstance(context);
        int count = db.getRowCount();
        if(count > 0){
            //user logged in
            return true;
        }
        return false;
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array, trying the object form
     * first. Text that parses as neither returns false.
     */
    public boolean isJSONValid(String test) {
        try {
            // The parsed object is discarded; only whether construction throws a JSONException
            // matters.
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                // Reached only after both parses fail, so an array string never gets here.
                return false;
            }
        }
        return true;
    }

    /**
     * Inserts a dot before every group of three characters, counting from the right. For
     * "1234567", the first cut at 4 gives "1234.567" and the next cut at 1 gives "1.234.567". An
     * empty string becomes "0", strings of one to three characters come back unchanged, and s must
     * not be null.
     */
    public static String tanpaRupiahFormat(String s){
        String text = s;
        int laenge = text.length();
        if(laenge == 0){
            text="0";
        }else if(laenge > 3){
            String head="";
            String tail = "";
            // selang counts characters still to group, not the current text length. Each inserted
            // dot lengthens text, but every cut at selang-3 falls left of the dots already added,
            // so the left part is never shifted.
            int selang = laenge;
            while(selang>0){
                // With exactly three characters left there is no room for another separator, so
                // the loop ends instead of putting a dot at the front.
                if(selang > 3){
                    int cut 	= selang-3;
                    head 		= text.substring(0, cut);
                    tail 		= text.substring(cut);
                    head		= head + ".";
                    text = head + tail;
                    selang = selang - 3;
                }else{
                    selang = 0;
                }
            }
        }
        return text;

    }

    /**
     * Compares length characters of cs, from thisStart, with substring, from start, optionally
     * ignoring case. When both are Strings it delegates to String.regionMatches; otherwise it
     * walks the characters itself.
     */
    static boolean regionMatches(final CharSequence cs, final boolean ignoreCase, final int thisStart,
                                 final CharSequence substring, final int start, final int length)    {
        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        }
        int index1 = thisStart;
        int index2 = start;
        int tmpLen = length;
        final int srcLen = cs.length() - thisStart;
        // srcLen and otherLen are the characters available after each start. They are computed
        // before the argument checks but used only after the negative-value check has passed.
        final int otherLen = substring.length() - start;

        // Check for invalid parameters
        if (thisStart < 0 || start < 0 || length < 0) {
            return false;
        }

        // Check that the regions are long enough
        if (srcLen < length || otherLen < length) {
            return false;
        }

        // Reached only when both regions hold at least length characters, so charAt never runs
        // past either end. For length 0 the loop does not run and the method returns true.
        while (tmpLen-- > 0) {
            final char c1 = cs.charAt(index1++);
            final char c2 = substring.charAt(index2++);

            if (c1 == c2) {
                continue;
            }

            // Without ignoreCase the first differing pair decides the result.
            if (!ignoreCase) {
                return false;
            }

            // The real same check as in String.regionMatches():
            final char u1 = Character.toUpperCase(c1);
            final char u2 = Character.toUpperCase(c2);
            // Pairs are compared in upper case first and then as the lower case of those
            // upper-case forms, so a pair that differs after upper-casing can still match after
            // lower-casing.
            if (u1 != u2 && Character.toLowerCase(u1) != Character.toLowerCase(u2)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tries every start index in str from 0 to str.length() - searchStr.length() and returns on
     * the first case-insensitive match. For "Pulsa" and "LS", len is 2 and max is 3; indexes 0 and
     * 1 fail and index 2 matches "ls".
     */
    public static boolean containsIgnoreCase(final CharSequence str, final CharSequence searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        // A searchStr longer than str makes max negative, so the loop never runs and the result is
        // false.
        final int len = searchStr.length();
        final int max = str.length() - len;
        // An empty searchStr gives len 0, which matches at index 0 and returns true for any
        // non-null str.
        for (int i = 0; i <= max; i++) {
            if (regionMatches(str, true, i, searchStr, 0, len)) {
                return true;
            }
        }
        return false;
    }



}
