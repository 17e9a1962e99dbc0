/*
 * Checks ShareGroupActivity against the local server and the chat client. A single-choice screen
 * loads the groups, and each row tap opens a confirm dialog. The send is refused while chat is
 * logged out; once MainTabActivity has logged chat in, confirming sends the shared title and link
 * into the group's conversation and closes the screen. The same intent with isMultiChoose then
 * hands the picked group back as the screen's result instead of sending.
 */
package com.galraria.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.base.BaseFragment2;
import com.galraria.forum.entity.my.ChatRecentlysEntity;
import com.galraria.forum.entity.webview.ShareEntity;
import com.galraria.forum.wedgit.YcNineImageLayout.CustomDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.samluys.tablib.QFBottomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a group to share into, opened as the share sheet's 聊天 target opens it. */
@RunWith(RobolectricTestRunner.class)
public class ShareGroupActivityTest extends ServerTestCase {

    @Test
    public void pickOneToShareOrSeveralToReturn() throws Exception {
        login();
        // Cleared so the screen has to fetch the groups; the assertion after the wait shows that
        // the fetched list is kept in MyApplication.
        MyApplication.setGroupEntityList(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareGroupActivity.class)
                .putExtra("shareEntity", new ShareEntity("1", "城事杂谈", "http://x/forum/1", "", "", 6, 0, 0, 1, "galraria://forum?fid=1"));
        ShareGroupActivity activity = Robolectric.buildActivity(ShareGroupActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor(() -> texts(list).startsWith("骑行同好|2人|"));
        assertEquals("骑行同好", MyApplication.getGroupEntityList().get(0).getName());

        // In single choice, a row tap opens the confirm dialog naming the group and the shared
        // title.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CustomDialog send = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(send.getWindow().getDecorView()).startsWith("发送给:骑行同好|城事杂谈|"));
        // chat not logged in: nothing is sent
        send.getConfirmButton().performClick();
        // A refused send shows the toast and leaves the screen open.
        assertEquals("聊天未登录,无法发送", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the main screen logs chat in; 发送 then sends the title and link to the group and closes
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Building the main screen starts the chat login; the wait covers its round trip.
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        assertTrue(activity.isFinishing());
        // The group's conversation key is group_1; the body is the title, a space and the link.
        EMMessage sent = EMClient.getInstance().chatManager().getAllConversations().get("group_1").getLastMessage();
        assertEquals("城事杂谈 http://x/forum/1 GroupChat", sent.getBody().getMessage() + " " + sent.getChatType());
        tab(main, "message").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The message tab's fragment is a BaseFragment2; the first item of its list's adapter
        // describes the group_1 conversation with the sent text.
        View chats = ((BaseFragment2) ((QFBottomTabLayout) main.findViewById(R.id.bottomTabLayout)).getCurrentFragment()).getContentView();
        assertEquals("group_1  0  城事杂谈 http://x/forum/1", ((ListView) chats.findViewById(R.id.listView)).getAdapter().getItem(0));

        // multi-choice: the kept list shows at once, the pick goes back as "entity"
        ShareGroupActivity multi = Robolectric.buildActivity(ShareGroupActivity.class, intent.putExtra("isMultiChoose", true)).setup().get();
        RecyclerView rows = multi.findViewById(R.id.recyclerView);
        // Only idling, no wait: the group list kept from the first screen is shown without a
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The title reads 完成 with the number picked; the '|' that texts appends is stripped.
        assertEquals("完成(1)", texts(multi.findViewById(R.id.tv_right_title)).replace("|", ""));
        multi.findViewById(R.id.tv_right_title).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
        ChatRecentlysEntity picked = (ChatRecentlysEntity) shadowOf(multi).getResultIntent().getSerializableExtra("entity");
        assertEquals("骑行同好", picked.getList().get(0).getNickname());
    }
}
