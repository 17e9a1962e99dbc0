/*
 * Drives the whole app, screen by screen, against an in-process forum server and records what each
 * screen shows. start() points the API base at the server, launches StartActivity from a launcher
 * intent, then loops: it prints the visible texts whenever they change, taps the guide's enter
 * button, advances the main looper, and builds whichever activity the current screen started, so
 * the current screen follows the app's own navigation. When the loop ends, the last screen's decor
 * view is drawn into a PNG and the server is stopped.
 */
package com.galraria.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.activity.GuideActivity;
import com.galraria.forum.activity.StartActivity;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.server.ForumServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (not a test: run by name, see README "Start"): the forum server stand-in on a
 * free port, then MyApplication and StartActivity as Android starts them, following each screen
 * the app opens into MainTabActivity; prints what each screen shows and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLauncher {

    @Test
    public void start() throws Exception {
        ForumServer server = new ForumServer();
        // start(0) returns the port the server bound, so a free port is used on each run.
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        // Map requests go to the same local server.
        ApiUrls.mapHost = ApiUrls.baseUrl;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
        Activity screen = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        String shown = null;
        // The loop ends after 600 turns (60 s of looper time at 100 ms a turn), or after 30 turns
        // spent on MainTabActivity, which gives the main screen 3 s to finish loading.
        for (int i = 0, settle = 30; i < 600 && settle > 0; i++) {
            String now = screen.getClass().getSimpleName() + ": " + texts(screen.getWindow().getDecorView());
            if (!now.equals(shown)) {
                System.out.println(shown = now);
            }
            // The guide waits for a tap, so its enter button is clicked on every turn spent there.
            if (screen instanceof GuideActivity) {
                screen.findViewById(R.id.btn_enter).performClick();
            }
            settle -= screen instanceof MainTabActivity ? 1 : 0;
            // The real sleep lets okhttp's thread deliver answers; the looper advance then runs
            // their callbacks and any delayed steps of the splash.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Taking the intent removes it, so each started screen is built once; intents without
            // a component are ignored.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory and the target folder must exist; NATIVE
        // graphics mode makes the draw produce real pixels.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen picture: target/start-screen.png");
        server.stop();
    }

    /** Texts of the visible TextViews under view, in tree order. */
    private static String texts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree adds
        // nothing.
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
