package com.quasarix.otoreport;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.IOException;

/**
 * Before API 23: takes the verification photo for the "casefoto" extra ("selfie" with the front
 * camera, "idcard" with the back one) through android.hardware.Camera, previewed in a SurfaceView,
 * and sends takePicture's JPEG to the server.
 * Under Robolectric the camera is the host's shadow camera (ShadowCamera; the test registers one),
 * whose takePicture hands over an empty picture, which the server refuses as no JPEG.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    String casefoto;
    SurfaceHolder holder;
    Camera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        casefoto = getIntent().getStringExtra("casefoto");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(casefoto.equals("selfie") ? R.string.ambilfotoselfie : R.string.ambilfotoktp);
        setSupportActionBar(toolbar);
        SurfaceView preview = findViewById(R.id.preview);
        preview.getHolder().addCallback(this);
        findViewById(R.id.btnAmbilFoto).setOnClickListener(v ->
                camera.takePicture(null, null, (data, c) -> VerifikasiAkunActivity.kirimFoto(this, casefoto, data)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        int arah = casefoto.equals("selfie") ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == arah) {
                id = i;
            }
        }
        camera = Camera.open(id);
        if (holder != null) {
            mulaiPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        camera.release();
        camera = null;
    }

    void mulaiPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            mulaiPreview();
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        holder = null;
    }
}
