/*
 * A Robolectric test of the user centre fragment hosted in a plain FragmentActivity with "is_left"
 * set, run against ForumServer. It fetches the centre as a guest and waits for the login entry and
 * menu rows. It then logs in and waits for the same view to show the user's name, title and coins
 * in place of the login entry.
 */
package com.galraria.forum.fragment.my;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galraria.forum.ServerTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The user centre in the left drawer, loaded from the server and shown through InfoFlowAdapter's cells. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterFragmentTest extends ServerTestCase {

    @Test
    public void guestThenLoggedInUser() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_left", true);
        MyCenterFragment fragment = MyCenterFragment.newInstance(args);
        // commitNow() attaches the fragment at once, so getView() below returns its view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // as MainTabActivity does when its drawer opens
        fragment.fetchUserCenter();
        View root = fragment.getView();
        waitFor(() -> texts(root).contains("登录/注册|"));
        waitFor(() -> texts(root).contains("我的收藏|"));
        waitFor(() -> texts(root).contains("意见反馈|"));

        // No second fetchUserCenter() call follows the login, yet the same view changes. The
        // fragment picks up the login by itself.
        login();
        waitFor(() -> texts(root).contains("加拉里亚|"));
        waitFor(() -> texts(root).contains("常驻居民|"));
        // The coin count and its label are in one view, separated by a newline.
        waitFor(() -> texts(root).contains("58\n金币|"));
        assertFalse(texts(root).contains("登录/注册|"));
    }
}
