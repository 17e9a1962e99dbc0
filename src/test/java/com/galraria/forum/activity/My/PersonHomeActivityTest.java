package com.galraria.forum.activity.My;

import static com.galraria.forum.activity.PlainScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galraria.forum.activity.My.mypai.PaiMessageActivity;
import com.galraria.forum.activity.Pai.PaiFriendMeetActivity;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user's home by uid; then, signed in, the user's own red packets, pai messages and encounters. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeActivityTest {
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

    @Test
    public void homeAndOwnLists() throws Exception {
        assertEquals("加拉里亚|常驻居民|江边的晚霞|出差吃到的烤鸭", shown(PersonHomeActivity.class, new Intent().putExtra("uid", "1")));
        new RequestClient<UsersEntity>().login("galraria", "123456", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                LoginManager.getInstance().setUser(response.getData());
            }
        });
        for (int i = 0; i < 200 && !LoginManager.getInstance().isLogin(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("我的红包|签到红包  0.88|新人红包  5.00", shown(RedPacketListActivity.class, new Intent()));
        assertEquals("消息|版主  真好看|版主  馋了", shown(PaiMessageActivity.class, new Intent().putExtra("type", 1)));
        assertEquals("遇见|版主  版主", shown(PaiFriendMeetActivity.class, new Intent()));
    }
}
