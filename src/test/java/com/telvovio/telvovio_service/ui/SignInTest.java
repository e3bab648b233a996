/*
 * Walks the sign-in flow Splash, Welcome, LoginActivity, CodeActivity, Main against the accounts
 * StandIn holds. StandIn also counts the codes sent to each number and hands back the last one.
 * One test follows the accepted path down to what is saved and stored afterwards. Others check
 * refusals: inline alerts before any request, toasts from the server's answer, a missing network,
 * and an empty or wrong code. The last test checks that a code can be sent again once the
 * countdown ends. The welcome, login and codeScreen helpers build each screen as the app reaches
 * it.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Constant;
import com.telvovio.telvovio_service.utils.SharePref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Signing in with a mobile number and the code texted to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void knownNumberSignsInWithTheTextedCode() throws Exception {
        // Cleared so the wait on the api/me load cannot be met by a profile left from an earlier
        // test.
        Constant.jsonUser = null;
        String mobile = StandIn.newMobile();
        StandIn.registerWorkshop(mobile);
        // Counted before logging in, so sent + 1 proves the login click sent exactly one code.
        int sent = StandIn.codesSent(mobile);
        WelcomeActivity welcome = welcome();
        LoginActivity login = login(welcome);

        ((EditText) login.findViewById(R.id.editNumber)).setText(mobile);
        login.findViewById(R.id.linearLogin).performClick();
        CodeActivity code = StandIn.nextWhenStarted(login, CodeActivity.class);
        // The login extra tells CodeActivity it is confirming a sign-in for an existing account.
        assertTrue(code.getIntent().getBooleanExtra("login", false));
        assertEquals(sent + 1, StandIn.codesSent(mobile));

        ((EditText) code.findViewById(R.id.editCode)).setText(StandIn.lastCode(mobile));
        code.findViewById(R.id.linearNext).performClick();
        StandIn.nextWhenStarted(code, MainActivity.class);
        // Signing in finishes all three earlier screens, so Back from Main does not return to the
        // sign-in flow.
        assertTrue(code.isFinishing() && login.isFinishing() && welcome.isFinishing());
        SharePref saved = new SharePref(code);
        assertEquals(mobile, saved.getMobile());
        assertEquals(StandIn.state(mobile).getJSONObject("user").getString("id"), saved.getId());
        // The token saved to preferences is the same one held in Constant.token for requests.
        assertEquals(Constant.token, saved.getToken());
        StandIn.waitFor("api/me loaded", () -> Constant.jsonUser.has("UserProfileFile"));
        // The device's Firebase token must reach the user's stored push_token; waitFor polls until
        // the upload is stored.
        String push = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        StandIn.waitFor("push token stored", () -> push.equals(storedPushToken(mobile)));
    }

    @Test
    public void loginRefusesEmptyInvalidAndUnknownNumbersAndNoNetwork() throws Exception {
        LoginActivity login = login(welcome());
        TextView alert = login.findViewById(R.id.txtAlert);
        EditText number = login.findViewById(R.id.editNumber);
        View button = login.findViewById(R.id.linearLogin);

        // An empty number is caught on the screen, with an alert and no request.
        button.performClick();
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals("لطفا شماره موبایل را وارد کنید", alert.getText().toString());
        // A number that is too short is caught in the same way, and the missing toast shows no
        // request was made.
        number.setText("0912123");
        button.performClick();
        assertEquals("لطفا شماره تلفن را بصورت صحیح وارد کنید", alert.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // A well-formed number with no account goes to the server, which answers with a toast; the
        // alert is hidden again.
        number.setText(StandIn.newMobile());
        button.performClick();
        StandIn.waitFor("unknown-user toast", () -> "این کاربر وجود ندارد!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, alert.getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network disconnected, the click only shows net_not_conn and starts no
        // activity.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        button.performClick();
        assertEquals(login.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void codeScreenRefusesAnEmptyOrWrongCode() throws Exception {
        String mobile = StandIn.newMobile();
        CodeActivity code = codeScreen(mobile);
        EditText field = code.findViewById(R.id.editCode);

        code.findViewById(R.id.linearNext).performClick();
        // An empty code sets an error on the field itself and sends nothing.
        assertEquals(code.getString(R.string.error_field_required), String.valueOf(field.getError()));
        assertNull(ShadowToast.getLatestToast());

        // Adding a digit makes the code different from the one sent, so the server refuses it with
        // a toast.
        field.setText(StandIn.lastCode(mobile) + "1");
        code.findViewById(R.id.linearNext).performClick();
        StandIn.waitFor("wrong-code toast", () -> "کد ورود اشتباه است".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(code.isFinishing());
        assertNull(shadowOf(code).getNextStartedActivity());
    }

    @Test
    public void codeCanBeResentWhenTheTimerEnds() throws Exception {
        String mobile = StandIn.newMobile();
        CodeActivity code = codeScreen(mobile);
        int sent = StandIn.codesSent(mobile);
        TextView timer = code.findViewById(R.id.txtTimer);
        View repeat = code.findViewById(R.id.txtRepeat);

        // At 4 minutes the countdown is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        assertEquals(View.GONE, repeat.getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
        // One more minute (5 in all) ends the countdown, so it lasts more than 4 minutes and at
        // most 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(View.VISIBLE, repeat.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());

        // Sending again sends one more code, hides the repeat link and restarts the countdown.
        repeat.performClick();
        StandIn.waitFor("code-sent toast", () -> "کد ارسال شد.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent + 1, StandIn.codesSent(mobile));
        assertEquals(View.GONE, repeat.getVisibility());
        assertEquals(View.VISIBLE, timer.getVisibility());
    }

    private static WelcomeActivity welcome() {
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        return StandIn.next(splash, WelcomeActivity.class);
    }

    private static LoginActivity login(WelcomeActivity welcome) {
        welcome.findViewById(R.id.linearLogin).performClick();
        return StandIn.next(welcome, LoginActivity.class);
    }

    // A registered workshop that asked for a login code: the code screen as LoginActivity opens it.
    private static CodeActivity codeScreen(String mobile) throws Exception {
        // Registers the account and asks for a code first, so lastCode(mobile) has a value the
        // screen can check against.
        StandIn.registerWorkshop(mobile);
        StandIn.post("login/code", null, "mobile", mobile);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CodeActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("name", "");
        intent.putExtra("family", "");
        intent.putExtra("login", true);
        return StandIn.start(CodeActivity.class, intent).get();
    }

    private static String storedPushToken(String mobile) {
        try {
            // optString gives an empty string while push_token is absent, so the comparison in
            // waitFor stays false and polling continues.
            return StandIn.state(mobile).getJSONObject("user").optString("push_token");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
