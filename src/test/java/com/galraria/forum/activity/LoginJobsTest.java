/*
 * Drives the login screen under Robolectric against the server that ServerTestCase provides. The
 * first test logs two accounts in one after the other, logging out between them. The next login
 * screen should then prefill the newer account, and its dropdown should list both, newest first,
 * to refill the fields or delete an account. The second test changes the server's setting by
 * reflection and reaches login from the main screen's message tab. It then checks where the
 * third-party button, a posted third-party login event, the forget link and login mode 2 lead.
 * Each step reads the saved accounts and login state that the step before it left.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.activity.login.FindPasswordByPhoneActivity;
import com.galraria.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.event.webview.login.ThirdLoginEvent;
import com.galraria.forum.fragment.LoginWxFragment;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.AccountDeleteDialog;
import com.galraria.server.ForumServer;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The login screen's saved accounts, third-party sign-in, find password and the WeChat login mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends ServerTestCase {

    /**
     * goToLogin starts the screen from the application context, so the intent is taken from the
     * application's shadow, not from an activity; setup() runs create, start and resume so the
     * views exist.
     */
    private static Activity openLogin() {
        AdJumpHelper.goToLogin();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Reads an EditText's current text by id, used to see what the screen prefilled.
     */
    private static String field(Activity login, int id) {
        return ((EditText) login.findViewById(id)).getText().toString();
    }

    @Test
    public void savedAccountsRefillAndDelete() throws Exception {
        // The second account logged in is the newest, so it is the one expected in the fields and
        // at the top of the dropdown.
        String[][] users = {{"galraria", "123456"}, {"moderator", "mod-pass"}};
        for (String[] u : users) {
            Activity login = openLogin();
            ((EditText) login.findViewById(R.id.username)).setText(u[0]);
            ((EditText) login.findViewById(R.id.password)).setText(u[1]);
            login.findViewById(R.id.btn_login).performClick();
            // A successful login finishes the screen; waiting for that means the account has been
            // stored before logout runs.
            waitFor(login::isFinishing);
            LoginManager.getInstance().logout();
            Thread.sleep(5); // saved accounts are ordered by their time
        }
        Activity login = openLogin();
        // After the loop the newest account, moderator, fills both fields, password included.
        assertEquals("moderator", field(login, R.id.username));
        assertEquals("mod-pass", field(login, R.id.password));

        login.findViewById(R.id.rl_drop).performClick();
        PopupWindow dropdown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = dropdown.getContentView().findViewById(R.id.id_list_dir);
        // A ListView creates its row views only during layout, so the popup's list is measured
        // (800 wide, height at most 800) and laid out by hand; without this getChildAt would find
        // no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        // texts joins the rows' texts, each followed by '|': newest account first.
        assertEquals("moderator|galraria|", texts(list));
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();
        // Row 1 is galraria; its first child refills both fields with that account.
        assertEquals("galraria", field(login, R.id.username));
        assertEquals("123456", field(login, R.id.password));

        ((ViewGroup) list.getChildAt(1)).getChildAt(1).performClick();
        // The row's second child is the delete control, which asks for confirmation in an
        // AccountDeleteDialog before removing anything.
        AccountDeleteDialog confirm = (AccountDeleteDialog) ShadowDialog.getLatestDialog();
        confirm.getConfirmButton().performClick();
        // Deleting the account shown in the fields clears both fields; joining them checks both
        // are empty in one assertion.
        assertEquals("", field(login, R.id.username) + field(login, R.id.password));
        assertEquals(1, CacheCleaner.getLoginAccounts().size());
        assertEquals("moderator", CacheCleaner.getLoginAccounts().get(0).getUserName());
    }

    @Test
    public void thirdPartyFindPasswordAndWeChatMode() throws Exception {
        // The server's private JSON store is reached by reflection, so bind mode 1 is in place
        // before the app loads its settings.
        java.lang.reflect.Field db = ForumServer.class.getDeclaredField("db");
        db.setAccessible(true);
        ((JSONObject) db.get(server)).getJSONObject("setting").put("third_login_bind_mode", 1);
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        waitFor(() -> UserManager.getInstance().getBaseSetting() != null);
        tab(main, "message").performClick(); // the message tab asks for a login
        // The login screen is built from the intent the message tab started on the main activity.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        login.findViewById(R.id.btn_qq).performClick();
        // Running the main looper's pending tasks lets the toast posted by the click be shown
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("QQ sign-in is not available", ShadowToast.getTextOfLatestToast());

        // The event stands for a finished third-party authorization; with bind mode 1 the screen
        // answers it by starting phone binding with the open id.
        MyApplication.getBus().post(new ThirdLoginEvent("from_login", "qq", "qq-openid-9", "", "新朋友"));
        // peek leaves the intent in place, so the next line can still take it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(ThirdLoginBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-openid-9", bind.getStringExtra("third_login_open_id"));

        login.findViewById(R.id.forget).performClick();
        assertEquals(FindPasswordByPhoneActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        Object system = ConfigProvider.getInstance(login).getConfig().getOther_setting().getSystem();
        // login_mode is a field of the config object from ConfigProvider.getInstance; a new login
        // screen built while it is 2 hosts LoginWxFragment in fl_container.
        ReflectionHelpers.setField(system, "login_mode", 2);
        try {
            Activity wx = openLogin();
            assertTrue(((LoginActivity) wx).getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof LoginWxFragment);
        } finally {
            // Put back to 1 whether or not the assertion passed, so later screens built from this
            // config object read mode 1.
            ReflectionHelpers.setField(system, "login_mode", 1);
        }
    }
}
