package com.quasarix.otoreport;

import org.json.JSONObject;

/** Callback receiving a loaded answer plus the three search values it was asked with. */
public interface AsyncResponse {
    void processFinish(JSONObject output, String search1, String search2, String search3);
}
