package com.talranex.massage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;

/**
 * The start: Robolectric hosts the app. With the server stand-in up on the ports the setting names,
 * it launches the launcher activity, follows it to MainActivity and writes a screenshot of each to
 * target/screens/. Not part of the default test run; README names the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Fixed ports, because this run leaves the host setting as the app has it.
        BackendServer server = new BackendServer(8080, 8443);
        server.start();
        try {
            Activity ad = Robolectric.buildActivity(ADActivity.class).setup().get();
            // Real time passes so replies from other threads reach the main looper before the
            // screenshot.
            settle(3000);
            shot(ad, "ad");
            // Moves the looper clock 6 s ahead so delayed work runs and the next activity is
            // started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Null if nothing was started, and the next line then fails.
            Intent next = shadowOf(ad).getNextStartedActivity();
            System.out.println("[start] " + ad.getClass().getSimpleName() + " -> " + next.getComponent().getClassName());
            // The captured intent is passed so the screen starts as the app started it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            settle(3000);
            shot(main, "main");
        } finally {
            server.stop();
        }
    }

    /** Lets replies and images arrive and be delivered on the main looper. */
    private static void settle(long millis) throws InterruptedException {
        // Sleep, then idle: work queued from other threads runs only when the looper is idled.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The decor view must be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Relative to the working directory; mkdirs does nothing if the directory exists.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("[start] wrote target/screens/" + name + ".png");
    }
}
