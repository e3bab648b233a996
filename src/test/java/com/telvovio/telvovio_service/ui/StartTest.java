/*
 * Starts the app from its launcher intent twice. With nothing saved it must land on Welcome, whose
 * texts are printed depth first, whose drawn window is saved as a PNG in the working directory,
 * and whose two buttons each open their screen. With a login saved through StandIn it must wait
 * for the profile and land on Main. NATIVE graphics mode is what lets root.draw fill the bitmap
 * with real pixels.
 */
package com.telvovio.telvovio_service.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvovio.telvovio_service.R;
import com.telvovio.telvovio_service.StandIn;
import com.telvovio.telvovio_service.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The launcher. Also the README's start command (tools/start.sh runs this class): it prints
 * the texts of the first screen and saves a screenshot of it to shot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void firstRunOpensWelcomeWithItsTwoWays() throws Exception {
        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        // With nothing saved, the splash moves on at once, so it is already finishing right after
        // start; the saved-login test below has to wait instead.
        assertTrue(splash.isFinishing());
        WelcomeActivity welcome = StandIn.next(splash, WelcomeActivity.class);

        View root = welcome.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen (" + welcome.getClass().getSimpleName() + "):\n" + texts);
        // The bitmap takes the decor view's laid-out width and height, so it covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File(System.getProperty("user.dir"), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument of 100 has no effect; compress returns
            // false if writing fails, which fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + shot);

        welcome.findViewById(R.id.linearLogin).performClick();
        StandIn.next(welcome, LoginActivity.class);
        welcome.findViewById(R.id.linearRegister).performClick();
        StandIn.next(welcome, com.telvovio.telvovio_service.ui.register.RegisterActivity.class);
    }

    @Test
    public void savedLoginOpensMainWithTheProfile() throws Exception {
        String mobile = StandIn.newMobile();
        StandIn.saveLogin(mobile, StandIn.registerWorkshop(mobile));

        SplashActivity splash = StandIn.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).get();
        // With a saved login the splash finishes only after the profile has loaded, so the test
        // waits on isFinishing instead of asserting it at once.
        StandIn.waitFor("profile loaded", splash::isFinishing);
        StandIn.next(splash, MainActivity.class);
        // The loaded profile fills Constant.itemUser with the user of the saved mobile.
        assertEquals(mobile, Constant.itemUser.getMobile());
    }

    private static void collectTexts(View view, StringBuilder out) {
        // An invisible view ends the walk for its whole subtree, so texts under a GONE or
        // INVISIBLE parent are left out even if their own views are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add no line; each kept text is indented two spaces, ends with a newline,
        // and appears in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
