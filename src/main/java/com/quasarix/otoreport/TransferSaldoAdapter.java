/*
 * Shows transfer-balance records in transfersaldo_row rows, one per map. getView splits the
 * "tanggal" value into sender and time. It then styles the row either as a centered "showmore"
 * prompt or as a transfer whose status code picks a success or failure text, color and background.
 * The transfer branch resets the status field to 14 sp, top-start gravity and no centering,
 * undoing showmore styling left on a reused row.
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

public class TransferSaldoAdapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater=null;

	public TransferSaldoAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data=d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}
	/**
	 * Returns the position, not the map.
	 */
	public Object getItem(int position) {
		return position;
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		if(convertView==null)
			vi = inflater.inflate(R.layout.transfersaldo_row, null);

		TextView iddata = vi.findViewById(R.id.iddata);
		TextView pesan = vi.findViewById(R.id.pesan);
		TextView tanggal = vi.findViewById(R.id.tanggal);
		TextView pengirim = vi.findViewById(R.id.pengirim);
		TextView status = vi.findViewById(R.id.status);
		View parentlisttransfersaldo = vi.findViewById(R.id.parentlist);
		parentlisttransfersaldo.setPadding(
				parentlisttransfersaldo.getPaddingLeft(),
				parentlisttransfersaldo.getPaddingTop(),
				parentlisttransfersaldo.getPaddingRight(),
				parentlisttransfersaldo.getPaddingBottom());
		HashMap<String, String> map = new HashMap<String, String>();
		map = data.get(position);
		
		// Setting all values in listview
		iddata.setText(map.get("iddata"));
		pesan.setText(map.get("pesan"));
		// The value is either "sender|time" or just "time". For example, "A | 10:00" gives sender
		// "A" and time "10:00". It must not be null, since split is called on it.
		String strtanggalnamapengirim = map.get("tanggal");
		String[] splittanggalnamapengirim = strtanggalnamapengirim.split("\\|");
		String strpengirim = "";
		String strtanggal = "";


		// Parts beyond the second are ignored. A value without "|" hides the sender view, and an
		// empty value leaves the time blank.
		if (splittanggalnamapengirim.length>1){
			strpengirim = splittanggalnamapengirim[0].trim();
			strtanggal = splittanggalnamapengirim[1].trim();
			pengirim.setVisibility(View.VISIBLE);
		}else{
			pengirim.setVisibility(View.GONE);
			strtanggal = splittanggalnamapengirim[0].trim();
		}

		tanggal.setText(strtanggal);
		pengirim.setText(strpengirim);

		//Buat properties list view
		if (map.get("iddata").equals("showmore")){
			//Kenapa properties seperti ini ksarena di sini khusus disetting untuk pesan showmore
			status.setTextSize(17);
			// A showmore row shows the map's own "status" text rather than a success or failure
			// string.
			status.setText(map.get("status"));
			status.setGravity(Gravity.CENTER);
			status.setGravity(Gravity.CENTER);
			status.setTextColor(
					ContextCompat.getColor (activity, R.color.warnatextshowmore)
			);
			status.setTypeface(null,Typeface.NORMAL);
			parentlisttransfersaldo.setBackgroundResource(R.drawable.bgshowmore);
			LayoutParams params = (LayoutParams) status.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			status.setLayoutParams(params);
		}else{

			// Codes "20" and "21" count as success and get the zebra background. Any other code
			// shows the failure string on the gagal background, which does not alternate.
			if (map.get("status").equals("20") || map.get("status").equals("21")){
				status.setText(R.string.berhasil);
				// Odd positions get bgrow2 and even ones bgrow; for example, position 5 gives 5 &
				// 1 = 1, so bgrow2.
				if (isOdd (position)==true){
					//ganjil
					parentlisttransfersaldo.setBackgroundResource(R.drawable.bgrow2);
				}else{
					//genap
					parentlisttransfersaldo.setBackgroundResource(R.drawable.bgrow);
				}
				status.setTextColor(
						ContextCompat.getColor (activity, R.color.warnatextstatussukses));

			}else{
				status.setText(R.string.gagal);
				status.setTextColor(
						ContextCompat.getColor (activity, R.color.warnatextstatusgagal));
				parentlisttransfersaldo.setBackgroundResource(R.drawable.gagal);
			}

			status.setTypeface(null,Typeface.BOLD);
			// Back to the layout's size and gravity, which a recycled showmore row changed.
			status.setTextSize(14);
			status.setGravity(Gravity.TOP | Gravity.START);
			LayoutParams params = (LayoutParams) status.getLayoutParams();
			// Passing 0 removes the centering rules the showmore branch adds.
			params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
			status.setLayoutParams(params);
		}

		return vi;
	}

	//Generate row-pattern
	boolean isOdd(int val) {
		// Parity test on the lowest bit: 2 gives 0 (even), 7 gives 1 (odd).
		return (val & 0x01) != 0;
	}
}
