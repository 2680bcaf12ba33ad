/*
 * Stand-in for ZBarScannerView of the library me.dm7.barcodescanner:zbar 1.8.4, whose static
 * initializer loads ZBar's native Android libraries, which a desktop JVM cannot load. It keeps the
 * library's camera view (the real BarcodeScannerView of me.dm7.barcodescanner:core) and decodes each
 * preview frame with ZXing instead of ZBar.
 */
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZBarScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result result);
    }

    private ResultHandler mResultHandler;

    public ZBarScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview frame is YUV with the luminance plane first, which is all a decoder needs.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
                data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            final Result result = new Result();
            result.setContents(new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
            // The library clears the handler and stops the preview before delivering a result;
            // this stub does neither.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mResultHandler != null) {
                        mResultHandler.handleResult(result);
                    }
                }
            });
        } catch (NotFoundException e) {
            // No code in this frame: ask the camera for the next one.
            camera.setOneShotPreviewCallback(this);
        }
    }
}
