/*
 * Fills listjadwaltrx_row rows from a list of string maps for a ListView. getView reuses a
 * recycled row when given one, copies five text values, sets keterangan2 from the status code,
 * then styles jenisjadwal and the row background as either a centered showmore footer or a normal
 * striped row. The normal branch sets gravity, color, typeface, centering rules and background
 * again, so a view recycled from a footer returns to the normal look.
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

public class JadwalTrxAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
	
	public JadwalTrxAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
    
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
		// Returns the position boxed as an Integer, not the row map.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View vi = view;

        if( vi==null ){
            vi = inflater.inflate( R.layout.listjadwaltrx_row, null);
        }

        TextView jenisjadwal = (TextView)vi.findViewById(R.id.jenisjadwal);
        TextView pesancp = (TextView)vi.findViewById(R.id.pesancp);
        TextView keterangan = (TextView)vi.findViewById(R.id.keterangan);
        TextView keterangan2 = (TextView)vi.findViewById(R.id.keterangan2);
        TextView waktujadwal = (TextView)vi.findViewById(R.id.waktujadwal);
        
        View parentlist = vi.findViewById(R.id.parentlist);
        TextView iddata = (TextView)vi.findViewById(R.id.idData);



        HashMap<String, String> map = data.get(position);
   

        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
    
        jenisjadwal.setText(map.get("jenisjadwal"));
        pesancp.setText(map.get("pesancp"));
        keterangan.setText(map.get("keterangan"));
        waktujadwal.setText(map.get("waktujadwal"));
        iddata.setText(map.get("iddata"));
        
	    // Checked for every row, showmore rows included, so each map needs a status key as well as
	    // iddata. "1" gives jadwalselesai in the konten color, "9" gives jadwalnonaktif in the
	    // gagal color, and any other value, such as "0", falls through to jadwalaktif in the
	    // sukses color.
	    if(map.get("status").equals("1")){
	    	keterangan2.setText(activity.getString(R.string.jadwalselesai));
	    	keterangan2.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
	    }else if(map.get("status").equals("9")){
	    	keterangan2.setText(activity.getString(R.string.jadwalnonaktif));
	    	keterangan2.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
	    }else{
	    	keterangan2.setText(activity.getString(R.string.jadwalaktif));
	    	keterangan2.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
	    }	
        
	    // Only jenisjadwal and the row background get the footer styling; the other fields still
	    // show whatever the map holds.
	    if(map.get("iddata").equals("showmore")){
	    	jenisjadwal.setGravity(Gravity.CENTER);
			jenisjadwal.setGravity(Gravity.CENTER);
			jenisjadwal.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
			jenisjadwal.setTypeface(null, Typeface.NORMAL);
			parentlist.setBackgroundResource( R.drawable.bgshowmore);
			
			final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();
	        marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        jenisjadwal.setLayoutParams(marginlayoutParams);
	    }else{
	    	// Even positions get bgrow and odd ones bgrow2, so position 4 gives bgrow and 5 gives
	    	// bgrow2, giving alternate stripes.
	    	parentlist.setBackgroundResource( (isOdd(position))? R.drawable.bgrow2 : R.drawable.bgrow );
	    	jenisjadwal.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
	    	jenisjadwal.setTypeface(null, Typeface.BOLD);
	    	// Puts the text back at the top-leading corner after a footer centered it.
	    	jenisjadwal.setGravity(Gravity.TOP | Gravity.START);
	        
	        final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) jenisjadwal.getLayoutParams();
	        // Passing 0 removes the centering rules the footer branch added.
	        marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
	        marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
	        jenisjadwal.setLayoutParams(marginlayoutParams);
	    }
        
        
        
        
 
        return vi;
	}
	
	boolean isOdd(int val) {
		// Lowest-bit test: 8 & 1 is 0, so 8 counts as even and 9 as odd.
		return ((val & 0x01) != 0); 
	}
	


}
