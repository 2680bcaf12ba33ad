/*
 * Robolectric tests that drive MainActivity end to end. A back camera is registered and Splash
 * runs first to store its settings and prepare the database. scan() then feeds the camera a
 * synthetic preview frame that holds a QR code. The frame reaches ZBarScannerView's
 * onPreviewFrame, whose posted result runs MainActivity.handleResult once the main looper idles.
 * The tests check saving, vibration, the tone and the Detail intent with the settings on and off,
 * and that the history button opens History.
 */
package avs.com.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToneGenerator;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraPreview;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity mainActivity;

    @Before
    public void startFromSplash() {
        // The device's back camera.
        Camera.CameraInfo backCamera = new Camera.CameraInfo();
        backCamera.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 is registered as a back camera so that the scanner view finds a camera to
        // open.
        ShadowCamera.addCameraInfo(0, backCamera);
        // Splash runs first so that its settings, all "1" as SplashTest shows, and the database
        // exist before MainActivity reads them.
        Robolectric.buildActivity(Splash.class).setup();
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent scan(String text) throws Exception {
        // The scanner view opens the camera on a thread of its own, then sets up its preview here.
        View scannerView = mainActivity.findViewById(R.id.scanner_view);
        Camera camera = null;
        // Polls up to 500 times at 10 ms each, about 5 seconds in all, idling the main looper
        // every round so that the setup posted back by the camera thread can run, until the view's
        // mCamera is set; if it never is, camera stays null and getParameters below throws
        // NullPointerException.
        for (int i = 0; i < 500 && camera == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            camera = ReflectionHelpers.getField(scannerView, "mCamera");
        }
        // The preview starts once the device reports its surface ready, which Robolectric never does.
        CameraPreview preview = ReflectionHelpers.getField(scannerView, "mPreview");
        preview.showCameraPreview();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Preview frames are YUV 4:2:0: a luminance plane of width*height bytes plus half as much
        // again for chroma; for example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten by the loop below.
        Arrays.fill(frame, (byte) 128);
        // The code is a square as tall as the frame, so it fits whatever the width; for example, a
        // 640x480 frame gets a 480x480 code at its left edge.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Columns past the code's width stay light, giving a white margin; y needs no
                // check because QRCodeWriter returns a matrix at least as tall as requested.
                boolean dark = x < code.getWidth() && code.get(x, y);
                // Dark modules become luminance 0 and all other pixels 255, the strongest contrast
                // for the binarizer.
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to the view's preview callback, which decodes it and posts handleResult;
        // the idle below runs that post, so the next started activity is the Detail intent, or
        // null if nothing was decoded.
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(mainActivity).getNextStartedActivity();
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private Cursor savedEntries() {
        return new DBAdapter(mainActivity).open().getselect();
    }

    @Test
    public void aScannedCodeIsSavedAndShownInDetail() throws Exception {
        Intent detailIntent = scan("https://example.com/qr");

        Cursor saved = savedEntries();
        // One row, with the scanned text in column 1, because Splash left saving on.
        assertEquals(1, saved.getCount());
        assertEquals("https://example.com/qr", saved.getString(1));
        assertTrue(vibrator().isVibrating());
        // Exactly one tone, so a scan beeps once.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(Detail.class.getName(), detailIntent.getComponent().getClassName());
        // Building Detail from this same intent checks that the extra's key matches the one Detail
        // reads.
        Detail detail = Robolectric.buildActivity(Detail.class, detailIntent).setup().get();
        assertEquals("https://example.com/qr", ((TextView) detail.findViewById(R.id.scan_result)).getText().toString());
    }

    @Test
    public void withTheSettingsOffNothingIsSavedNorSignalledButDetailOpens() throws Exception {
        // Overwrites Splash's "1" values with "0", which isOn counts as off; commit writes
        // synchronously, so the values are in place before scan runs.
        mainActivity.getSharedPreferences("2131230844", Context.MODE_PRIVATE).edit().putString("2131230845", "0").commit();
        mainActivity.getSharedPreferences("2131230848", Context.MODE_PRIVATE).edit().putString("2131230849", "0").commit();
        mainActivity.getSharedPreferences("2131230846", Context.MODE_PRIVATE).edit().putString("2131230847", "0").commit();

        Intent detailIntent = scan("not kept");

        assertEquals(0, savedEntries().getCount());
        assertFalse(vibrator().isVibrating());
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        // Detail still opens with the text, because handleResult starts it whatever the settings.
        assertEquals("not kept", detailIntent.getStringExtra("scanResult"));
    }

    @Test
    public void theHistoryButtonOpensHistory() {
        mainActivity.findViewById(R.id.history_button).performClick();

        assertEquals(History.class.getName(), shadowOf(mainActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
