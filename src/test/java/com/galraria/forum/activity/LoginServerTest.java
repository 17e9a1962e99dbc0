package com.galraria.forum.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.util.UserManager;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The login screens' tests: the forum server stand-in runs in-process, nobody is logged in at the start. */
public abstract class LoginServerTest {
    protected ForumServer server;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer();
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        UserManager.getInstance().reset();
    }

    @After
    public void stopServer() {
        server.stop();
        LoginManager.getInstance().setUser(null);
    }

    /** Runs the main looper, 100 ms of its clock at a time, until done holds (at most 10 s of real time). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
