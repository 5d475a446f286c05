/*
 * Provides static sharing helpers for the app. shareWeb opens the app's share dialog for a web
 * link and handles two of its callbacks: one copies the text and one hands it to the system share
 * helper. Both receive the description and URL joined by two spaces; the remaining callbacks do
 * nothing.
 */
package io.bhex.app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import io.bhex.app.R;
import io.bhex.app.utils.CommonUtil;
import io.bhex.app.utils.DialogUtils;

public class ShareUtils {

    public static void shareWeb(Activity activity, String url, String title, String desc) {
        // The dialog gets an empty first text argument, plus the copy-link icon and label for its
        // configurable button.
        DialogUtils.showShareDialog(activity, "", R.drawable.custom_socialize_copyurl,
                activity.getResources().getString(R.string.string_copy_link), true,
                new DialogUtils.OnShareListener() {
                    @Override
                    public void onShareWx() {

                    }

                    @Override
                    public void onShareWxCircle() {

                    }

                    @Override
                    public void onSavePic() {
                        CommonUtil.copyText(activity, desc + "  " + url);
                    }

                    @Override
                    public void onMore() {
                        SystemShareUtils.shareUrl(activity, desc + "  " + url);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static void share(SHARE_MEDIA share_media, Bitmap bitmap) {
        share_media.getName().equals(SHARE_MEDIA.WEIXIN.getName());
    }

}
