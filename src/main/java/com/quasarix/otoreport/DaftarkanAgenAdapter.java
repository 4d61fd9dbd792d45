/*
 * Binds a list of string maps to daftarkanagen_row rows for a ListView. getCount sizes the list
 * from the stored data. getView reuses a recycled row when given one, fills its text fields, then
 * styles it one of two ways: a row whose idinbox is "showmore" becomes a centered plain footer,
 * and any other row gets a status text, color and background chosen from its status code. Because
 * rows are recycled, both branches set the text size, gravity, color, typeface, background and
 * centering rules of the status view.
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

public class DaftarkanAgenAdapter extends BaseAdapter {
	
	private Activity activity;
	/**
	 * The constructor stores the caller's list itself, not a copy. Every map needs idinbox and
	 * tanggal keys, or getView throws a NullPointerException; status must also be present on rows
	 * that are not showmore.
	 */
	private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
	
	public DaftarkanAgenAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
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
		// Returns the position boxed as an Integer, not the row map; look rows up in data by that
		// index.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View vi = view;

        if(vi == null) {
            // A non-null recycled view skips inflation and still carries the styling of whatever
            // row it last showed, which is why every branch below sets its styles again.
            vi = inflater.inflate(R.layout.daftarkanagen_row, null);
        }
        
        

        TextView idinbox = (TextView)vi.findViewById(R.id.idinbox);
        TextView pesan = (TextView)vi.findViewById(R.id.pesan);
        TextView tanggal = (TextView)vi.findViewById(R.id.tanggal);
        TextView pengirim = (TextView)vi.findViewById(R.id.pengirim);
        TextView status = (TextView)vi.findViewById(R.id.status);

        View parentlist = vi.findViewById( R.id.parentlist);
		parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
		
		
        HashMap<String, String> map = data.get(position);
        
        String pisah[];
        
        idinbox.setText(map.get("idinbox"));
        pesan.setText(map.get("pesan"));
        
        // "tanggal" holds either "sender|date" or just the date
        pisah = map.get("tanggal").split( "\\|");
        String tgl="";
    	String pgrm="";
        // split drops trailing empty pieces, so "A|" gives one piece and is shown as the date "A".
        // With "A|01-02" the sender is "A" and the date "01-02"; pieces past the second are
        // ignored.
        if(pisah.length>1){
        	pgrm = pisah[0].trim();
        	tgl = pisah[1].trim();
        	pengirim.setVisibility(View.VISIBLE);
        }else{
        	pengirim.setVisibility(View.GONE);
        	tgl = pisah[0].trim();
        }
        tanggal.setText(tgl);
        // Set even when the view is hidden, so a recycled row does not keep an earlier sender's
        // text.
        pengirim.setText(pgrm);
        
        if(map.get("idinbox").equals("showmore")){
        	status.setTextSize(17);
        	status.setText(map.get("status"));
            
            status.setGravity(Gravity.CENTER);
            status.setGravity(Gravity.CENTER);
            status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            status.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore );
            
            final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
            marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            status.setLayoutParams(marginlayoutParams);
            
        }else{
        	// Only "20" or "21" give the berhasil text with alternating backgrounds; every other
        	// code is shown as gagal on the gagal background.
        	if(map.get("status").equals("20") || map.get("status").equals("21")){
        		status.setText( R.string.berhasil );
				status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatussukses));
				// Even positions get bgrow and odd ones bgrow2; position 3 gives bgrow2.
				parentlist.setBackgroundResource( (isOdd(position))?R.drawable.bgrow2 : R.drawable.bgrow );
	        }else{
				status.setText(R.string.gagal);
				status.setTextColor(ContextCompat.getColor(activity, R.color.warnatextstatusgagal));
				parentlist.setBackgroundResource( R.drawable.gagal );
	        }
        	
        	status.setTypeface(null, Typeface.BOLD);
        	// Back to the layout's size and gravity, which a recycled "showmore" row changed.
        	status.setTextSize(14);
        	status.setGravity(Gravity.TOP | Gravity.START);
	        
        	final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) status.getLayoutParams();
        	// Passing 0 removes the centering rules a showmore row added, so a reused view returns
        	// to its layout position.
        	marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        	marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        	status.setLayoutParams(marginlayoutParams);
        }
 
        return vi;
	}
	
	boolean isOdd(int val) {
		// Tests the lowest bit: 6 is 110 in binary, so it gives false, while 7 gives true.
		return ((val & 0x01) != 0); 
	}
	
}
