/*
 * Robolectric tests of the contract share-profit screen, run against the test server that TestEnv
 * seeds and signs in to. Each test builds a futures position and lets IntentUtils.goShareProfit
 * start the screen from a bare host activity. The test captures that intent, starts
 * ContractShareProfitActivity from it, and reads the page views held by the ViewPager's
 * ShareVPAdater. The checks cover the percent and amount pages, the profit color and caption, the
 * invite QR decoded with ZXing from the rendered bitmap, sharing the saved image, refusing
 * storage, and opening from the options hold list.
 */
package io.bhex.app.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.main.ui.MainActivity;
import io.bhex.app.share.adapter.ShareVPAdater;
import io.bhex.app.utils.IntentUtils;
import io.bhex.app.utils.ShareConfigUtils;
import io.bhex.sdk.trade.futures.bean.FuturesPositionOrder;

/**
 * Native graphics mode gives bitmaps real pixels, which decodeQr needs to find the code; the
 * xxhdpi qualifier picks resources for that screen density.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xxhdpi")
public class ContractShareProfitActivityTest {
    /**
     * Both storage permissions, write first; the denial test looks for PERMS[0] in the recorded
     * request and answers with one result per entry.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /** The seeded user's invite link: the server's share base URL with the user's invite code. */
    private static final String INVITE_URL = "https://localhost/register?invite_code=K7Q2MZ";
    /**
     * Set by start each time a screen is built; the tests read it after open or start returns.
     */
    private ContractShareProfitActivity activity;

    @Before
    public void setUp() {
        // Every test starts from freshly seeded server state with a signed-in user, and the share
        // config is loaded and awaited before any screen opens.
        TestEnv.reset();
        TestEnv.login();
        ShareConfigUtils.loadShareConfig();
        TestEnv.await();
    }

    /** Opens the screen through IntentUtils.goShareProfit with a position of these figures. */
    private List<View> open(String isLong, String pnl, String rate, boolean grant) {
        // The bean takes its figures as strings: isLong "1" means long and "0" means short, and
        // the rate is a fraction, so "0.1234" shows as "12.34%".
        FuturesPositionOrder order = new FuturesPositionOrder();
        order.setIsLong(isLong);
        order.setUnrealisedPnl(pnl);
        order.setProfitRate(rate);
        order.setUnit("USDT");
        // Permissions are granted before the screen starts; with grant false the screen has to ask
        // for them, which the denial test relies on.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // A plain activity serves as host; Robolectric records the intent it is asked to start
        // instead of launching it, so start builds the screen from that recorded intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.goShareProfit(host, null, order);
        return start(shadowOf(host).getNextStartedActivity());
    }

    private List<View> start(Intent intent) {
        // setup drives the activity through create, start and resume, and await then lets pending
        // work finish before the pages are read.
        activity = Robolectric.buildActivity(ContractShareProfitActivity.class, intent).setup().get();
        TestEnv.await();
        // As the tests read them, page 0 carries the profit rate and page 1 the amount with its
        // unit.
        return ((ShareVPAdater) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).getDataList();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int color(View page) {
        // The profit text's current color, compared with the green or red resource.
        return ((TextView) page.findViewById(R.id.profit)).getCurrentTextColor();
    }

    private static String decodeQr(View page) throws Exception {
        // The ImageView must hold a BitmapDrawable, or the cast fails.
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int w = qr.getWidth(), h = qr.getHeight();
        int[] pixels = new int[w * h];
        // Copies every pixel row by row, with stride w, into one ARGB array for
        // RGBLuminanceSource; a 200 by 200 code gives 40000 entries.
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer turns luminance into black and white before QRCodeReader reads it;
        // decode throws when it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void longProfitShowsGreenPercentProfitCaptionAndInviteQr() throws Exception {
        // A long position with pnl 12.5 and rate 0.1234: page 0 must show "12.34%" in green, and
        // page 1 must show "12.5" with the unit USDT.
        List<View> pages = open("1", "12.5", "0.1234", true);
        assertEquals("12.34%", text(pages.get(0), R.id.profit));
        assertEquals(activity.getResources().getColor(R.color.green), color(pages.get(0)));
        assertEquals("12.5", text(pages.get(1), R.id.profit));
        assertEquals("USDT", text(pages.get(1), R.id.unit));
        assertEquals("Long", text(pages.get(0), R.id.token_trade_type));
        // The caption may be any of these four profit texts, so the test checks membership and not
        // one value.
        assertTrue(Arrays.asList("Never satisfied with these profit", "I AM RICH", "Greedyisgood", "todaMOOOOOOON")
                .contains(text(pages.get(0), R.id.share_emoji_description)));
        // Every page carries the invite QR, visible and encoding INVITE_URL.
        for (View page : pages) {
            assertEquals(View.VISIBLE, page.findViewById(R.id.qrcode_area).getVisibility());
            assertEquals(INVITE_URL, decodeQr(page));
        }
    }

    @Test
    public void shortLossShowsRedAndLossCaption() {
        // A short loss: rate "-0.05" gives "-5.00%", so the percent keeps two decimals and its
        // sign.
        List<View> pages = open("0", "-3.2", "-0.05", true);
        assertEquals("-5.00%", text(pages.get(0), R.id.profit));
        assertEquals(activity.getResources().getColor(R.color.red), color(pages.get(1)));
        assertEquals("Short", text(pages.get(1), R.id.token_trade_type));
        assertTrue(Arrays.asList("Cry for my $", "In Crypto we HOLD", "I WILL BE BACK", "Where is the bull")
                .contains(text(pages.get(1), R.id.share_emoji_description)));
    }

    @Test
    public void moreSharesTheSavedImageThroughMyProvider() throws Exception {
        open("1", "12.5", "0.1234", true);
        activity.findViewById(R.id.btnMore).performClick();
        // The next started intent wraps the ACTION_SEND intent under EXTRA_INTENT, as a chooser
        // does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is served under the app's own file provider authority.
        assertEquals("io.bhex.app.fileprovider", uri.getAuthority());
        // Reading the uri back through the content resolver and decoding it shows the image was
        // saved and can be read; try-with-resources closes the stream.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
        // The screen finishes itself once it has handed off the share.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void denyingStorageShowsTheReminderAndFinishes() {
        // With grant false the screen requests storage at startup, and the request recorded by the
        // shadow must include the write permission.
        open("1", "12.5", "0.1234", false);
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(PERMS[0]));
        // Answers that request with its own request code and both permissions denied, as the
        // system would.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, PERMS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Denial shows a reminder dialog, and its positive button leads to the share-failed toast
        // and the screen finishing.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.string_reminder), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // await lets the work started by the click complete before the toast is read.
        TestEnv.await();
        assertEquals(activity.getString(R.string.string_share_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionHoldShareOpensTheScreenWithoutAPosition() throws Exception {
        // Granting first means the screen opened from the hold list has no permission prompt to
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // MainActivity is built in full and awaited so that its asset tabs load before one is
        // selected.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.await();
        ((TabLayout) main.findViewById(R.id.tabAssetCategory)).getTabAt(3).select(); // Options
        TestEnv.await();
        ((RecyclerView) main.findViewById(R.id.option_hold_recyclerView)).getChildAt(0).findViewById(R.id.order_share).performClick();
        // The intent MainActivity started is launched the same way open does it.
        List<View> pages = start(shadowOf(main).getNextStartedActivity());
        // With no futures position, page 1 shows the "Profit amount" title and an empty profit
        // text, yet still carries the invite QR.
        assertEquals("Profit amount", text(pages.get(1), R.id.share_title));
        assertEquals("", text(pages.get(1), R.id.profit));
        assertEquals(INVITE_URL, decodeQr(pages.get(1)));
    }
}
