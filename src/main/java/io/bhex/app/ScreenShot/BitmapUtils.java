package io.bhex.app.ScreenShot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Share images live in the cache folder "share/", which MyProvider's paths xml exposes.
     */
    public static final String SHARE_DIR = "share";

    public static String saveBitmap(Context context, Bitmap bitmap) {
        return save(context, bitmap, "share_" + System.currentTimeMillis());
    }

    /**
     * Keeps the QR code or slogan strip made for an open URL, one file per URL and tag.
     */
    public static String saveBitmapKlineOpenUrl(Context context, Bitmap bitmap, String openUrl, String tag) {
        return save(context, bitmap, "kline_" + tag + "_" + Integer.toHexString(openUrl.hashCode()));
    }

    public static String saveKlineBitmap(Context context, Bitmap bitmap, String openUrl) {
        return save(context, bitmap, "kline_" + Integer.toHexString(openUrl.hashCode()));
    }

    private static String save(Context context, Bitmap bitmap, String name) {
        File dir = new File(context.getCacheDir(), SHARE_DIR);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    public static Bitmap getBitmapByres(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Lays the view out at width x height (it need not be attached) and draws it.
     */
    public static Bitmap createBitmap3(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Draws the view as laid out (or at width x height when it has no size yet) and keeps the
     * part from (x, y) that is at most width x height.
     */
    public static Bitmap createBitmap3(View v, int x, int y, int width, int height) {
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            return createBitmap3(v, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        return Bitmap.createBitmap(bitmap, x, y, Math.min(width, bitmap.getWidth() - x),
                Math.min(height, bitmap.getHeight() - y));
    }

    /**
     * Puts second below first (vertical) or to its right, on white.
     */
    public static Bitmap concatBitmap(Context context, boolean vertical, Bitmap first, Bitmap second) {
        int width = vertical ? Math.max(first.getWidth(), second.getWidth()) : first.getWidth() + second.getWidth();
        int height = vertical ? first.getHeight() + second.getHeight() : Math.max(first.getHeight(), second.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, vertical ? 0 : first.getWidth(), vertical ? first.getHeight() : 0, null);
        return result;
    }
}
