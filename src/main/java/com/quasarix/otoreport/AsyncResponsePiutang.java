/*
 * Callback contract with two methods, each delivering a JSONObject together with three string
 * values.
 */
package com.quasarix.otoreport;

import org.json.JSONObject;

public interface AsyncResponsePiutang {
    void processFinish(JSONObject jsonObject,String idcust, String customer, String keterangan);
    void processFinishMutasi(JSONObject jsonObject,String saldomutasi, String ngasih, String gosaldo);
}
