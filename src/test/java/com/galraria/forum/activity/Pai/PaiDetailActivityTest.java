package com.galraria.forum.activity.Pai;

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

/** Pai screens show what the server holds: one pai, a tag's pais, the week's hot, the nearest. */
@RunWith(RobolectricTestRunner.class)
public class PaiDetailActivityTest {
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
    public void paiScreens() throws Exception {
        assertEquals("加拉里亚|江边的晚霞|版主  真好看", shown(PaiDetailActivity.class, new Intent().putExtra("id", "1")));
        assertEquals("美食|巷口的生煎|出差吃到的烤鸭", shown(PaiTagActivity.class, new Intent().putExtra("tag_id", "2")));
        assertEquals("本周热门|巷口的生煎  2|江边的晚霞  1", shown(Pai_WeekorMonthHotWithChooseActivity.class, new Intent().putExtra("type", 1)));
        SpUtils.getInstance().putFloat("latitude", 39.9f);
        SpUtils.getInstance().putFloat("longitude", 116.4f);
        assertEquals("附近|出差吃到的烤鸭  0.0km|巷口的生煎  1061.9km|江边的晚霞  1067.1km", shown(PaiNearActivity.class, new Intent()));
    }
}
