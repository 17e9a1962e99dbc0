/*
 * Drives several list screens against the in-process test server and compares what each one shows
 * with the data the server holds for the extras it is given. The shown helper builds each activity
 * from a bare intent and waits until its list has an adapter. It then flattens the toolbar title
 * and every adapter item into one '|'-joined string. The radar screen needs coordinates stored
 * before it opens, and the message screen runs only after login, so the order of steps in the test
 * matters.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Chat.JoinGroupConfirmActivity;
import com.galraria.forum.activity.Chat.RadarActivity;
import com.galraria.forum.activity.Forum.HomeHotActivity;
import com.galraria.forum.activity.Forum.PostActivity;
import com.galraria.forum.activity.My.PersonHomeActivity;
import com.galraria.forum.activity.My.mypai.PaiMessageActivity;
import com.galraria.forum.activity.Pai.PaiTagActivity;
import com.miterix.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plain screens show what the server holds for the extras they are given; then, signed in, the user's own lists. */
@RunWith(RobolectricTestRunner.class)
public class PlainDetailActivityTest extends ServerTestCase {

    /** Opens the screen, waits for its request, and reads what it shows: "title|row|row...". */
    private static String shown(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // setClass overwrites any component on the passed intent, so callers pass a plain Intent
        // holding only extras; setup() runs the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // The adapter appears only once the screen's request has returned; reading earlier would
        // see no rows at all.
        waitFor(() -> list.getAdapter() != null);
        StringBuilder s = new StringBuilder(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ListAdapter rows = list.getAdapter();
        // Each item is appended through its toString, so the expected strings depend on how each
        // item type prints; a title with two items gives "title|a|b", and an empty list yields
        // just the title.
        for (int i = 0; i < rows.getCount(); i++) {
            s.append('|').append(rows.getItem(i));
        }
        return s.toString();
    }

    @Test
    public void screensShowTheirServerData() throws Exception {
        assertEquals("周末江边骑行路线|全程二十公里|城事杂谈", shown(PostActivity.class, new Intent().putExtra("tid", "12")));
        // startsWith rather than equals, because only the first two hot threads are pinned and
        // further rows may follow.
        assertTrue(shown(HomeHotActivity.class, new Intent()).startsWith("今日热门|周末江边骑行路线|晨雾里的老桥|"));
        assertEquals("骑行同好|周末一起去江边骑车|2人", shown(JoinGroupConfirmActivity.class, new Intent().putExtra("gid", 1)));
        assertEquals("美食|参与的人|巷口的生煎|出差吃到的烤鸭", shown(PaiTagActivity.class, new Intent().putExtra("tag_id", "2")));
        assertEquals("加拉里亚|常驻居民|江边的晚霞|出差吃到的烤鸭", shown(PersonHomeActivity.class, new Intent().putExtra("uid", "1")));
        // Coordinates go into shared preferences before the radar opens, so the screen's request
        // can carry them.
        SpUtils.getInstance().putFloat("latitude", 31.3f);
        SpUtils.getInstance().putFloat("longitude", 121.52f);
        assertEquals("雷达|版主|加拉里亚", shown(RadarActivity.class, new Intent()));

        // Login comes last: every screen above runs as a guest, while the message list needs a
        // signed-in user.
        login();
        assertEquals("消息|版主  真好看|版主  馋了", shown(PaiMessageActivity.class, new Intent().putExtra("type", 1)));
    }
}
