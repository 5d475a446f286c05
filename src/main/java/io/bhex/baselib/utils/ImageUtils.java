package io.bhex.baselib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ImageUtils {

    /**
     * Inserts the bitmap into the MediaStore images collection (the gallery).
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "share_" + System.currentTimeMillis(), null);
    }
}
