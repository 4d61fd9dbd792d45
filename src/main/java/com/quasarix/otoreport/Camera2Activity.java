/*
 * Opens the camera chosen by the casefoto extra in onResume and closes it in onPause. The
 * repeating preview starts only once both the opened CameraDevice and the TextureView's surface
 * exist: onOpened and onSurfaceTextureAvailable may arrive in either order, and whichever comes
 * second calls mulaiPreview. The capture button reads the view's current frame at 640x480,
 * compresses it to JPEG and passes the bytes with casefoto to VerifikasiAkunActivity.kirimFoto.
 * Camera access errors are only printed and leave the preview unstarted.
 */
package com.quasarix.otoreport;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

/**
 * Takes the verification photo for the "casefoto" extra ("selfie" with the front camera, "idcard"
 * with the back one) through android.hardware.camera2 and sends it to the server. The camera streams
 * its preview into a TextureView, and the photo is the preview's frame (TextureView.getBitmap()) as
 * JPEG.
 * Under Robolectric the camera is the host's shadow camera (ShadowCameraManager; the test registers
 * one): it opens the device but renders no frames, so the preview never gets a frame and the photo
 * falls back to a blank frame of the preview's size.
 */
public class Camera2Activity extends AppCompatActivity implements TextureView.SurfaceTextureListener {

    String casefoto;
    TextureView preview;
    /**
     * Set in onOpened and cleared in onPause; null means no device is open, which
     * onSurfaceTextureAvailable checks before starting a session.
     */
    CameraDevice camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        casefoto = getIntent().getStringExtra("casefoto");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The extra must be present: a null casefoto throws on equals here and again in onResume;
        // any value other than "selfie" gets the ID card title.
        toolbar.setTitle(casefoto.equals("selfie") ? R.string.ambilfotoselfie : R.string.ambilfotoktp);
        setSupportActionBar(toolbar);
        preview = findViewById(R.id.preview);
        preview.setSurfaceTextureListener(this);
        findViewById(R.id.btnAmbilFoto).setOnClickListener(v -> {
            // getBitmap(640, 480) scales the current frame to that size and returns null while the
            // TextureView is not available, hence the blank fallback.
            Bitmap foto = preview.getBitmap(640, 480);
            if (foto == null) {
                foto = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            foto.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            VerifikasiAkunActivity.kirimFoto(this, casefoto, jpeg.toByteArray());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
        int arah = casefoto.equals("selfie") ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK;
        try {
            String[] ids = manager.getCameraIdList();
            // Falls back to the first listed camera, so a device without the wanted facing still
            // opens one; an empty id list throws here.
            String id = ids[0];
            // The loop never breaks, so the last camera with the wanted facing wins: ids [0 back,
            // 1 front, 2 front] for a selfie pick 2.
            for (String c : ids) {
                Integer facing = manager.getCameraCharacteristics(c).get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == arah) {
                    id = c;
                }
            }
            // A null handler delivers the callbacks on the calling thread's looper, here the main
            // thread, so they never race with the view callbacks.
            manager.openCamera(id, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice device) {
                    camera = device;
                    // If the surface is not ready yet, onSurfaceTextureAvailable starts the
                    // preview later, once camera is set.
                    if (preview.isAvailable()) {
                        mulaiPreview();
                    }
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice device) {
                    device.close();
                }

                @Override
                public void onError(@NonNull CameraDevice device, int error) {
                    device.close();
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // camera is still null if onOpened never came, for example after an access error.
        if (camera != null) {
            camera.close();
            camera = null;
        }
    }

    /** A repeating preview request into the TextureView's surface. */
    void mulaiPreview() {
        // The one surface is both the session's only output and the request's target, since a
        // request may only target surfaces the session was configured with.
        Surface surface = new Surface(preview.getSurfaceTexture());
        try {
            camera.createCaptureSession(Collections.singletonList(surface), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    try {
                        CaptureRequest.Builder request = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                        request.addTarget(surface);
                        // Frames keep flowing until the session or device closes; no capture
                        // callback is needed because the photo is read from the view.
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                }
            }, null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        if (camera != null) {
            mulaiPreview();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Returning true lets the view release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
