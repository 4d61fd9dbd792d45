/*
 * Shows a screen from the dashboard layout whose list gets a PriceAdapter over a one-row list of
 * string maps with fixed values, so only that one row is ever shown. setContentView must run
 * before findViewById so the list view exists, and the adapter is set before the row click
 * listener, which does nothing with clicks.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizedPriceListView extends Activity {
	
	
	ListView list;
    PriceAdapter adapter;

    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard );

        
        
        
        
        
        // Each map is one row keyed by the names PriceAdapter reads; the loop bound of 1 yields
        // exactly one row, and every value except idtrx is the same string as its key.
        final ArrayList<HashMap<String, String>> data = new ArrayList<>();
		
        for(int i=0; i<1; i++) {
        	
        	
        	 HashMap<String, String> map = new HashMap<>();
			
             map.put("idtrx", "1");
             map.put("kodeproduk", "kodeproduk");
             map.put("operator", "operator");
             map.put("keterangan", "keterangan");
             map.put("harga", "harga");
             map.put("status", "status");
 			
             data.add(map);
		}
		
		list=findViewById(R.id.list);
        adapter=new PriceAdapter(this, data);
        list.setAdapter(adapter);
        
        // Click event for single list row
        list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parentView, View rowView, int poss,
					long rowId) {
				
				
			}
        });
        	
        
    }
    
    

}
