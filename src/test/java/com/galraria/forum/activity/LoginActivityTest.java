/*
 * Drives the password login screen, started through AdJumpHelper.goToLogin and built from the
 * intent that call captured. A wrong password must show a snackbar and leave LoginManager logged
 * out. The right password must log in as uid 1, finish the screen and start MainTabActivity.
 */
package com.galraria.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.util.AdJumpHelper;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ServerTestCase {

    @Test
    public void loginWithPassword() throws Exception {
        AdJumpHelper.goToLogin();
        // Robolectric records the started intent without launching it, so the screen is built from
        // that recorded intent.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText("galraria");
        EditText password = activity.findViewById(R.id.password);
        password.setText("654321");
        activity.findViewById(R.id.btn_login).performClick();
        // The snackbar view exists only after the server's reply has been handled, so the test
        // waits for it to appear before reading its text.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        assertEquals("密码错误", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        assertFalse(LoginManager.getInstance().isLogin());

        password.setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        // A successful login finishes the screen, so the test waits for that before checking the
        // stored uid and the next activity.
        waitFor(activity::isFinishing);
        assertEquals(1, LoginManager.getInstance().getUid());
        assertEquals("com.galraria.forum.MainTabActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
