package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README "Start"), not one of the tests: its name is outside surefire's
 * includes, so only "mvn -q test -Dtest=Start" runs it. It starts the report server stand-in,
 * launches MainActivity under Robolectric, prints the texts on screen and saves
 * target/screenshots/start-MainActivity.png. With -Dagent=CODE -Dphone=PHONE it first logs in
 * through the form with the code the stand-in sent, so the home tabs show; -Dqualifiers=... picks
 * another screen (e.g. w411dp-h891dp-xxhdpi).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String agent = System.getProperty("agent"), phone = System.getProperty("phone");
        if (agent != null && phone != null) {
            ((EditText) activity.findViewById(R.id.idagen)).setText(agent);
            ((EditText) activity.findViewById(R.id.nohp)).setText(phone);
            activity.findViewById(R.id.btnlogin).performClick();
            waitFor(() -> activity.findViewById(R.id.layoutotp).isShown() || server.lastOtp() == null && activity.findViewById(R.id.btnlogin).isEnabled());
            if (server.lastOtp() != null) {
                ((EditText) activity.findViewById(R.id.kodeotp)).setText(server.lastOtp());
                activity.findViewById(R.id.btnotp).performClick();
                waitFor(() -> activity.findViewById(R.id.btnotp).isEnabled());
            }
        }
        // Let the tabs' banner requests and images come in.
        long until = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== MainActivity, texts on screen ==");
        printTexts(root);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + shadowOf(dialog).getMessage());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/start-MainActivity.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void printTexts(View view) {
        // Hidden, or outside the window (the pager's neighbouring tabs): not on screen.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView t = (TextView) view;
            String text = t.getText().toString().trim();
            if (text.isEmpty() && t.getHint() != null) {
                text = "[" + t.getHint() + "]";
            }
            if (!text.isEmpty()) {
                System.out.println("  " + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
