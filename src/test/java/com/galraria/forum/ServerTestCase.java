package com.galraria.forum;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrofen.skinlibrary.ConfigProvider;
import com.cyrofen.skinlibrary.bean.config.Module;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.UserManager;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Screen tests: the forum server stand-in runs in-process, nobody is logged in at the start. */
public abstract class ServerTestCase {
    protected ForumServer server;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer();
        // start(0) takes a free port. Every request of the app goes to baseUrl, which here is this
        // server.
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
        UserManager.getInstance().reset();
    }

    @After
    public void stopServer() {
        server.stop();
        // Nobody is logged in at the next test's start.
        LoginManager.getInstance().setUser(null);
    }

    /** Runs the main looper, 10 ms of its clock at a time, until done holds (okhttp answers on its own thread), at most 10 s. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // The real sleep gives okhttp's thread time to answer. The looper step then runs the
            // callbacks it posted on the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // If done still fails after 1000 rounds of 10 ms, the test fails here.
        assertTrue(done.getAsBoolean());
    }

    /** Logs the seeded user in as the app does after a login. */
    protected static void login() throws InterruptedException {
        login("galraria", "123456");
    }

    /** Logs a seeded user in by name and password. */
    protected static void login(String username, String password) throws InterruptedException {
        // An array is used because the anonymous callback cannot assign a local variable.
        UsersEntity[] user = new UsersEntity[1];
        new RequestClient<UsersEntity>().login(username, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                user[0] = response;
            }
        });
        waitFor(() -> user[0] != null);
        // The user is saved the way the app saves it after a login, so the screens see a logged-in
        // user.
        CacheCleaner.saveUserInfo(user[0]);
    }

    /** The bottom tab of the module type (tabs follow the skin config's modules). */
    protected static View tab(Activity activity, String type) {
        List<Module> modules = ConfigProvider.getInstance(activity).getConfig().getLayout_setting().getModules();
        int i = 0;
        // The tab index equals the module's index. If no module has that type, the index runs past
        // the end and this throws.
        while (!type.equals(modules.get(i).getType())) {
            i++;
        }
        return ((ViewGroup) activity.findViewById(R.id.bottomTabLayout)).getChildAt(i);
    }

    /** Texts of the TextViews under view, each followed by '|'. */
    protected static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        // A view that is neither a TextView nor a ViewGroup gives "".
        return all.toString();
    }
}
