/*
 * Runs LoadLoginAuth against the server behind StandIn and checks both sides of asking for a login
 * code. A registered mobile gets the response "1" and one more code counted as sent. An unknown
 * mobile gets "0" and no code. requestCode starts the task and blocks until the listener's onEnd
 * has stored the response.
 */
package com.telvovio.telvovio_service.asynctask;

import static org.junit.Assert.assertEquals;

import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.interfaces.LoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A task of the app through JsonUtils against the stand-in: asking for a login code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadLoginAuthTest {

    @Test
    public void knownMobileIsTextedACodeUnknownIsRefused() throws Exception {
        String known = StandIn.newMobile();
        StandIn.registerWorkshop(known);
        // The count is read before the request so the check is relative to whatever registration
        // already recorded; for example 1 before means 2 is expected after.
        int sent = StandIn.codesSent(known);
        assertEquals("1", requestCode(known));
        assertEquals(sent + 1, StandIn.codesSent(known));

        String unknown = StandIn.newMobile();
        assertEquals("0", requestCode(unknown));
        assertEquals(0, StandIn.codesSent(unknown));
    }

    private static String requestCode(String mobile) {
        // A one-element array lets the anonymous listener write the response into a local; the
        // waitFor condition and the return read the same slot.
        String[] result = new String[1];
        new LoadLoginAuth(RuntimeEnvironment.getApplication(), new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(String tell, String response) {
                result[0] = response;
            }
        }).execute("https://api.service-host.example/login/code", mobile);
        StandIn.waitFor("login/code", () -> result[0] != null);
        return result[0];
    }
}
