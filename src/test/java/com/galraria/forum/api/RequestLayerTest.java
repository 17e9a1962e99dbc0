package com.galraria.forum.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.QfAdEntity;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.entity.home.BaseSettingEntity;
import com.galraria.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galraria.forum.util.json.JsonParser;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** The request classes against the forum server stand-in; answers arrive on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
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

    private static <T> T await(AtomicReference<T> box) throws InterruptedException {
        for (int i = 0; i < 500 && box.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box.get();
    }

    @Test
    public void settingsLoginAndFavor() throws Exception {
        AtomicReference<BaseSettingEntity> setting = new AtomicReference<>();
        new SettingApi<BaseSettingEntity>().getBaseSetting(new ResultCallback2<BaseSettingEntity>() {
            @Override
            public void onSuccess(BaseSettingEntity response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                setting.set(response);
            }
        });
        BaseSettingEntity s = await(setting);
        assertEquals(0, s.getData().getLogin_status());
        QfAdEntity ad = JsonParser.parseObject(s.getData().getStart_ad().get(0).getData(), QfAdEntity.class);
        assertEquals(ApiUrls.baseUrl + "img/start_ad.png", ad.getAttach().get(0).getUrl());

        AtomicReference<UsersEntity> wrong = new AtomicReference<>(), right = new AtomicReference<>();
        new RequestClient<UsersEntity>().login("galraria", "nope", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                wrong.set(response);
            }
        });
        assertEquals("密码错误", await(wrong).getText());
        new RequestClient<UsersEntity>().login("13800000000", "123456", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                right.set(response);
            }
        });
        assertEquals(1, await(right).getData().getUid());
        LoginManager.getInstance().setUser(right.get().getData());

        AtomicReference<SimpleReplyEntity> favor = new AtomicReference<>();
        new ForumListApi<SimpleReplyEntity>().collectForum("1", 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                favor.set(response);
            }
        });
        assertEquals(0, await(favor).getRet());
        AtomicReference<ModuleDataEntity> plate = new AtomicReference<>();
        new ForumListApi<ModuleDataEntity>().requestPlateData(1, 5, "1", 0, 0, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                plate.set(response);
            }
        });
        ModuleDataEntity.DataEntity data = await(plate).getData();
        assertEquals(1, data.getExt().getForum().getIsfavor());
        assertEquals(2, data.getFeed().size());
        assertEquals("老街新开的面馆", ((JSONObject) data.getFeed().get(0).getData()).getString("title"));
    }
}
