/*
 * Signs in by SMS code against the in-process server. It follows the login screen's SMS link,
 * requests a code for a phone number, and enters the code the server recorded for that number.
 * Success shows as the stored uid and the start of the main tab.
 */
package com.galraria.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.ServerTestCase;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSmsActivityTest extends ServerTestCase {

    @Test
    public void loginWithSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_sms_login).performClick();
        // The SMS screen is built from the intent the login screen started.
        Activity activity = Robolectric.buildActivity(LoginSmsActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.findViewById(R.id.tv_phone).getVisibility() == View.GONE);
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000000");
        activity.findViewById(R.id.tv_get_message).performClick();
        // The resend countdown text shows the code request succeeded; only then does the server
        // hold a code for the number.
        waitFor(() -> ((TextView) activity.findViewById(R.id.tv_get_message)).getText().toString().endsWith("秒后重获"));
        ((EditText) activity.findViewById(R.id.et_check_sms)).setText(server.codes.get("13800000000"));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        // uid 1 is the account the server links to this phone number.
        assertEquals(1, LoginManager.getInstance().getUid());
        assertEquals("com.galraria.forum.MainTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
