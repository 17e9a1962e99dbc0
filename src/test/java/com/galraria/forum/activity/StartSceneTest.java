/*
 * Feeds each scene path, with its optional parameter, into the start screen and checks which
 * screen it opens and the extra that carries the id. A second test takes the group screen reached
 * from a scene through a guest tap, a signed-in join and a repeated join. The table test reuses
 * one start screen for every row. After draining the intents the screen started on its own, each
 * row calls onReturnSceneData and then finishWithScene, and reads the single intent that follows.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Chat.ShareGroupActivity;
import com.mob.moblink.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** MobLink scenes restored into the start screen open their screens with the id each carries. */
@RunWith(RobolectricTestRunner.class)
public class StartSceneTest extends ServerTestCase {

    @Test
    public void eachScenePathOpensItsScreenWithItsId() throws Exception {
        // All four start permissions are granted, so the start screen does not stop at the
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.INTERNET",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        StartActivity splash = (StartActivity) StartActivityTest.launch(true);
        // Draining the queue empties it, so each later read sees only the intent that the current
        // scene produced.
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
        // Parameter values go into params as written, a String in most rows and an Integer for
        // paihot and zhuanti; the ""+ comparison below treats both the same.
        for (Object[] s : scenes) {
            Scene scene = new Scene();
            scene.path = (String) s[0];
            scene.params = new HashMap<>();
            if (s[1] != null) {
                scene.params.put((String) s[1], s[2]);
            }
            // The scene is stored first, and finishWithScene then acts on it, so the two calls
            // must come in this order.
            splash.onReturnSceneData(scene);
            splash.finishWithScene();
            Intent opened = shadowOf(splash).getNextStartedActivity();
            if (s[3] == null) {
                // The startapp row opens nothing beyond the start screen itself.
                assertNull(opened);
                continue;
            }
            // The path is the assertion message, so a failure names its row.
            assertEquals(s[0] + "", "com.galraria.forum." + s[3], opened.getComponent().getClassName());
            if (s[4] != null) {
                // A row without a parameter value expects the extra "true", as with the main tab's
                // toggle_pai; otherwise the extra holds the value's string form, under a key that
                // may differ, e.g. the side scene's sid "5" comes back under "id".
                assertEquals(s[0] + "", s[2] == null ? "true" : "" + s[2], "" + opened.getExtras().get((String) s[4]));
            }
        }
    }

    /** The group scene's screen: a guest's join opens the login; signed in, the join raises the count and lists the group in 我的群组; a second join is refused. */
    @Test
    public void groupSceneJoinsTheSignedInUser() throws Exception {
        Activity group = DatingTest.openScene("/qianfan/group", "gid", "2");
        ListView rows = group.findViewById(R.id.list);
        // The second row is the member count, 1 before anyone joins here.
        waitFor(() -> texts(rows).equals("每周三晚上沿江慢跑|1人|"));
        View join = DatingTest.find(group.getWindow().getDecorView(), "加入群组");
        DatingTest.tap(join);
        // As a guest, the join tap starts the login screen instead of joining.
        assertEquals(LoginActivity.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());

        login();
        DatingTest.tap(join);
        // After login the same tap joins, and the count goes from 1 to 2.
        waitFor(() -> texts(rows).equals("每周三晚上沿江慢跑|2人|"));
        assertEquals("已加入群组", ShadowToast.getTextOfLatestToast());
        // The group list screen opened here shows the joined group with its updated count.
        ShareGroupActivity mine = Robolectric.buildActivity(ShareGroupActivity.class, new Intent(group, ShareGroupActivity.class)).setup().get();
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).contains("江边夜跑|2人|"));

        DatingTest.tap(join);
        // A second join is refused with a toast, and the count stays at 2.
        waitFor(() -> "你已加入该群组".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("每周三晚上沿江慢跑|2人|", texts(rows));
    }
}
