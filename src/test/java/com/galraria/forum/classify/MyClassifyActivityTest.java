package com.galraria.forum.classify;

import static com.galraria.forum.classify.ClassifyHomeFragmentTest.data;
import static com.galraria.forum.classify.ClassifyHomeFragmentTest.list;
import static com.galraria.forum.classify.ClassifyHomeFragmentTest.next;
import static com.galraria.forum.classify.ClassifyHomeFragmentTest.shown;
import static com.galraria.forum.classify.ClassifyHomeFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.classify.dialog.CongratsDialog;
import com.galraria.forum.classify.fragment.ClassifyManagerFragment;
import com.galraria.forum.wedgit.dialog.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in user's classified screens, each opened from its link, against the forum server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyClassifyActivityTest extends ServerTestCase {

    /** The screen a galraria:// link opens, as the manifest resolves it. */
    private static ActivityController<? extends Activity> link(String link, String... extra) throws Exception {
        // At most one int extra is set: extra[0] is the key and extra[1] must parse as an int. Any
        // further arguments are ignored, and passing only a key fails on the missing value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        if (extra.length > 0) {
            intent.putExtra(extra[0], Integer.parseInt(extra[1]));
        }
        // The link is routed through the manifest's intent filters rather than a named class, and
        // setup then runs create, start and resume.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }

    /** The list row that shows text. */
    private static View row(View root, String text) {
        View v = root;
        // Later matches replace earlier ones, so the last touchable whose text holds the title
        // followed by | wins. The separator means the title must end where an entry ends.
        for (View found : root.getTouchables()) {
            if (texts(found).contains(text + "|")) {
                v = found;
            }
        }
        // Climbs from the match to the RecyclerView's direct child, the item view that long clicks
        // and visibility checks act on.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private JSONObject info(int id) {
        // Reads the infos array from the server's JSON. get throws NoSuchElementException if no
        // entry has that info_id.
        return (JSONObject) data(server).getJSONObject("classify").getJSONArray("infos").stream()
                .filter(i -> ((JSONObject) i).getIntValue("info_id") == id).findFirst().get();
    }

    @Test
    public void myPostsTabsAndFirstPublishDialog() throws Exception {
        Activity signedOut = link("galraria://myclassify").get();
        assertTrue(signedOut.isFinishing());
        assertEquals("com.galraria.forum.activity.LoginActivity", shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());

        login();
        // The new_refresh value 3 is the count the first-publish dialog then reports.
        ActivityController<? extends Activity> controller = link("galraria://myclassify", "new_refresh", "3");
        Activity my = controller.get();
        CongratsDialog dialog = (CongratsDialog) ShadowDialog.getLatestDialog();
        assertEquals("首次发布赠送3次刷新", dialog.getContentText().getText().toString());
        dialog.getConfirmButton().performClick();
        // Cycling the screen through pause and resume before the check shows that the dismissal
        // outlasts a resume.
        controller.pause().resume();
        assertFalse(dialog.isShowing());
        // opens on 展示中 (TAB_POSITION 1), the counts come with the list
        assertTrue(list(my, R.id.rv_content, 2).contains("审核中(1)|显示中(2)|未支付(1)|已过期(1)|"));
        assertTrue(shown(my.getWindow().getDecorView()).matches("(?s).*九成新手机转让.*二手平板电脑.*"));
    }

    @Test
    public void manageSheet() throws Exception {
        login();
        FragmentActivity my = (FragmentActivity) link("galraria://myclassify").get();
        list(my, R.id.rv_content, 2);
        row(my.getWindow().getDecorView(), "二手平板电脑").performLongClick();
        // sheet counts a manager fragment only once its view exists, so this waits for the sheet
        // to be laid out and not just added.
        waitFor(() -> sheet(my) != null);
        assertTrue(shown(sheet(my).getView()).startsWith("刷新||置顶||成交||下架||取消|"));
        tap(sheet(my).getView(), "刷新");
        waitFor(() -> "刷新次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        tap(sheet(my).getView(), "置顶");
        waitFor(() -> "未支付,置顶未生效".equals(ShadowToast.getTextOfLatestToast()));
        // The refused pin must leave the server's top flag for info 5 at 0.
        assertEquals(0, info(5).getIntValue("top"));

        row(my.getWindow().getDecorView(), "九成新手机转让").performLongClick();
        waitFor(() -> sheet(my) != null);
        assertTrue(shown(sheet(my).getView()).startsWith("刷新|剩余2次可用|已置顶||成交||下架||取消|"));
        tap(sheet(my).getView(), "刷新");
        waitFor(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The sheet offered 2 refreshes left for info 1, and one successful refresh leaves 1.
        assertEquals(1, info(1).getIntValue("refresh_left"));

        row(my.getWindow().getDecorView(), "九成新手机转让").performLongClick();
        waitFor(() -> sheet(my) != null);
        tap(sheet(my).getView(), "成交");
        // Marking the post done must show the done badge on its row and set done to 1 on the
        // server. The next sheet then reads 已成交.
        waitFor(() -> row(my.getWindow().getDecorView(), "九成新手机转让").findViewById(R.id.iv_done).getVisibility() == View.VISIBLE);
        assertEquals(1, info(1).getIntValue("done"));
        row(my.getWindow().getDecorView(), "九成新手机转让").performLongClick();
        waitFor(() -> sheet(my) != null && shown(sheet(my).getView()).contains("已成交|"));
        tap(sheet(my).getView(), "下架");
        // Taking the post down drops the showing count from 2 to 1 and removes its row.
        waitFor(() -> shown(my.getWindow().getDecorView()).contains("显示中(1)|"));
        assertFalse(shown(my.getWindow().getDecorView()).contains("九成新手机转让|"));
    }

    @Test
    public void manageSheetClosesWhenTheScreenIsRecreated() throws Exception {
        login();
        ActivityController<? extends Activity> controller = link("galraria://myclassify");
        list(controller.get(), R.id.rv_content, 2);
        row(controller.get().getWindow().getDecorView(), "二手平板电脑").performLongClick();
        waitFor(() -> sheet((FragmentActivity) controller.get()) != null);
        controller.recreate(); // a rotation: the system brings the sheet back without its host's handler
        // Passes only once the restored sheet has no view, meaning it was closed after the
        // recreate.
        waitFor(() -> sheet((FragmentActivity) controller.get()) == null);
    }

    private static ClassifyManagerFragment sheet(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassifyManagerFragment && f.getView() != null) {
                return (ClassifyManagerFragment) f;
            }
        }
        return null;
    }

    @Test
    public void detailCollectAndShare() throws Exception {
        login();
        Activity detail = link("galraria://classifydetail?info_id=3").get();
        // The progress bar going to GONE marks that title, contact and view count have loaded.
        waitFor(() -> detail.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertTrue(shown(detail.getWindow().getDecorView()).contains("周五去省城|顺风车\n电话:13900000003\n浏览:31|"));
        detail.findViewById(R.id.rl_collect).performClick();
        waitFor(() -> detail.findViewById(R.id.imv_collect).isSelected());
        // A second screen for the same info_id must show the collected state from the server.
        // Un-collecting there clears it and shows a toast.
        Activity again = link("galraria://classifydetail?info_id=3").get();
        waitFor(() -> again.findViewById(R.id.imv_collect).isSelected());
        again.findViewById(R.id.rl_collect).performClick();
        waitFor(() -> !again.findViewById(R.id.imv_collect).isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.icon_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
    }

    @Test
    public void collectionOpensAndRemoves() throws Exception {
        login();
        Activity collection = link("galraria://classifycollection").get();
        assertTrue(list(collection, R.id.recyclerView, 1).contains("实木书桌低价出|"));
        tap(collection.getWindow().getDecorView(), "实木书桌低价出");
        // Tapping a collection row opens the detail link for its info_id, here 2.
        assertEquals("galraria://classifydetail?info_id=2", shadowOf(collection).getNextStartedActivity().getDataString());
        // A long click removes the collection, and the server's collects array must end up empty.
        row(collection.getWindow().getDecorView(), "实木书桌低价出").performLongClick();
        waitFor(() -> !shown(collection.getWindow().getDecorView()).contains("实木书桌低价出|"));
        assertTrue(data(server).getJSONObject("classify").getJSONArray("collects").isEmpty());
    }

    @Test
    public void spending() throws Exception {
        login();
        Activity consume = link("galraria://classifyconsume").get();
        // Each spending entry reads as type and title, then time, then a negative amount. The 5.00
        // pin charge is listed before the 2.00 publish charge.
        assertTrue(list(consume, R.id.rv_content, 1).contains("我的消费|置顶:九成新手机转让|2023-11-14 23:20|-5.00|发布:旧手机壳一批|2023-11-14 23:03|-2.00|"));
    }
}
