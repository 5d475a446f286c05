/*
 * Adds screenshot-triggered sharing to the k-line screens. init starts a background handler thread
 * and builds two media observers, one for internal and one for external image storage; register
 * records the listening start time and attaches both observers, and unregister detaches them and
 * resets that time, so init must run before either. A media change is resolved to the newest image
 * row, which counts as a screenshot only if it is recent and its path holds a screenshot keyword.
 * The callback given to init is then told; this class's own screenshotTaken goes through a storage
 * permission check to shareDialogAction, which captures the screen, may append a QR code and
 * slogan strip, saves the image and opens the share dialog.
 */
package io.bhex.app.kline;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.bhex.app.R;
import io.bhex.app.ScreenShot.BitmapUtils;
import io.bhex.app.ScreenShot.IScreenshotCallBack;
import io.bhex.app.ScreenShot.MediaContentCallback;
import io.bhex.app.ScreenShot.MediaContentObserver;
import io.bhex.app.ScreenShot.ShotScreenUtils;
import io.bhex.app.base.AppUI;
import io.bhex.app.kline.ui.BaseKlineActivity;
import io.bhex.app.qrcode.zxing.QRCodeEncoder;
import io.bhex.app.share.SHARE_MEDIA;
import io.bhex.app.share.ShareUtils;
import io.bhex.app.share.SystemShareUtils;
import io.bhex.app.utils.DialogUtils;
import io.bhex.app.utils.SkinColorUtil;
import io.bhex.baselib.mvp.BasePresenter;
import io.bhex.baselib.mvp.BaseUI;
import io.bhex.baselib.utils.DebugLog;
import io.bhex.baselib.utils.ImageUtils;
import io.bhex.baselib.utils.PixelUtils;
import io.bhex.baselib.utils.ToastUtils;
import io.bhex.sdk.config.bean.ShareConfigBean;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseKlineShareActivity<P extends BasePresenter<V>, V extends AppUI & BaseUI>
        extends BaseKlineActivity<P, V> implements IScreenshotCallBack, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions; onPermissionsGranted proceeds to sharing only when
     * the grant carries this code.
     */
    protected static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 2;
    protected HandlerThread mHandlerThread;
    /**
     * Handler on mHandlerThread's looper, so observer callbacks and the retry sleeps in
     * handleMediaRowData run off the UI thread.
     */
    protected Handler mShotHandler;
    protected ContentResolver mContentResolver;
    protected MediaContentObserver mInternalObserver;
    protected MediaContentObserver mExternalObserver;

    /**
     * Images dated before this time are rejected by checkScreenShot; it is 0 before register and
     * after unregister.
     */
    private long mStartListenTime;
    protected IScreenshotCallBack mScreenshotCallBack;
    /**
     * Lowercase fragments matched against the lowercased image path; a single match is enough.
     */
    public static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"
    };
    /**
     * Columns read per row: the file path and the time the image was taken, in milliseconds.
     */
    public static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,};

    /**
     * Kept so shareDialogAction can skip a new capture while a share dialog is already showing.
     */
    protected AlertDialog mShareAlertDialog;

    protected ImageView shareLogoImg, shareQrcodeImg;
    protected TextView shareName, shareDesp;
    protected View sharePreView, shareView;
    protected ImageView sharePreViewImg;
    protected Bitmap resultBitmap, attachBitmap;
    protected boolean isVerticalScreen = true;
    protected ShareConfigBean shareConfig;
    protected String shareUrl, resultPath;

    @Override
    public void screenshotTaken(String filePath) {
        // The file path is ignored; the share image is always a fresh capture of this screen, not
        // the saved screenshot file.
        shotScreenShare();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE) {
            shareDialogAction();
        } else
            Toast.makeText(this, "request permission fail!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        DialogUtils.showDialogOneBtn(this, getString(R.string.string_reminder),
                getString(R.string.file_read_write_permission_hint),
                getString(R.string.string_i_know), false, new DialogUtils.OnButtonEventListener() {
                    @Override
                    public void onConfirm() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.showShort(getString(R.string.string_share_failed));
                    }
                });
    }

    /**
     * Both read and write storage access must be held; if either is missing, a request is made and
     * sharing resumes only through onPermissionsGranted.
     */
    protected void shotScreenShare() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.file_read_write_permission_hint)
                    , WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE
                    , perms);
            return;
        } else {
            shareDialogAction();
        }
    }

    protected void shareDialogAction() {
        if (mShareAlertDialog != null && mShareAlertDialog.isShowing()) {
            return;
        }
        // Capture of the current window; if it fails, nothing is saved or shown.
        Bitmap screenBitmap = ShotScreenUtils.shotScreen(this);
        if (screenBitmap == null) {
            return;
        }

        // Without a config or open URL, the raw screenshot is saved and shared with no QR code or
        // slogan.
        if (shareConfig == null || TextUtils.isEmpty(shareConfig.getOpenUrl())) {
            resultPath = BitmapUtils.saveBitmap(this, screenBitmap);
            runOnUiThread(() -> showShare(resultPath, screenBitmap));
        } else {
            // The QR code encodes shareUrl when set, otherwise the config's open URL, at 50dp with
            // the launcher icon in the middle.
            Bitmap qrcodeBitmap = QRCodeEncoder.syncEncodeQRCode(
                    TextUtils.isEmpty(shareUrl) ? shareConfig.getOpenUrl() : shareUrl,
                    PixelUtils.dp2px(50),
                    SkinColorUtil.getDefaultDark(this),
                    SkinColorUtil.getDefaultWhite(this),
                    BitmapUtils.getBitmapByres(this, R.mipmap.ic_launcher));
            String openUrl = shareConfig.getOpenUrl();
            BitmapUtils.saveBitmapKlineOpenUrl(this, qrcodeBitmap, openUrl, "open");
            shareQrcodeImg.setImageBitmap(qrcodeBitmap);

            // The slogan strip matches the screen width in portrait; otherwise it takes the larger
            // screen side, so on a 1080 by 1920 screen held in landscape it is 1920 wide.
            int widthViewSlogan = isVerticalScreen ? PixelUtils.getScreenWidth() :
                    PixelUtils.getScreenWidth() > PixelUtils.getScreenHeight() ?
                            PixelUtils.getScreenWidth() :
                            PixelUtils.getScreenHeight();
            // Renders shareView, which holds the QR image set just above, into an 80dp-tall
            // bitmap.
            attachBitmap = BitmapUtils.createBitmap3(shareView, widthViewSlogan,
                    PixelUtils.dp2px(80));
            BitmapUtils.saveBitmapKlineOpenUrl(this, attachBitmap, openUrl, "slogan");

            // The screenshot and strip are joined along the isVerticalScreen orientation, and that
            // joined image is what gets saved and shared.
            resultBitmap = BitmapUtils.concatBitmap(this, isVerticalScreen, screenBitmap, attachBitmap);
            resultPath = BitmapUtils.saveKlineBitmap(this, resultBitmap, openUrl);
            runOnUiThread(() -> showShare(resultPath, resultBitmap));
        }
    }

    /**
     * Every dialog action uses the same finished image: the chat options and gallery save take the
     * bitmap, while the system share sheet under onMore takes the saved file path.
     */
    protected void showShare(String resultPath, Bitmap resultBitmap) {
        mShareAlertDialog = DialogUtils.showShareDialogOneBtn(this, "", resultPath,
                true, new DialogUtils.OnShareListener() {
                    @Override
                    public void onShareWx() {
                        ShareUtils.share(SHARE_MEDIA.WEIXIN, resultBitmap);
                    }

                    @Override
                    public void onShareWxCircle() {
                        ShareUtils.share(SHARE_MEDIA.WEIXIN_CIRCLE, resultBitmap);
                    }

                    @Override
                    public void onSavePic() {
                        ImageUtils.saveImageToGallery(BaseKlineShareActivity.this,resultBitmap);
                        ToastUtils.showShort(getString(R.string.string_save_success));
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onMore() {
                        SystemShareUtils.shareImage(BaseKlineShareActivity.this,resultPath);
                    }
                });
    }

    /**
     * Must be called before register or unregister, since both use the resolver and observers
     * built here; each call starts a new thread.
     */
    public void init(ContentResolver contentResolver, IScreenshotCallBack callBack) {
        mContentResolver = contentResolver;
        mScreenshotCallBack = callBack;
        mHandlerThread = new HandlerThread("Screenshot_Observer");
        mHandlerThread.start();
        mShotHandler = new Handler(mHandlerThread.getLooper());

        // 创建内部存储的监听器
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean selfChange) {
                handleMediaContentChange(uri);
            }
        });

        // 创建外部存储的监听器
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mShotHandler, new MediaContentCallback() {
            @Override
            public void onChange(Uri uri, boolean selfChange) {
                handleMediaContentChange(uri);
            }
        });
    }

    /**
     * Only images dated at or after this moment can pass checkScreenShot.
     */
    public void register() {
        // 记录开始监听的时间戳
        mStartListenTime = System.currentTimeMillis();

        // 添加监听器
        mContentResolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false, mInternalObserver);
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false, mExternalObserver);
    }

    public void unregister() {
        // 重置开始监听的时间戳
        mStartListenTime = 0L;

        // 移除监听器
        mContentResolver.unregisterContentObserver(mInternalObserver);
        mContentResolver.unregisterContentObserver(mExternalObserver);
    }

    /**
     * The newest row is found by sorting on date added in descending order with a limit of one
     * appended to the sort clause. A missing column gives index -1, and the read that follows
     * throws; that exception is caught, logged, and the cursor is still closed in finally.
     */
    public void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            cursor = getContentResolver().query(contentUri, MEDIA_PROJECTIONS,
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc " + "limit 1");
            if (cursor == null) return;
            if (!cursor.moveToFirst()) return;

            // 获取各列的索引
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);

            // 获取行数据
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);

            // 处理获取到的第一行数据
            handleMediaRowData(data, dateTaken);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * The check is made at 0, 100 and so on up to 500 ms of elapsed count; each failure adds 100
     * and sleeps, so at most six sleeps, about 600 ms, pass before the final check decides.
     */
    public void handleMediaRowData(String data, long dateTaken) {
        long totalTime = 500;
        long currentTime = 0;
        // 截图文件可能尚未写完，稍等后重试
        while (!checkScreenShot(data, dateTaken) && currentTime <= totalTime) {
            currentTime += 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (checkScreenShot(data, dateTaken)) {
            DebugLog.d("screenshot",data + " " + dateTaken);
            // Runs on the handler thread, not the UI thread.
            if (null != mScreenshotCallBack) mScreenshotCallBack.screenshotTaken(data);
        } else {
            DebugLog.d("screenshot","Not screenshot event");
        }
    }

    /**
     * Null paths are rejected first, before the lowercase call.
     */
    public boolean checkScreenShot(String data, long dateTaken) {
        if (data == null) return false;

        // 判断图片时间是否在时间允许偏差范围内
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > 10000)
            return false;

        // 判断图片路径是否含有指定的关键字之一
        data = data.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (data.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    protected static final float HEIGHT_LATEST_HEADER = 40.0f;
    protected static final float HEIGHT_ENTRUST_HEADER = 40.0f;
    protected static final float VIEWPAGER_KLINE_HEIGHT_DEFAULT = 300.f;
    protected boolean forbidAppBarScroll;

    protected void forbidAppBarScroll(boolean forbid) {
        if (forbid == forbidAppBarScroll) return;
    }

    private void setAppBarDragCallback(AppBarLayout.Behavior.DragCallback dragCallback) {
    }

    @Override
    public int getColorPrimary() {
        // Returns the night background color whatever skin is active.
        return ContextCompat.getColor(this,R.color.color_bg_2_night);
    }
}
