/*
 * Shows a list of operators, each a string map with operator, status and itemId, as rows holding
 * the name, the status text and the id. The status is colored one way when it reads exactly "Open"
 * and another way for any other value.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class OperatorAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * This field is static, so each new adapter replaces the inflater that all instances use.
     */
    private static LayoutInflater inflater=null;

    public OperatorAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position, not the map.
        return position;
    }

    public long getItemId(int position) { return position; }

    public View getView(int position, View vi, ViewGroup parent) {

        View vw = vi;
        if(vi == null)
            vw = inflater.inflate(R.layout.operatorlist_row, null);

        TextView operator = (TextView)vw.findViewById(R.id.operator);
        TextView status = (TextView)vw.findViewById(R.id.status);
        TextView iddata = (TextView)vw.findViewById(R.id.iddata);

        HashMap<String, String> hasil = data.get(position);

        operator.setText(hasil.get("operator"));
        status.setText(hasil.get("status"));
        // The match is case-sensitive, so "open" or "OPEN" gets the second color.
        if (hasil.get("status").equals("Open")){
            status.setTextColor(Color.parseColor("#ff8add64"));
        }else{
            status.setTextColor(Color.parseColor("#fffa8686"));
        }
        iddata.setText(hasil.get("itemId"));

        return vw;
    }
}
