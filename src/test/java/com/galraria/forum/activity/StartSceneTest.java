package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galraria.forum.ServerTestCase;
import com.mob.moblink.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** MobLink scenes restored into the start screen open their screens with the id each carries. */
@RunWith(RobolectricTestRunner.class)
public class StartSceneTest extends ServerTestCase {

    @Test
    public void eachScenePathOpensItsScreenWithItsId() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartActivity splash = (StartActivity) StartActivityTest.launch(true);
        while (shadowOf(splash).getNextStartedActivity() != null) {
            // what the splash opened on its own
        }
        // path, param key, param value, opened screen (package com.galraria.forum.), extra key it reads
        Object[][] scenes = {
                {"/qianfan/startapp", null, null, null, null},
                {"/qianfan/webview", "url", "http://127.0.0.1/page/agreement", "activity.WebviewActivity", "url"},
                {"/qianfan/thread", "tid", "3", "activity.Forum.PostActivity", "tid"},
                {"/qianfan/threadforum", "fid", "2", "activity.Forum.ForumPlateActivity", "fid"},
                {"/qianfan/todayhot", null, null, "activity.Forum.HomeHotActivity", null},
                {"/qianfan/activity", null, null, "activity.HomeActivityActivity", null},
                {"/qianfan/allforum", null, null, "activity.Forum.Forum_AllActivity", null},
                {"/qianfan/envelopelist", null, null, "activity.My.RedPacketListActivity", null},
                {"/qianfan/forumCompose", null, null, "activity.Forum.ForumPublishActivity", null},
                {"/qianfan/friendmeet", null, null, "activity.Pai.PaiFriendMeetActivity", null},
                {"/qianfan/friendrecommend", null, null, "activity.Pai.PaiFriendActivity", null},
                {"/qianfan/group", "gid", "4", "activity.Chat.JoinGroupConfirmActivity", "gid"},
                {"/qianfan/localCompose", null, null, "activity.Pai.PaiPublishActivity", null},
                {"/qianfan/locallist", null, null, "MainTabActivity", "toggle_pai"},
                {"/qianfan/paihot", "type", 1, "activity.Pai.Pai_WeekorMonthHotWithChooseActivity", "type"},
                {"/qianfan/side", "sid", "5", "activity.Pai.PaiDetailActivity", "id"},
                {"/qianfan/sidetag", "tid", "6", "activity.Pai.PaiTagActivity", "tag_id"},
                {"/qianfan/user", "uid", "1", "activity.My.PersonHomeActivity", "uid"},
                {"/qianfan/zhuanti", "id", 2, "activity.HomeSpecialTopicActivity", "sid"},
        };
        for (Object[] s : scenes) {
            Scene scene = new Scene();
            scene.path = (String) s[0];
            scene.params = new HashMap<>();
            if (s[1] != null) {
                scene.params.put((String) s[1], s[2]);
            }
            splash.onReturnSceneData(scene);
            splash.finishWithScene();
            Intent opened = shadowOf(splash).getNextStartedActivity();
            if (s[3] == null) {
                assertNull(opened);
                continue;
            }
            assertEquals(s[0] + "", "com.galraria.forum." + s[3], opened.getComponent().getClassName());
            if (s[4] != null) {
                assertEquals(s[0] + "", s[2] == null ? "true" : "" + s[2], "" + opened.getExtras().get((String) s[4]));
            }
        }
    }
}
