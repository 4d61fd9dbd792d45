/*
 * Fills listhistorytukarpoin_row rows from a list of string maps for a ListView. getView reuses a
 * recycled row when one is passed, copies five map values into text views, then picks one of two
 * stylings by kodedata: "showmore" turns the hadiah text into a centered plain footer, and any
 * other row is colored by its selesai code. The inflater is static, so it is shared by all
 * instances and replaced by each constructor call.
 */
package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class HistoryTukarPoinAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
    private static LayoutInflater inflater=null;
	
	public HistoryTukarPoinAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
    
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	
	@Override
	public int getCount() {
		return data.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the row map; callers must index data
		// themselves.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View vi = view;

        if( vi == null ){
        	vi = inflater.inflate( R.layout.listhistorytukarpoin_row, null);
        }

        TextView hadiah = (TextView)vi.findViewById(R.id.kodehadiah);
        TextView keterangan = (TextView)vi.findViewById(R.id.keterangan);
        TextView waktu = (TextView)vi.findViewById(R.id.waktu);
        TextView kodedata = (TextView)vi.findViewById(R.id.kodedata);
        TextView poin = (TextView)vi.findViewById(R.id.jmlpoin);

        View parentlist = vi.findViewById(R.id.parentlist);
		
		
        HashMap<String, String> map = data.get(position);
   	
		// Read before the branch but only dereferenced for rows that are not showmore, so a
		// showmore map may omit selesai, while every map needs kodedata.
		String selesai = map.get("selesai");
		
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
        
        hadiah.setText(map.get("hadiah"));
        waktu.setText(map.get("tgl_tukar"));
        poin.setText(map.get("poin"));
        kodedata.setText(map.get("kodedata"));
        keterangan.setText(map.get("keterangan"));
        
  	   if(map.get("kodedata").equals("showmore")){
	    	hadiah.setGravity(Gravity.CENTER);
			hadiah.setGravity(Gravity.CENTER);
			hadiah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
			hadiah.setTypeface(null, Typeface.NORMAL);
			parentlist.setBackgroundResource( R.drawable.bgshowmore);
			
			final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) hadiah.getLayoutParams();
	        marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        hadiah.setLayoutParams(marginlayoutParams);
	    }else{
	    	int warna;
	    	// selesai "0" gives the menunggu background and proses color, "1" the sukses color and
	    	// any other value the gagal color; the last two share the striped background.
	    	if(selesai.equals("0")){
	    		warna = R.color.warnatextstatusproses;
	        	parentlist.setBackgroundResource( R.drawable.menunggu );
	    	}else{
	    		if(selesai.equals("1")){
		        	// Odd positions get resource 0, which clears any background a recycled row
		        	// had, and even positions get bgrow; position 2 gives bgrow, position 5 none.
		        	parentlist.setBackgroundResource( (isOdd(position))? 0 : R.drawable.bgrow );
		        	warna = R.color.warnatextstatussukses;
		    	}else{
		    		parentlist.setBackgroundResource( (isOdd(position))? 0 : R.drawable.bgrow );
		    		warna = R.color.warnatextstatusgagal;
		    	}
	    	}
	    	
	    	keterangan.setTextColor(ContextCompat.getColor(activity, warna));
	    	// Color and typeface are set again here because a recycled showmore row left the
	    	// showmore color and normal weight.
	    	hadiah.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
	    	hadiah.setTypeface(null, Typeface.BOLD);
	        
	        final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) hadiah.getLayoutParams();
	        // Passing 0 removes the rules, undoing the centering a showmore row added.
	        marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
	        marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
	        hadiah.setLayoutParams(marginlayoutParams);
	    }
        
        
        
 
        return vi;
	}

	boolean isOdd(int val) {
		return ((val & 0x01) != 0); 
	}
}
