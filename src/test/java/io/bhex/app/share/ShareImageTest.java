/*
 * Renders real bitmaps in native graphics mode to check two image helpers. The first checks that a
 * QR code with a logo drawn in its centre still decodes to its URL. The second checks how
 * concatBitmap sizes and fills its result when stacking two images vertically and side by side.
 */
package io.bhex.app.share;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareImageTest {

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void qrCodeWithLogoDecodesBackToTheUrl() throws Exception {
        String url = "https://localhost/invite?code=AB12";
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(url, 240, Color.BLACK, Color.WHITE, solid(30, 30, Color.RED));
        int[] pixels = new int[240 * 240];
        qr.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // The pixel at row 120, column 120 is the centre of the 240-pixel code, so the red logo
        // must cover it; the reader must still recover the URL despite it.
        assertEquals(Color.RED, pixels[120 * 240 + 120]);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals(url, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void concatBitmapStacksVerticallyOrSideBySide() {
        Bitmap top = solid(40, 30, Color.RED), bottom = solid(20, 10, Color.BLUE);
        Bitmap v = BitmapUtils.concatBitmap(RuntimeEnvironment.getApplication(), true, top, bottom);
        // Stacked vertically, the width is the larger of the two (40) and the height is their sum
        // (30 + 10 = 40); (39, 29) is the top image's last pixel and (19, 30) is the bottom
        // image's first row.
        assertEquals(40, v.getWidth());
        assertEquals(40, v.getHeight());
        assertEquals(Color.RED, v.getPixel(39, 29));
        assertEquals(Color.BLUE, v.getPixel(19, 30));

        Bitmap h = BitmapUtils.concatBitmap(RuntimeEnvironment.getApplication(), false, top, bottom);
        // Side by side, the width is 40 + 20 = 60 and the height is the larger of the two, 30.
        // Column 40 is blue through row 9, then white where the shorter image ends.
        assertEquals(60, h.getWidth());
        assertEquals(30, h.getHeight());
        assertEquals(Color.BLUE, h.getPixel(40, 9));
        assertEquals(Color.WHITE, h.getPixel(40, 10));
    }
}
