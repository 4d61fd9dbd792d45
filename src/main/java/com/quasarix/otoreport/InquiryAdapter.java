package com.quasarix.otoreport;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * RecyclerView adapter. Each row shows "setkiri" and "setkanan" and shows its divider only when
 * "divider" is "1".
 */
public class InquiryAdapter extends RecyclerView.Adapter<InquiryAdapter.ViewHolder> {


	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
	private final OnItemClickListener listener;
	
	public InquiryAdapter(Activity a, ArrayList<HashMap<String, String>> d, OnItemClickListener l) {
    
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listener = l;
		
	}
	/**
	 * Receives the clicked row's map and its parentlist view.
	 */
	public interface OnItemClickListener {
		void onItemClick(HashMap<String, String> item, View parentlist);
		
	}
	// Create new views (invoked by the layout manager)
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Create a new view.
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.listinquiry_row, viewGroup, false);
		return new ViewHolder(v);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			// bind sets the click listener again on every bind, so a reused holder reports its
			// current item, not the first one it showed.
			viewHolder.bind(data.get(position), listener);
	}

	@Override
	public int getItemCount() {
		return data.size();
		
	}

	/**
	 * Provide a reference to the views for each data item
	 * Complex data items may need more than one view per item, and
	 * you provide access to all the views for a data item in a view holder
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private final TextView iddata, infokiri, infokanan;
		private final View parentlist, divider;

		public ViewHolder(View view) {
			super(view);
			iddata = (TextView)view.findViewById(R.id.iddata);
			infokiri = (TextView)view.findViewById(R.id.infokiri);
			infokanan = (TextView)view.findViewById(R.id.infokanan);
			parentlist = view.findViewById(R.id.parentlist);
			divider = view.findViewById(R.id.divider);
			
		}

		public void bind(final HashMap<String, String> item, final OnItemClickListener listener) {
			infokiri.setText(item.get("setkiri"));
			infokanan.setText(item.get("setkanan"));
			// Every map must contain "divider", otherwise equals throws. Visibility is set both
			// ways because holders are reused.
			if(item.get("divider").equals("1")){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}
			// The listener is called only on click, so a null listener fails at the first tap, not
			// here.
			itemView.setOnClickListener(view -> listener.onItemClick(item, parentlist));
		}
	}

	
}
