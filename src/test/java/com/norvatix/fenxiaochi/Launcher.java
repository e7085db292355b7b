package com.norvatix.fenxiaochi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.norvatix.fenxiaochi.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the server replacement, opens the activity named by the
 * system property "activity" as a phone would (signed in first when "login" gives mobile:password),
 * prints the texts on screen and writes a picture of the window to target/screen.png. Left out of
 * the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /**
     * Runs as one Robolectric test, with native graphics so that drawing the window produces real
     * pixels.
     */
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        // "login" must have the form mobile:password, with a colon; an empty or unset value skips
        // sign-in.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // signs in first through the app's own sign-in screen, as a user would
            Activity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) signIn.findViewById(R.id.et_login_phone)).setText(login.split(":")[0]);
            ((EditText) signIn.findViewById(R.id.et_login_password)).setText(login.split(":")[1]);
            signIn.findViewById(R.id.btn_login).performClick();
            // Lets the sign-in reply arrive, so the toast printed next is the one the server's
            // answer caused.
            AppHost.idle();
            System.out.println("=== sign in: " + ShadowToast.getTextOfLatestToast() + " ===");
        }
        String name = System.getProperty("activity", "com.norvatix.fenxiaochi.MainActivity");
        // getProperty's default only covers an unset property, so an empty value is mapped to
        // MainActivity here too.
        if (name.isEmpty()) {
            name = "com.norvatix.fenxiaochi.MainActivity";
        }
        // The name must be a fully qualified Activity class on the test classpath; the cast itself
        // is unchecked.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // Lets the screen's first requests finish before its texts are read.
        AppHost.idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " ===");
        for (String text : AppHost.texts(root)) {
            System.out.println(text);
        }
        // Bitmap.createBitmap refuses a zero width or height, so a window that is not laid out
        // still gets a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // "screen" overrides the output path; a relative path is taken from the working directory.
        String screen = System.getProperty("screen", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== picture: " + screen + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ") ===");
        AppHost.server.stop();
    }
}
