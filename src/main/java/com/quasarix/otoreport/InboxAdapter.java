/*
 * Renders a message-style list where each string map becomes a listinbox_row that is either a
 * centered showmore footer or a message bubble. getView reuses a recycled row, writes id, date and
 * message text, then for a showmore row shows only the title. Any other row hides the title and
 * places the bubble on the left for jenis "outbox" or on the right otherwise, with a failed look
 * for status "9". Because recycled rows keep earlier settings, the outbox and incoming branches
 * set the same bubble properties, and both main branches set title and content visibility and the
 * row background.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class InboxAdapter extends BaseAdapter {
	
	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so one inflater is shared by every InboxAdapter and replaced by each constructor
     * call.
     */
    private static LayoutInflater inflater=null;

	public InboxAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
    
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

        if( vi == null ){
        	vi = inflater.inflate( R.layout.listinbox_row, null);
        }

        TextView iddata = (TextView)vi.findViewById(R.id.idpesan);
        TextView infotgl = (TextView)vi.findViewById(R.id.infotgl);
        TextView isipesan = (TextView)vi.findViewById(R.id.isipesan);
        
        
        TextView title = (TextView)vi.findViewById(R.id.title);
        
        LinearLayout content = (LinearLayout)vi.findViewById(R.id.content);
        LinearLayout pesan = (LinearLayout)vi.findViewById(R.id.pesan);
       
        View parentlist = vi.findViewById(R.id.parentlist);
		
		
        HashMap<String, String> map = data.get(position);
   
        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());	
        
        iddata.setText(map.get("iddata"));
        infotgl.setText(map.get("tgl"));
        isipesan.setText(map.get("pesan"));
        
       
      // Every map needs iddata; jenis is read only for rows that are not showmore and status only
      // when jenis is not outbox, so those keys may be absent elsewhere.
      if(map.get("iddata").equals("showmore")){
   
	    	
	    	title.setGravity(Gravity.CENTER);
	    	// A showmore row shows its kode value as the title text.
	    	title.setText(map.get("kode"));
	    	title.setGravity(Gravity.CENTER);
	    	
	    	title.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
	    	title.setTypeface(null, Typeface.NORMAL);
		    parentlist.setBackgroundResource( R.drawable.bgshowmore);
	        
	         final RelativeLayout.LayoutParams marginlayoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		        marginlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		        marginlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		        title.setLayoutParams(marginlayoutParams);
	        
	         title.setVisibility(View.VISIBLE);
	        content.setVisibility(View.GONE);
    	}else{
    		 title.setVisibility(View.GONE);
             content.setVisibility(View.VISIBLE);
             
    		if(map.get("jenis").equals("outbox")){
				// Outbox bubbles never show the failed marker, whatever their status.
				vi.findViewById(R.id.layoutfailed).setVisibility(View.GONE);
	        	pesan.setBackgroundResource(R.drawable.out_message_bg);
	        	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pesan.getLayoutParams();
	            layoutParams.gravity = Gravity.LEFT;
	            pesan.setLayoutParams(layoutParams);
				
	        	RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
	             // The opposite alignment rule is cleared first, because a recycled right-aligned
	             // row would otherwise keep ALIGN_PARENT_RIGHT alongside the new rule.
	             relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
	             relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	             content.setLayoutParams(relativeLayoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) infotgl.getLayoutParams();
		        layoutParams.gravity = Gravity.LEFT;
		        infotgl.setLayoutParams(layoutParams);
	        	
		        layoutParams = (LinearLayout.LayoutParams) isipesan.getLayoutParams();
	            layoutParams.gravity = Gravity.LEFT;
	            isipesan.setLayoutParams(layoutParams);
	            
        	   }else{
	    	    // Status "9" gives the incoming bubble failed_message_bg and shows layoutfailed;
	    	    // any other status uses in_message_bg with it hidden.
	    	    if(map.get("status").equals("9")){
					pesan.setBackgroundResource(R.drawable.failed_message_bg);
					vi.findViewById(R.id.layoutfailed).setVisibility(View.VISIBLE);
					
	        	}else{
					pesan.setBackgroundResource(R.drawable.in_message_bg);
					vi.findViewById(R.id.layoutfailed).setVisibility(View.GONE);
	        	}
					
	        	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pesan.getLayoutParams();
	            layoutParams.gravity = Gravity.RIGHT;
	            pesan.setLayoutParams(layoutParams);

	        	RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
	             // Clears ALIGN_PARENT_LEFT left by a recycled outbox row before aligning right.
	             relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
	             relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	             content.setLayoutParams(relativeLayoutParams);
				
				layoutParams = (LinearLayout.LayoutParams) infotgl.getLayoutParams();
		        layoutParams.gravity = Gravity.RIGHT;
		        infotgl.setLayoutParams(layoutParams);
	        	
		        layoutParams = (LinearLayout.LayoutParams) isipesan.getLayoutParams();
	            layoutParams.gravity = Gravity.RIGHT;
	            isipesan.setLayoutParams(layoutParams);
        	}
	    	// Clears the bgshowmore background a recycled footer row may still carry; message rows
	    	// have no row background.
	    	parentlist.setBackgroundResource(0);	
	    }
 
        return vi;
	}
}
