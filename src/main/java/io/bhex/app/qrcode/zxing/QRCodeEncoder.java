/*
 * Turns a string into a square QR bitmap with zxing. The content is encoded into a BitMatrix at
 * the requested pixel size, each cell is mapped to one of two colours, and an optional logo can be
 * drawn over the centre.
 */
package io.bhex.app.qrcode.zxing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeEncoder {

    /**
     * A sizePx square QR code of content; the logo, when given, covers the middle fifth (error
     * correction H keeps the code readable). Null when zxing cannot encode the content.
     */
    public static Bitmap syncEncodeQRCode(String content, int sizePx, int foregroundColor, int backgroundColor, Bitmap logo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A margin of 0 leaves no quiet zone, so the code fills the whole square.
        hints.put(EncodeHintType.MARGIN, 0);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Row-major layout: pixel (x, y) is stored at y × sizePx + x.
        int[] pixels = new int[sizePx * sizePx];
        for (int y = 0; y < sizePx; y++) {
            for (int x = 0; x < sizePx; x++) {
                pixels[y * sizePx + x] = matrix.get(x, y) ? foregroundColor : backgroundColor;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888);
        if (logo != null) {
            // A bitmap built from a pixel array is immutable, so a mutable copy is made for the
            // Canvas to draw on.
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            // For sizePx 500: logoSize is 100 and left is 200, so the logo fills the square from
            // (200, 200) to (300, 300).
            int logoSize = sizePx / 5;
            int left = (sizePx - logoSize) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
