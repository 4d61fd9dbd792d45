/*
 * Binds message rows from HashMaps into the komplencso_row layout for a ListView, rebinding
 * recycled views. A row whose "iddata" is "showmore" becomes a centred title built from "kode",
 * with its message content hidden. Every other row shows a message bubble placed on the left for
 * "jenis" "outbox" and on the right otherwise. On the right side, "status" "9" switches to a
 * failed background and shows layoutfailed.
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

public class CsoAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;

    public CsoAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position, not the row's map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView may come from a row of either kind, so each branch sets every visibility,
     * background and layout rule the other branch changes. Removing one of those resets would
     * leave a recycled row looking like its previous item.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.komplencso_row, null);

        TextView idpesan = (TextView) vi.findViewById(R.id.idpesan);
        TextView infotgl = (TextView) vi.findViewById(R.id.infotgl);
        TextView isipesan = (TextView) vi.findViewById(R.id.isipesan);
        TextView title = (TextView) vi.findViewById(R.id.title);
        LinearLayout content = vi.findViewById(R.id.content);
        LinearLayout pesan = vi.findViewById(R.id.pesan);


        View parentlist = vi.findViewById(R.id.parentlist);

        parentlist.setPadding(parentlist.getPaddingLeft(), parentlist.getPaddingTop(), parentlist.getPaddingRight(), parentlist.getPaddingBottom());
        HashMap<String, String> info = new HashMap<String, String>();
        info = data.get(position);


        // These three fields are filled for every row, including showmore rows where their
        // container is hidden.
        idpesan.setText(info.get("iddata"));
        infotgl.setText(info.get("tgl"));
        isipesan.setText(info.get("pesan"));

        // Every map must carry "iddata". Rows that are not showmore also need "jenis", and rows
        // whose jenis is not outbox need "status".
        String getid = info.get("iddata");
        if(getid.equals("showmore")){
            title.setGravity(Gravity.CENTER);

            title.setText(info.get("kode"));
            title.setGravity(Gravity.CENTER);

            title.setTextColor(ContextCompat.getColor(activity, R.color.warnatextshowmore));
            title.setTypeface(null, Typeface.NORMAL);
            parentlist.setBackgroundResource(R.drawable.bgshowmore);
            // The cast assumes title sits in a RelativeLayout; the centring rules are only added,
            // never removed, since rows that are not showmore hide the title.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    title.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            title.setLayoutParams(layoutParams);


            title.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }else {
            title.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // For "outbox" rows the layoutfailed marker is hidden, and the bubble, date and text
            // all use LEFT gravity.
            if (info.get("jenis").equals("outbox")) {
                LinearLayout layoutfailed = (LinearLayout) vi.findViewById(R.id.layoutfailed);
                layoutfailed.setVisibility(View.GONE);

                pesan.setBackgroundResource(R.drawable.out_message_bg);
                LinearLayout.LayoutParams layoutParamsa = (LinearLayout.LayoutParams)
                        pesan.getLayoutParams();
                layoutParamsa.gravity = Gravity.LEFT;
                pesan.setLayoutParams(layoutParamsa);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        content.getLayoutParams();

                // addRule with 0 removes the ALIGN_PARENT_RIGHT that a recycled right-side row may
                // have set; keeping both rules would pin content to both parent edges and stretch
                // it to full width.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                content.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsb = (LinearLayout.LayoutParams)
                        infotgl.getLayoutParams();
                layoutParamsb.gravity = Gravity.LEFT;
                infotgl.setLayoutParams(layoutParamsb);

                LinearLayout.LayoutParams layoutParamsc = (LinearLayout.LayoutParams)
                        isipesan.getLayoutParams();
                layoutParamsc.gravity = Gravity.LEFT;
                isipesan.setLayoutParams(layoutParamsc);
            } else {
                String getstatus = info.get("status");
                // "9" is the only status that gets the failed background and the visible
                // layoutfailed marker; any other value gets the normal in_message_bg.
                if (getstatus.equals("9")) {
                    pesan.setBackgroundResource(R.drawable.failed_message_bg);
                    LinearLayout layoutfailed = (LinearLayout) vi.findViewById(R.id.layoutfailed);
                    layoutfailed.setVisibility(View.VISIBLE);
                } else {
                    pesan.setBackgroundResource(R.drawable.in_message_bg);
                    LinearLayout layoutfailed = (LinearLayout) vi.findViewById(R.id.layoutfailed);
                    layoutfailed.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams layoutParamsa = (LinearLayout.LayoutParams)
                        pesan.getLayoutParams();
                layoutParamsa.gravity = Gravity.RIGHT;
                pesan.setLayoutParams(layoutParamsa);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        content.getLayoutParams();

                // Mirror of the left case: ALIGN_PARENT_LEFT is cleared first so a recycled
                // left-side row moves to the right edge.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                content.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams layoutParamsb = (LinearLayout.LayoutParams)
                        infotgl.getLayoutParams();
                layoutParamsb.gravity = Gravity.RIGHT;

                infotgl.setLayoutParams(layoutParamsb);

                LinearLayout.LayoutParams layoutParamsc = (LinearLayout.LayoutParams)
                        isipesan.getLayoutParams();
                layoutParamsc.gravity = Gravity.RIGHT;
                isipesan.setLayoutParams(layoutParamsc);
            }

            // Clears bgshowmore in case this view last showed a showmore row.
            parentlist.setBackgroundResource(0);
        }
        return vi;
    }

}
