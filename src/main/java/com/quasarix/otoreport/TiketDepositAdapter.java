/*
 * Turns a list of deposit-ticket maps into tiketdeposit_row rows, one per map in list order.
 * getView fills the text fields from keys iddata, kode, waktu, status and jumlah. It then styles
 * the row either as a centered "showmore" prompt or as a ticket with a status color and
 * alternating background. The ticket branch clears the centering rules the showmore branch adds,
 * because ListView hands back row views for reuse.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class TiketDepositAdapter extends BaseAdapter{

	private final Activity activity;
	/**
	 * Held by reference, so changes the caller makes appear after notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;

	public TiketDepositAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the row map; callers read the data from their own list.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// A view is inflated only when none is offered for reuse. A reused view keeps the styling
		// of the row it showed before.
		if(convertView==null)
			vi = inflater.inflate(R.layout.tiketdeposit_row, null);

		View parentlistnomortiketdeposit = vi.findViewById(R.id.parentlist);
		parentlistnomortiketdeposit.setPadding(
				parentlistnomortiketdeposit.getPaddingLeft(),
				parentlistnomortiketdeposit.getPaddingTop(),
				parentlistnomortiketdeposit.getPaddingRight(),
				parentlistnomortiketdeposit.getPaddingBottom());

		TextView iddata = vi.findViewById(R.id.iddata);
		TextView nomortiketdeposit = vi.findViewById(R.id.nomortiket);
		TextView tanggal = vi.findViewById(R.id.tanggal);
		TextView status = vi.findViewById(R.id.status);
		TextView jumlah = vi.findViewById(R.id.jumlah);

		HashMap<String, String> map = new HashMap<String, String>();
		map = data.get(position);

		// Setting all values in listview
		iddata.setText(map.get("iddata"));
		nomortiketdeposit.setText(map.get("kode"));
		tanggal.setText(map.get("waktu"));
		status.setText(map.get("status"));
		jumlah.setText(map.get("jumlah"));

		//Buat properties list view
		if (map.get("iddata").equals("showmore")){
			//Kenapa properties seperti ini ksarena di sini khusus disetting untuk pesan showmore
			nomortiketdeposit.setGravity(Gravity.CENTER);
			nomortiketdeposit.setGravity(Gravity.CENTER);
			nomortiketdeposit.setTextColor(
					ContextCompat.getColor (activity, R.color.warnatextshowmore)
			);
			nomortiketdeposit.setTypeface(null,Typeface.NORMAL);
			parentlistnomortiketdeposit.setBackgroundResource(R.drawable.bgshowmore);
			// The cast requires the ticket number's parent in tiketdeposit_row to be a
			// RelativeLayout.
			LayoutParams params = (LayoutParams) nomortiketdeposit.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			nomortiketdeposit.setLayoutParams(params);
		}else{

			//Aturan Status (Open, Cancel, lainnya)
			if (map.get("status").equals("Open")){
				// status.equals is called on the map value, so every non-showmore map must contain
				// "status". "Open" is bold in the success color, "Cancel" is bold in the failure
				// color, and anything else is normal in the content color.
				status.setTextColor(
						ContextCompat.getColor (activity, R.color.warnatextstatussukses));
				status.setTypeface(null,Typeface.BOLD);
			}else if (map.get("status").equals("Cancel")){
				status.setTextColor(
						ContextCompat.getColor (activity, R.color.warnatextstatusgagal));
				status.setTypeface(null,Typeface.BOLD);
			}else{
				status.setTextColor(
						ContextCompat.getColor (activity, R.color.warnatextkonten));
				status.setTypeface(null,Typeface.NORMAL);
			}


			//Aturan kerlipan row (Efek Zebra)
			if (isOdd (position)==true){
				//ganjil
				parentlistnomortiketdeposit.setBackgroundResource(R.drawable.bgrow2);
			}else{
				//genap
				parentlistnomortiketdeposit.setBackgroundResource(R.drawable.bgrow);
			}
			nomortiketdeposit.setTextColor(
					ContextCompat.getColor (activity, R.color.warnatextkonten)
			);
			nomortiketdeposit.setTypeface(null,Typeface.BOLD);
			nomortiketdeposit.setGravity(Gravity.TOP | Gravity.START);
			LayoutParams params = (LayoutParams) nomortiketdeposit.getLayoutParams();
			// Passing 0 removes the centering rules that a recycled showmore row added.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			nomortiketdeposit.setLayoutParams(params);
		}

		return vi;
	}

	//Generate row-pattern
	boolean isOdd(int val) {
		// A set lowest bit means odd; for example, position 3 gives 3 & 1 = 1 and bgrow2, while
		// position 4 gives 0 and bgrow.
		return (val & 0x01) != 0;
	}
}
