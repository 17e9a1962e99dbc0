/*
 * Drives phone registration under Robolectric against the `server` and helpers inherited from
 * ServerTestCase. The first test reuses one screen for three numbers in turn: one too short, one
 * already taken, one new. The second test reaches the same screen from the main screen's message
 * tab through LoginActivity. Robolectric only records the activities a screen starts, so each next
 * screen is built by hand from that recorded Intent. The code typed on the fill screen is read
 * from `server.codes` under the phone number, so it is the one the server issued.
 */
package com.galraria.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galraria.forum.MainTabActivity;
import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.LoginFailDialog;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.utilslibrary.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegistIdentifyPhoneActivityTest extends ServerTestCase {

    /** A short number is refused on the screen, a taken one by the server (offering login), a new one gets a code and registers. */
    @Test
    public void registerChecksPhone() throws Exception {
        // setup() drives create, start and resume, so the views can be looked up and clicked at
        // once.
        Activity activity = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        // Seven digits: the warning text is asserted right after the click, so it must be set
        // during the click itself.
        phone.setText("1380000");
        activity.findViewById(R.id.next).performClick();
        assertEquals("请输入正确的手机号", ((TextView) activity.findViewById(R.id.warningview)).getText().toString());
        // Runs any main-looper work left by the refused attempt before the same field is reused.
        shadowOf(Looper.getMainLooper()).idle();

        phone.setText("13800000000");
        activity.findViewById(R.id.next).performClick();
        // The taken-number reply shows up only after the click returns, so the test polls for the
        // dialog instead of asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginFailDialog);
        LoginFailDialog dialog = (LoginFailDialog) ShadowDialog.getLatestDialog();
        assertEquals("该账号已被注册", dialog.getContentTextView().getText().toString());
        dialog.getCancelButton().performClick();
        // A number found registered must not get a code, so the code map stays empty.
        assertTrue(server.codes.isEmpty());

        phone.setText("13700000000");
        activity.findViewById(R.id.next).performClick();
        // peek leaves the recorded Intent in place; the next line consumes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("13700000000", next.getStringExtra("regist_phone"));
        // The fill screen gets the very Intent that was started, so `regist_phone` reaches it.
        Activity fill = Robolectric.buildActivity(RegistFillCodeActivity.class, next).setup().get();
        ((EditText) fill.findViewById(R.id.et_code)).setText(server.codes.get("13700000000"));
        ((EditText) fill.findViewById(R.id.et_username)).setText("newcomer");
        ((EditText) fill.findViewById(R.id.et_password)).setText("pass-1");
        fill.findViewById(R.id.btn_submit).performClick();
        // The fill screen finishing marks the end of registration; the user name is then read from
        // the LoginManager singleton.
        waitFor(fill::isFinishing);
        assertEquals("newcomer", LoginManager.getInstance().getUserName());
    }

    /** Registering from the message tab's login, with the main screen open, leaves the new user logged in. */
    @Test
    public void registerFromMainTabStaysLoggedIn() throws Exception {
        // Stored before MainTabActivity is created, so the value is already in place for its first
        // lifecycle calls.
        SpUtils.getInstance().putBoolean("checkIsAgreePrivacyPolicy", true);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // UserManager's base setting is filled only after start, so the tab is tapped once it
        // exists.
        waitFor(() -> UserManager.getInstance().getBaseSetting() != null);
        tab(main, "message").performClick();
        // The message tab, tapped while logged out, started LoginActivity; that Intent builds the
        // login screen.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.regist).performClick();
        Activity phone = Robolectric.buildActivity(RegistIdentifyPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13700000001");
        phone.findViewById(R.id.next).performClick();
        waitFor(() -> shadowOf(phone).peekNextStartedActivity() != null);
        Activity fill = Robolectric.buildActivity(RegistFillCodeActivity.class, shadowOf(phone).getNextStartedActivity()).setup().get();
        ((EditText) fill.findViewById(R.id.et_code)).setText(server.codes.get("13700000001"));
        ((EditText) fill.findViewById(R.id.et_username)).setText("newcomer");
        ((EditText) fill.findViewById(R.id.et_password)).setText("pass-1");
        fill.findViewById(R.id.btn_submit).performClick();
        // Waits for both the finish and the base setting, so the user name is checked only after
        // both are in place.
        waitFor(() -> fill.isFinishing() && UserManager.getInstance().getBaseSetting() != null);
        assertEquals("newcomer", LoginManager.getInstance().getUserName());
    }
}
