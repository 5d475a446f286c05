/*
 * One shared instance hands each URL and target view to Universal Image Loader's global loader,
 * initialising it once with the default configuration on the first load.
 */
package io.bhex.baselib.images;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images by URL through Universal Image Loader (set up on first use).
 */
public class CImageLoader {
    private static final CImageLoader instance = new CImageLoader();

    public static CImageLoader getInstance() {
        return instance;
    }

    public void load(ImageView view, String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // Built from the application context, so the loader holds no activity.
            loader.init(ImageLoaderConfiguration.createDefault(view.getContext().getApplicationContext()));
        }
        loader.displayImage(url, view);
    }
}
