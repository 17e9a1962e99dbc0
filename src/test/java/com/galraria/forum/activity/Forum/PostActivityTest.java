package com.galraria.forum.activity.Forum;

import static com.galraria.forum.activity.PlainScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galraria.forum.config.api.ApiUrls;
import com.galraria.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A post opened by tid shows it from the server; reading it makes it hot; all forums are listed. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    private ForumServer server;

    @Before
    public void start() throws Exception {
        server = new ForumServer();
        ApiUrls.baseUrl = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void postHotAndAllForums() throws Exception {
        assertEquals("周末江边骑行路线|全程二十公里|城事杂谈", shown(PostActivity.class, new Intent().putExtra("tid", "12")));
        assertTrue(shown(HomeHotActivity.class, new Intent()).startsWith("今日热门|周末江边骑行路线|晨雾里的老桥|"));
        assertEquals("全部版块|城事杂谈|摄影", shown(Forum_AllActivity.class, new Intent()));
    }
}
