package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Constant;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The wallet, from Main's bottom bar: the balance and the payments, a deposit through the
 * stand-in's gateway (its return link opens the wallet again with the result), and withdrawals.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void depositsThroughTheGatewayAndWithdraws() throws Exception {
        // Constant.pay is a static shared with every other test, so each wallet test sets it
        // before opening the screen.
        Constant.pay = false;
        String mobile = StandIn.newMobile();
        String token = StandIn.registerWorkshop(mobile);
        WalletActivity wallet = open(mobile, token);
        // An empty payment list is reported only by this toast, which also signals that the first
        // load has finished.
        StandIn.waitFor("payments loaded", () -> "پرداختی وجود ندارد".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 تومان", ((TextView) wallet.findViewById(R.id.txtWallet)).getText().toString());

        wallet.findViewById(R.id.linearAdd).performClick();
        ((EditText) wallet.findViewById(R.id.editPrice)).setText("50000");
        wallet.findViewById(R.id.linearPay).performClick();
        // The gateway is opened by a background step, so the test waits until some activity has
        // been started before taking it.
        StandIn.waitFor("gateway opened", () -> shadowOf(wallet).peekNextStartedActivity() != null);
        Intent gateway = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        String url = gateway.getDataString();
        // The deposit is handed to the system as an ACTION_VIEW of the server's gateway page, not
        // opened inside the app.
        assertTrue(url, url.startsWith(StandIn.SERVER + "/gateway/"));

        // the user leaves the gateway without paying, then tries again
        WalletActivity failed = returnFrom(url);
        // Returning unpaid shows the dialog that has a cancel button and leaves the server balance
        // at 0.
        assertNotNull(shownDialog(R.id.button_submit_cancel));
        assertEquals(0, balance(mobile));
        failed.findViewById(R.id.linearAdd).performClick();
        ((EditText) failed.findViewById(R.id.editPrice)).setText("50000");
        failed.findViewById(R.id.linearPay).performClick();
        StandIn.waitFor("gateway opened again", () -> shadowOf(failed).peekNextStartedActivity() != null);
        url = shadowOf(failed).getNextStartedActivity().getDataString();

        // Marks that gateway link as paid on the server, so the next return from it carries a
        // successful result.
        StandIn.post("test/gateway/paid", null, "url", url);
        WalletActivity back = returnFrom(url);
        Dialog success = shownDialog(R.id.button_submit_ok);
        // The success dialog is told apart from the failure one by having no cancel button.
        assertNull(success.findViewById(R.id.button_submit_cancel));
        assertEquals(50000, balance(mobile));
        TextView shown = back.findViewById(R.id.txtWallet);
        StandIn.waitFor("new balance shown", () -> "50,000 تومان".equals(shown.getText().toString()));
        // The deposit is expected in the list only after the success dialog is closed, hence the
        // wait after the click.
        success.findViewById(R.id.button_submit_ok).performClick();
        RecyclerView payments = back.findViewById(R.id.rc_wallet_list);
        StandIn.waitFor("the deposit listed", () -> payments.getChildCount() == 1);
        assertTrue(StandIn.texts(payments.getChildAt(0)).startsWith("واریز\n50,000 تومان\n"));

        back.findViewById(R.id.linearBardash).performClick();
        assertEquals(View.VISIBLE, back.findViewById(R.id.linearPayBar).getVisibility());
        ((EditText) back.findViewById(R.id.editPrice)).setText("20000");
        back.findViewById(R.id.linearPayBar).performClick();
        // Newest first: the withdrawal is row 0 and the deposit row 1, making two items.
        StandIn.waitFor("withdrawal listed", () -> payments.getAdapter().getItemCount() == 2
                && StandIn.texts(payments.getChildAt(0)).startsWith("برداشت\n20,000 تومان\n"));
        assertNull(shownDialog(R.id.button_submit_ok).findViewById(R.id.button_submit_cancel));
        // 50,000 deposited minus 20,000 withdrawn leaves 30,000 on the server.
        assertEquals(30000, balance(mobile));
        StandIn.waitFor("balance after the withdrawal", () -> "30,000 تومان".equals(shown.getText().toString()));

        ((EditText) back.findViewById(R.id.editPrice)).setText("30001");
        // 30,001 is one more than the 30,000 balance, so it is refused with a cancel-button dialog
        // and nothing is taken.
        back.findViewById(R.id.linearPayBar).performClick();
        StandIn.waitFor("refusal shown", () -> shownDialog(R.id.button_submit_cancel) != null);
        assertEquals(30000, balance(mobile));

        // opened again from the bottom bar (its loads held until the screen is up, as on a slow
        // network): the gateway's result was read once, so the list loads once
        MainActivity main = StandIn.mainScreen(mobile, token);
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask started while the activity is created is queued in held instead of
        // running; the executor is restored before the queued tasks are run on a separate thread.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        main.findViewById(R.id.linearWallet).performClick();
        WalletActivity again = StandIn.next(main, WalletActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(null);
        new Thread(() -> held.forEach(Runnable::run)).start();
        // The list is read only after the held load has finished; it holds the deposit and the
        // withdrawal, since the refused 30,001 added no row.
        StandIn.waitFor("payments reloaded", () -> again.loadWalletPayment.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(2, ((RecyclerView) again.findViewById(R.id.rc_wallet_list)).getAdapter().getItemCount());
    }

    @Test
    public void aDepositTheServerRefusesOnlyToasts() throws Exception {
        Constant.pay = false;
        String mobile = StandIn.newMobile();
        WalletActivity wallet = open(mobile, StandIn.registerWorkshop(mobile));
        wallet.findViewById(R.id.linearAdd).performClick();
        ((EditText) wallet.findViewById(R.id.editPrice)).setText("0");
        wallet.findViewById(R.id.linearPay).performClick();
        StandIn.waitFor("refusal", () -> "پرداخت امکان پذیر نمی باشد".equals(ShadowToast.getTextOfLatestToast()));
        // For an amount of 0, no gateway was started and the server recorded no payment.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals(0, StandIn.state(mobile).getJSONArray("payments").length());
    }

    private static WalletActivity open(String mobile, String token) throws Exception {
        MainActivity main = StandIn.mainScreen(mobile, token);
        main.findViewById(R.id.linearWallet).performClick();
        return StandIn.next(main, WalletActivity.class);
    }

    /** Follows the gateway page as the browser would and opens its return link as the system would. */
    private static WalletActivity returnFrom(String url) throws Exception {
        // Redirects are not followed, so the page's Location header, the app's return link, can be
        // read instead of fetched.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        String link;
        try (Response page = browser.newCall(new Request.Builder().url(url).build()).execute()) {
            link = page.header("Location");
        }
        assertTrue(link, link.startsWith("telvovio://payment/result/"));
        // Clears the dialogs recorded so far, so shownDialog only finds those shown after this
        // return.
        ShadowDialog.reset();
        return StandIn.start(WalletActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).get();
    }

    /** The showing dialog that holds the given view, or null. */
    private static Dialog shownDialog(int viewId) {
        // The list holds every dialog shown since the last reset, including dismissed ones, so
        // isShowing is checked too; the first match in list order is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static int balance(String mobile) throws Exception {
        JSONArray wallet = StandIn.state(mobile).getJSONArray("wallet");
        // The last history entry's after_amount is the current balance, and an empty history
        // counts as 0; for example, after one 50,000 deposit the single entry gives 50000.
        return wallet.length() == 0 ? 0 : wallet.getJSONObject(wallet.length() - 1).getInt("after_amount");
    }
}
