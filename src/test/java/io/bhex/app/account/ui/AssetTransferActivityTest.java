/*
 * Checks the screen that moves a token between the user's accounts, against the in-process server.
 * The user is signed in and the token lists the screen reads are loaded first. Tests drive it
 * through its views: the from and to labels, the token picker and its action sheet, the all-amount
 * button and submit. They then read toasts and the server's balances. The helpers sheet,
 * tokenChoices and pick assume the latest dialog is an action sheet whose content holds one column
 * of TextView rows.
 */
package io.bhex.app.account.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.bhex.app.R;
import io.bhex.app.TestEnv;
import io.bhex.app.utils.IntentUtils;
import io.bhex.sdk.data_manager.SymbolDataManager;
import io.bhex.sdk.enums.ACCOUNT_TYPE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssetTransferActivityTest {
    private AssetTransferActivity activity;

    @Before
    public void setUp() {
        // Each test starts from the seed balances with the user signed in.
        TestEnv.reset();
        TestEnv.login();
        // the app loads the token lists at start
        SymbolDataManager.GetInstance().requestTokens();
        // The screen reads the loaded tokens, so it is built only after they arrive.
        TestEnv.await();
        // No intent, so the screen opens in its default direction.
        activity = open(null);
    }

    /**
     * Builds and sets up the screen, then waits for its start requests. The intent may be null for
     * the default direction.
     */
    private static AssetTransferActivity open(Intent intent) {
        AssetTransferActivity a = Robolectric.buildActivity(AssetTransferActivity.class, intent).setup().get();
        TestEnv.await();
        return a;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each click waits for network calls and the main looper, so toasts and server state are final
     * when the assertions read them.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        TestEnv.await();
    }

    /** The rows of the latest action sheet: its title (if any), the choices, then cancel. */
    private static List<View> sheet() {
        // Robolectric keeps the most recently shown dialog. The sheet is taken to be the one just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the content frame is the sheet's column of rows, and each row is read
        // as a TextView.
        ViewGroup rows = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) views.add(rows.getChildAt(i));
        return views;
    }

    /**
     * Opens the token picker, reads the row texts and dismisses the sheet, so no stale sheet is
     * left for a later pick.
     */
    private List<String> tokenChoices() {
        activity.findViewById(R.id.select_token_rela).performClick();
        List<String> names = new ArrayList<>();
        for (View row : sheet()) names.add(((TextView) row).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // Drops the first row and the last (cancel), leaving just the token names. This assumes
        // the sheet has a title row.
        return names.subList(1, names.size() - 1);
    }

    /**
     * Clicks each row whose text matches, then waits for the requests the choice starts.
     */
    private static void pick(String text) {
        for (View row : sheet()) {
            if (((TextView) row).getText().toString().equals(text)) row.performClick();
        }
        TestEnv.await();
    }

    /**
     * Reads the free balance of tokenId in accountId straight from the server state, bypassing the
     * app. Returns null when either is absent.
     */
    private static String serverFree(String accountId, String tokenId) {
        for (Object a : TestEnv.server().state.getJSONArray("accounts")) {
            if (((JSONObject) a).getString("accountId").equals(accountId)) {
                for (Object b : ((JSONObject) a).getJSONArray("balances")) {
                    if (((JSONObject) b).getString("tokenId").equals(tokenId)) return ((JSONObject) b).getString("free");
                }
            }
        }
        return null;
    }

    @Test
    public void walletToFuturesOffersTheOverlapAndAllFillsTheAvailableAmount() {
        // Default direction: wallet is the source and futures the target.
        assertEquals(activity.getString(R.string.string_asset_bb), text(R.id.asset_transfer_from));
        assertEquals(activity.getString(R.string.string_asset_futures), text(R.id.asset_transfer_to));
        // wallet BTC ETH USDT EOS, futures USDT BTC: the futures order while the target is set last
        assertEquals(Arrays.asList("USDT", "BTC"), tokenChoices());
        // The first choice, USDT, is selected by default.
        assertEquals("USDT", text(R.id.item_asset_coin_name));
        click(R.id.asset_all);
        // All fills in the wallet's whole free USDT, 5000, shown with eight decimals.
        assertEquals("5000.00000000", text(R.id.token_withdraw_amount_et));
    }

    @Test
    public void submitMovesTheBalanceOnTheServerAndCloses() {
        ((EditText) activity.findViewById(R.id.token_withdraw_amount_et)).setText("5000.1");
        // 5000.1 is more than the 5000 free, so the transfer is refused with a toast and the
        // screen stays open.
        click(R.id.btn_sure);
        assertEquals("Insufficient balance", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.token_withdraw_amount_et)).setText("1200");
        // 1200 leaves 3800 of the 5000 in wallet account 20001 and lands in futures account 20002.
        // On success the screen finishes.
        click(R.id.btn_sure);
        assertEquals(activity.getString(R.string.string_asset_transfer_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("3800", serverFree("20001", "USDT"));
        assertEquals("2000", serverFree("20002", "USDT"));
    }

    @Test
    public void emptyAmountAndTheSameAccountOnBothSidesAreRefused() throws Exception {
        // Submitting with an empty amount is refused with the input-amount toast.
        click(R.id.btn_sure);
        assertEquals(activity.getString(R.string.string_asset_transfer_input_amount), ShadowToast.getTextOfLatestToast());

        // the pickers never offer it; the check stands behind them
        Field source = AssetTransferActivity.class.getDeclaredField("sourceAssetType");
        Field target = AssetTransferActivity.class.getDeclaredField("targetAssetType");
        source.setAccessible(true);
        target.setAccessible(true);
        target.set(activity, source.get(activity));
        ((EditText) activity.findViewById(R.id.token_withdraw_amount_et)).setText("1");
        click(R.id.btn_sure);
        assertEquals(activity.getString(R.string.string_dont_transfer_at_same_account), ShadowToast.getTextOfLatestToast());
        // The refused transfer leaves the wallet USDT at 5000.
        assertEquals("5000", serverFree("20001", "USDT"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void swappingTheDirectionRebuildsTheChoicesAndTheAvailableAmount() {
        // The swap button exchanges source and target, so futures becomes the source.
        click(R.id.asset_transfer_image);
        assertEquals(activity.getString(R.string.string_asset_futures), text(R.id.asset_transfer_from));
        assertEquals(activity.getString(R.string.string_asset_bb), text(R.id.asset_transfer_to));
        // The choices are rebuilt for the new source, in a different order than before the swap.
        assertEquals(Arrays.asList("BTC", "USDT"), tokenChoices());
        click(R.id.asset_all);
        assertEquals("800.00000000", text(R.id.token_withdraw_amount_et));

        // now the source is picked: margin, whose BTC can leave less its loan (0.5 - 0.2)
        activity.findViewById(R.id.asset_transfer_from).performClick();
        // Picks margin from the source sheet, then BTC from the token sheet. Each pick waits for
        // the requests the choice starts.
        pick(activity.getString(R.string.string_asset_margin));
        activity.findViewById(R.id.select_token_rela).performClick();
        pick("BTC");
        click(R.id.asset_all);
        assertEquals("0.30000000", text(R.id.token_withdraw_amount_et));
    }

    @Test
    public void openerPassesTheTokenAndTheTargetAccountType() {
        // Opens the screen with a token and a target account type. Robolectric records the started
        // intent rather than running it.
        IntentUtils.goAssetTransfer(activity, "BTC", ACCOUNT_TYPE.ASSET_MARGIN.getType());
        // A new screen built from that intent shows what the intent carried: margin as the target
        // and BTC as the token.
        activity = open(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.string_asset_margin), text(R.id.asset_transfer_to));
        assertEquals("BTC", text(R.id.item_asset_coin_name));
    }
}
