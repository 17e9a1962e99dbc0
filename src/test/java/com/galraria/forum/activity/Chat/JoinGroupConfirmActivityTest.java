package com.galraria.forum.activity.Chat;

import static com.galraria.forum.activity.PlainScreens.shown;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galraria.forum.config.api.ApiUrls;
import com.galraria.server.ForumServer;
import com.miterix.utilslibrary.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The group opened by gid shows its name, text and size; the radar lists each nearby user once. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupConfirmActivityTest {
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
    public void groupAndRadar() throws Exception {
        assertEquals("骑行同好|周末一起去江边骑车|2人", shown(JoinGroupConfirmActivity.class, new Intent().putExtra("gid", 1)));
        SpUtils.getInstance().putFloat("latitude", 31.3f);
        SpUtils.getInstance().putFloat("longitude", 121.52f);
        assertEquals("雷达|版主|加拉里亚", shown(RadarActivity.class, new Intent()));
    }
}
