/*
 * Shows an account verification screen as rows of label and value built from string maps. The
 * "iddata" key picks each row's handling: "fotoselfie" and "fotoktp" rows show or hide their value
 * by "status" or "status2" and colour it from "warna1" or "warna2". A "status" row takes its
 * colour from "colortext" and is drawn in bold. "buttonselfie" and "buttonktp" rows show only one
 * camera button. Both buttons store the photo kind in casefoto, check for a camera and the CAMERA
 * permission, then open Camera2Activity or CameraActivity with that kind as the "casefoto" extra.
 */
package com.quasarix.otoreport;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifikasiAkunAdapter extends BaseAdapter {

    /**
     * Holds the background picked in the latest getView call. It is set and used within that same
     * call.
     */
    int bgparent;
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater = null;
    /**
     * Set to "selfie" or "idcard" by the button pressed and read straight away into the intent
     * extra, so it carries the choice only within one click.
     */
    String casefoto = "";


    public VerifikasiAkunAdapter(Activity a, ArrayList<HashMap<String, String>> datanya) {
        activity = a;
        data = datanya;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (vi == null)
            vi = inflater.inflate(R.layout.listverifikasi_row, null);

        TextView iddata = (TextView) vi.findViewById(R.id.iddata);
        TextView setkiri = (TextView) vi.findViewById(R.id.infokiri);
        TextView setkanan = (TextView) vi.findViewById(R.id.infokanan);
        final Button btnAmbilFotoSelfie = (Button) vi.findViewById(R.id.btnAmbilFotoSelfie);
        final Button btnAmbilFotoKTP = (Button) vi.findViewById(R.id.btnAmbilFotoKTP);
        // Listeners are set again on every bind and replace those on a reused view. They do not
        // depend on the row, because both handlers ignore their View argument.
        btnAmbilFotoSelfie.setOnClickListener(v -> { AmbilFotoSelfie(v); });
        btnAmbilFotoKTP.setOnClickListener(v -> { AmbilFotoKTP(v); });
        View parentList = vi.findViewById(R.id.parentlist);

        HashMap<String, String> map = data.get(position);
        // Each of these is read from every map, but equals or parseColor runs on them only for the
        // matching row kind. A fotoselfie map needs "status" and "warna1", and a fotoktp map needs
        // "status2" and "warna2".
        String status = map.get("status");
        String status2 = map.get("status2");
        String tombol = map.get("tombol");
        String tombol2 = map.get("tombol2");
        String warna1 = map.get("warna1");
        String warna2 = map.get("warna2");

        iddata.setText(map.get("iddata") );
        setkiri.setText( map.get("setkiri") );
        // Only a button row shows a button. A recycled view may still show one.
        btnAmbilFotoSelfie.setVisibility(View.GONE);
        btnAmbilFotoKTP.setVisibility(View.GONE);

        // Every map must have "iddata", since equals is called on it directly.
        if ( map.get("iddata").equals("fotoselfie") ) {
            // "hide" removes the value with GONE so the label alone fills the row. Any other
            // status shows "setkanan".
            if ( status.equals("hide") ) {
                setkanan.setText("");
                setkanan.setVisibility(View.GONE);
            } else {
                setkanan.setText( map.get("setkanan") );
                setkanan.setVisibility(View.VISIBLE);
            }
        } else if ( map.get("iddata").equals("fotoktp") ) {
            if ( status2.equals("hide") ) {
                setkanan.setText("");
                setkanan.setVisibility(View.GONE);
            } else {
                setkanan.setText( map.get("setkanan") );
                setkanan.setVisibility(View.VISIBLE);
            }
        } else if ( map.get("iddata").equals("buttonselfie") || map.get("iddata").equals("buttonktp") ) {
            // Button rows clear both texts, so only the button appears.
            setkanan.setText("");
            setkiri.setText("");
            setkanan.setVisibility(View.GONE);

            if ( map.get("iddata").equals("buttonselfie") ) {
                btnAmbilFotoSelfie.setVisibility(View.VISIBLE);
                btnAmbilFotoKTP.setVisibility(View.GONE);
            } else if ( map.get("iddata").equals("buttonktp") ) {
                btnAmbilFotoSelfie.setVisibility(View.GONE);
                btnAmbilFotoKTP.setVisibility(View.VISIBLE);
            }

        } else {
            // Every other kind, including "status", shows its value and makes it visible again in
            // case a reused view had hidden it.
            setkanan.setText( map.get("setkanan") );
            setkanan.setVisibility(View.VISIBLE);
        }

        if ( map.get("iddata").equals("status") ) {
            // "-" selects the theme's content colour. Any other string goes to Color.parseColor,
            // which accepts forms such as "#FF0000" (red) and throws IllegalArgumentException on
            // text it cannot read.
            if (map.get("colortext").equals("-")) {
                setkanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
            } else {
                setkanan.setTextColor(Color.parseColor(map.get("colortext")));
            }
        } else if ( map.get("iddata").equals("fotoselfie") ) {
            // warna1 is parsed for every fotoselfie row, even when its value is hidden, so it must
            // always hold a valid colour.
            setkanan.setTextColor( Color.parseColor(warna1) );
        } else if ( map.get("iddata").equals("fotoktp") ) {
            setkanan.setTextColor( Color.parseColor(warna2) );
        } else {
            setkanan.setTextColor(ContextCompat.getColor(activity, R.color.warnatextkonten));
        }

        if ( map.get("iddata").equals("status") ) {
            // Only the status row is bold. Every other row is reset to normal, because a reused
            // view may still be bold.
            setkanan.setTypeface(null, Typeface.BOLD);
        } else {
            setkanan.setTypeface(null, Typeface.NORMAL);
        }

        if( isOdd(position) ) {
            // Button rows reverse the stripe. At odd position 3, a button row gets bgrow and other
            // rows get bgrow2. So a button row directly after a non-button row shares that row's
            // background.
            bgparent = ( map.get("iddata").equals("buttonselfie") || map.get("iddata").equals("buttonktp") ) ? R.drawable.bgrow : R.drawable.bgrow2;
        } else {
            bgparent = ( map.get("iddata").equals("buttonselfie") || map.get("iddata").equals("buttonktp") ) ? R.drawable.bgrow2 : R.drawable.bgrow;
        }

        parentList.setBackgroundResource(bgparent);

        return vi;
    }

    /**
     * Records "selfie" and then follows one path: no camera shows a failure dialog; a granted
     * permission opens the camera screen; otherwise the permission is requested, after an
     * explanation if Android asks for one.
     */
    public void AmbilFotoSelfie(View v) {
        casefoto = "selfie";

        if (checkCameraHardware(activity)) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                // API 23 (M) and newer use Camera2Activity, and older versions use CameraActivity.
                // Both receive the same "casefoto" extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent i = new Intent(activity, Camera2Activity.class);
                    i.putExtra("casefoto", casefoto );
                    activity.startActivity(i);
                } else {
                    Intent launchIntent = new Intent(activity, CameraActivity.class);
                    launchIntent.putExtra("casefoto", casefoto );
                    activity.startActivity(launchIntent);
                }

            } else {
                // True when the user has denied once before without blocking further requests. The
                // dialog then explains first. OK requests the permission, and tolak only closes
                // the dialog.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {

                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.ijinkameratitle))
                            .setMessage(activity.getString(R.string.ijinkamera))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                // Request code 1 delivers the result to the activity's
                                // onRequestPermissionsResult. The camera does not open after a
                                // grant until the button is pressed again.
                                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA}, 1);
                            })
                            .setNegativeButton(R.string.tolak, (dialog, which) -> dialog.dismiss())
                            .show();

                } else {
                    // Used for a first request, or when further requests are blocked, in which
                    // case Android may refuse without showing anything.
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                }
            }
        } else {
            // With no camera of any kind, only a failure dialog is shown and nothing is requested.
            new AlertDialog.Builder(activity)
                    .setTitle( activity.getString(R.string.gagal) )
                    .setMessage( activity.getString(R.string.nocamera) )
                    .setPositiveButton("OK", (dialog, id) -> {
                        dialog.cancel();
                    }) .show();
        }
    }

    /**
     * Follows the same steps as AmbilFotoSelfie, except that it passes "idcard" as the photo kind.
     */
    public void AmbilFotoKTP(View v) {
        casefoto = "idcard";

        if (checkCameraHardware(activity)) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent i = new Intent(activity, Camera2Activity.class);
                    i.putExtra("casefoto", casefoto );
                    activity.startActivity(i);
                } else {
                    Intent launchIntent = new Intent(activity, CameraActivity.class);
                    launchIntent.putExtra("casefoto", casefoto );
                    activity.startActivity(launchIntent);
                }

            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.CAMERA)) {

                    new AlertDialog.Builder(activity)
                            .setTitle(activity.getString(R.string.ijinkameratitle))
                            .setMessage(activity.getString(R.string.ijinkamera))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(activity, new String[]{ Manifest.permission.CAMERA}, 1);
                            })
                            .setNegativeButton(R.string.tolak, (dialog, which) -> dialog.dismiss())
                            .show();

                } else {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA},
                            1);
                }
            }
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle( activity.getString(R.string.gagal) )
                    .setMessage( activity.getString(R.string.nocamera) )
                    .setPositiveButton("OK", (dialog, id) -> {
                        dialog.cancel();
                    }) .show();
        }
    }

    private boolean checkCameraHardware(Context context) {
        // FEATURE_CAMERA_ANY is true for any front, back or external camera, so a device with only
        // a front camera still passes.
        if ( context.getPackageManager().hasSystemFeature( PackageManager.FEATURE_CAMERA_ANY) ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Checks the lowest bit. For example, 3 & 1 is 1, so position 3 is odd.
     */
    boolean isOdd(int val) { return (val & 0x01) != 0; }

}
