/*
 * Robolectric tests of the account verification screen, whose list rows come from the report
 * server that AppTestBase starts, with each row known by the text of its iddata view. setUp fakes
 * a device with one front camera, logs a member in and opens the screen with a title and an empty
 * jenis extra. The row and tapSelfieButton helpers rebuild rows through the adapter to read or
 * click them. The tests follow a selfie from the button, through the camera permission and
 * Camera2Activity, back to a received row, and check that a recycled button row hides its button.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class VerifikasiAkunActivityTest extends AppTestBase {

    /**
     * Built afresh in setUp for each test.
     */
    private ActivityController<VerifikasiAkunActivity> screen;

    /** A device with one front camera (the host's shadow camera), and the member logged in. */
    @Before
    public void setUp() throws Exception {
        // The package manager reports a camera and the camera manager lists one, id "1", whose
        // lens faces front.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ((ShadowCameraCharacteristics) Shadow.extract(front)).set(CameraCharacteristics.LENS_FACING,
                CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
        // Login comes before setup, so the screen's first requests go out as this member.
        login("AG1003", "081200000003");
        screen = Robolectric.buildActivity(VerifikasiAkunActivity.class,
                new Intent(context, VerifikasiAkunActivity.class).putExtra("title", "Verifikasi Akun").putExtra("jenis", "")).setup();
    }

    /** The right-hand text of the row with this iddata, once the list holds it. */
    private String row(String iddata) {
        ListView list = screen.get().findViewById(R.id.list);
        // Returns null while the adapter is unset or no row matches, so waitFor can poll it before
        // the list loads. Each row is made new with getView(i, null, list), not read from the
        // visible children, so rows off screen count too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.iddata)).getText().toString().equals(iddata)) {
                return ((TextView) v.findViewById(R.id.infokanan)).getText().toString();
            }
        }
        return null;
    }

    private void tapSelfieButton() {
        ListView list = screen.get().findViewById(R.id.list);
        // Unlike row, this assumes the adapter is set, and it fails the test when there is no
        // buttonselfie row.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (((TextView) v.findViewById(R.id.iddata)).getText().toString().equals("buttonselfie")) {
                v.findViewById(R.id.btnAmbilFotoSelfie).performClick();
                return;
            }
        }
        throw new AssertionError("no selfie button");
    }

    @Test
    public void aSelfieTakenShowsAsReceived() {
        // With the permission granted first, the tap starts the camera at once instead of a
        // permission request, unlike the last test.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        // Belum dikirim on the selfie row shows the list has loaded with no selfie stored yet.
        waitFor(() -> "Belum dikirim".equals(row("fotoselfie")));
        tapSelfieButton();

        // Robolectric only records the started activity, so the intent is read back and
        // Camera2Activity is built from it by hand while the list screen is paused.
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Camera2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("selfie", started.getStringExtra("casefoto"));
        screen.pause();
        ActivityController<Camera2Activity> camera = Robolectric.buildActivity(Camera2Activity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A non-null camera field shows the activity got hold of the camera registered in setUp.
        assertNotNull(camera.get().camera);

        camera.get().findViewById(R.id.btnAmbilFoto).performClick();
        String berhasil = camera.get().getString(R.string.berhasil);
        // The result comes asynchronously, so the test polls until an alert titled with the
        // berhasil string appears.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && berhasil.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog finishes the camera screen, and it is torn down before the
        // list screen resumes.
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();

        screen.resume();
        // On resume the list must reload: the selfie row turns to Diterima, and the buttonselfie
        // row drops out because the server adds that row only while no selfie is stored.
        waitFor(() -> row("fotoselfie") != null && row("fotoselfie").startsWith("Diterima"));
        assertEquals(null, row("buttonselfie"));
    }

    @Test
    public void aRecycledButtonRowShowsNoButtonOnAnotherRow() {
        waitFor(() -> "Belum dikirim".equals(row("fotoselfie")));
        ListView list = screen.get().findViewById(R.id.list);
        View button = null;
        // -1 until the loop finds the photo row, and the loop also keeps the view of the button
        // row.
        int photo = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            String iddata = ((TextView) v.findViewById(R.id.iddata)).getText().toString();
            if (iddata.equals("buttonselfie")) button = v;
            if (iddata.equals("fotoselfie")) photo = i;
        }
        assertEquals(View.VISIBLE, button.findViewById(R.id.btnAmbilFotoSelfie).getVisibility());
        // Passing the button row's view as convertView makes the adapter reuse it for the
        // fotoselfie row, which must hide the button so that a recycled view shows no stray one.
        list.getAdapter().getView(photo, button, list);
        assertEquals(View.GONE, button.findViewById(R.id.btnAmbilFotoSelfie).getVisibility());
    }

    @Test
    public void aCameraPermissionGrantedOnRequestGoesOnToTheCamera() {
        waitFor(() -> "Belum dikirim".equals(row("fotoselfie")));
        tapSelfieButton();
        // Without the permission, the tap leads to a permission request, which Robolectric records
        // as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen.get()).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        // The grant is set on the application and the answer is delivered by hand with request
        // code 1, which the activity must accept before it goes on to the camera.
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Camera2Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("selfie", started.getStringExtra("casefoto"));
    }
}
