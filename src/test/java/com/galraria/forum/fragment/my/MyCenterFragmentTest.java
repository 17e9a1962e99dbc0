package com.galraria.forum.fragment.my;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The user centre in the left drawer, loaded from the server and shown through InfoFlowAdapter's cells. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest {
    private ForumServer server;

    @Before
    public void start() throws Exception {
        server = new ForumServer();
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stop() {
        server.stop();
        LoginManager.getInstance().setUser(null);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static boolean shows(View view, String text) throws InterruptedException {
        for (int i = 0; i < 300 && !texts(view, new ArrayList<>()).contains(text); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return texts(view, new ArrayList<>()).contains(text);
    }

    @Test
    public void guestThenLoggedInUser() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_left", true);
        MyCenterFragment fragment = MyCenterFragment.newInstance(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as MainTabActivity does when its drawer opens
        fragment.fetchUserCenter();
        View root = fragment.getView();
        assertTrue(shows(root, "登录/注册"));
        assertTrue(shows(root, "我的收藏"));
        assertTrue(shows(root, "意见反馈"));

        AtomicReference<UsersEntity> login = new AtomicReference<>();
        new RequestClient<UsersEntity>().login("galraria", "123456", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                login.set(response);
            }
        });
        for (int i = 0; i < 300 && login.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        CacheCleaner.saveUserInfo(login.get());
        assertTrue(shows(root, "加拉里亚"));
        assertTrue(shows(root, "常驻居民"));
        assertTrue(shows(root, "58\n金币"));
        assertFalse(texts(root, new ArrayList<>()).contains("登录/注册"));
    }
}
