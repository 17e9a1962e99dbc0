/*
 * Tests the user centre's settings paths against the test server: profile editing, the profile's
 * next-step button, verifying and rebinding the phone, the privacy options with and without
 * membership, and a remark name set from a person's home. fromSettings puts MyCenterFragment into
 * a bare FragmentActivity, taps its settings entrance and follows one SettingActivity row; next
 * checks and builds whatever screen was started last. Answers from the server arrive
 * asynchronously, so the tests wait on what the screens show instead of asserting at once. Screens
 * that return results are driven by hand: the test builds the started screen, acts in it, and
 * hands its result back with receiveResult. Most tests start with a login, one with a fresh
 * registration.
 */
package com.galraria.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galraria.forum.R;
import com.galraria.forum.ServerTestCase;
import com.galraria.forum.activity.Setting.SettingActivity;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.photo.PhotoActivityTest;
import com.galraria.forum.fragment.my.MyCenterFragment;
import com.galraria.forum.service.UpLoadService;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.GenderDialog;
import com.galraria.forum.wedgit.dialog.AvatarPickDialog;
import com.galraria.forum.wedgit.dialog.NicknameDialog;
import com.miterix.dbhelper.user.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The user centre's settings link: the profile, the bound phone, privacy; and the remark name from a person's home. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest extends ServerTestCase {

    /** The album holds one picture, made here, and no video. */
    public static class Album extends PhotoActivityTest.Images {
        /**
         * Set by editProfile before the provider is registered; query reads it, so it must hold
         * the picture's path before the album screen queries.
         */
        static String path;

        /**
         * Matches every query, so the provider needs registering just once per test.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // Only the images URI gets a row; a video or any other query gets an empty cursor with
            // the requested columns, which is why the album shows no video.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                // The row holds one value, matching a query that asks for a single column, since
                // MatrixCursor.addRow needs one value per column.
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }

    /** Opens the screen that from started last, after checking it is of that class (a link is resolved by the manifest). */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen is taken
        // once and the next call sees only later starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Resolving through the package manager handles both explicit intents and links that only
        // the manifest maps to a class.
        assertEquals(screen.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The user centre's top bar settings entrance, then a row of the settings screen. */
    private static <T extends Activity> T fromSettings(int row, Class<T> screen) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_left", true);
        MyCenterFragment center = MyCenterFragment.newInstance(args);
        // commitNow adds the fragment synchronously, so its view exists for the click on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        ((ViewGroup) center.getView().findViewById(R.id.rightView)).getChildAt(0).performClick();
        SettingActivity settings = next(host, SettingActivity.class);
        ListView list = settings.findViewById(R.id.list);
        // The view is null and position and id are both the row; row 0 leads to the profile and
        // row 1 to privacy, as the tests use them.
        list.performItemClick(null, row, row);
        return next(settings, screen);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editProfile() throws Exception {
        login();
        PersonDetailActivity detail = fromSettings(0, PersonDetailActivity.class);
        // Waits for the profile to arrive: tv_percent and the nickname are both filled from it.
        waitFor(() -> text(detail, R.id.tv_percent).equals("50") && text(detail, R.id.tv_nickname).length() > 0);
        assertEquals("加拉里亚", text(detail, R.id.tv_nickname));
        // The bound number 13800000000 (the key used for it in server.codes) is shown with its
        // middle four digits masked: 138 + **** + 0000.
        assertEquals("138****0000", text(detail, R.id.tvPhoneNum));
        assertEquals("注册时间", text(detail, R.id.tv_register_name));
        assertEquals("3", text(detail, R.id.tv_level));

        click(detail, R.id.nickname_view);
        NicknameDialog nickname = (NicknameDialog) ShadowDialog.getLatestDialog();
        nickname.getEditText().setText("江边人");
        nickname.getConfirmButton().performClick();
        waitFor(() -> text(detail, R.id.tv_nickname).equals("江边人"));
        click(detail, R.id.gender_view);
        ((GenderDialog) ShadowDialog.getLatestDialog()).getFemaleView().performClick();
        waitFor(() -> text(detail, R.id.tv_gender).equals("女"));
        click(detail, R.id.birthday_view);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May and the screen shows 1990/05/07.
        birthday.updateDate(1990, 4, 7);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.tv_birthday).equals("1990/05/07"));
        click(detail, R.id.signature_view);
        SignatureActivity signature = next(detail, SignatureActivity.class);
        signature.signEdit.setText("骑车看江");
        signature.saveButton.performClick();
        // Saving finishes the signature screen, and by then the detail screen already shows the
        // new signature.
        waitFor(signature::isFinishing);
        assertEquals("骑车看江", text(detail, R.id.tv_signature));

        // the avatar: a picture from the album, cropped, uploaded by the service, then set as the avatar
        File picture = new File(detail.getCacheDir(), "album.png");
        // An 800 by 600 PNG is written to the cache, so the path the album reports names a real
        // image file.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.path = picture.getPath();
        // Registered under the "media" authority used by MediaStore URIs, so the album screen's
        // queries reach Album.
        Robolectric.setupContentProvider(Album.class, "media");
        click(detail, R.id.avatar_view);
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        // The album button starts PhotoActivity for a result; the test builds it from that very
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
        ((ListView) album.findViewById(R.id.list)).performItemClick(null, 0, 0);
        // Handing the album's result back makes the detail screen start the cropper for a result.
        shadowOf(detail).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ShadowActivity.IntentForResult cropping = shadowOf(detail).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        crop.doneButton.performClick();
        // The cropper's result goes back with no data intent; the detail screen goes on from the
        // result code.
        shadowOf(detail).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), null);
        // Robolectric records started services without running them, so the upload intent is taken
        // from the application and the service is built and started by hand.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The avatar that LoginManager keeps now names the uploaded image.
        assertTrue(LoginManager.getInstance().getAvatar().contains("/img/upload_"));

        // read back: a new login gets what was saved; the profile is complete, so the button goes
        login();
        PersonDetailActivity again = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> again.findViewById(R.id.btn_next).getVisibility() == View.GONE);
        // Joining the four fields compares them in one assertion.
        assertEquals("江边人|女|1990/05/07|骑车看江", text(again, R.id.tv_nickname) + "|" + text(again, R.id.tv_gender) + "|"
                + text(again, R.id.tv_birthday) + "|" + text(again, R.id.tv_signature));
        assertTrue(LoginManager.getInstance().getAvatar().contains("/img/upload_"));
        click(again, R.id.phone_view);
        // With a phone bound, the phone row leads to VerifyBindPhoneActivity.
        next(again, VerifyBindPhoneActivity.class);
    }

    /** The "detail" extra alone shows the next-step button; the button refuses enterprise accounts and opens the editor for others. */
    @Test
    public void nextStepButton() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        // Only create() runs, so btn_next's visibility is already decided in onCreate: gone
        // without the extra.
        assertEquals(View.GONE, Robolectric.buildActivity(PersonDetailActivity.class, intent).create().get().findViewById(R.id.btn_next).getVisibility());
        // The same intent with the "detail" extra makes the button visible.
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PersonDetailActivity.class, intent.putExtra("detail", 1)).create().get().findViewById(R.id.btn_next).getVisibility());

        PersonDetailActivity detail = fromSettings(0, PersonDetailActivity.class);
        // Waits for both the profile and the base setting before the tap.
        waitFor(() -> text(detail, R.id.tv_percent).equals("50") && UserManager.getInstance().getBaseSetting() != null);
        click(detail, R.id.btn_next);
        next(detail, EditPersonInfoActivity.class);

        // Without the reset, the moderator's login would start with the previous user's cached
        // data.
        UserManager.getInstance().reset(); // as logging out does
        login("moderator", "mod-pass");
        PersonDetailActivity enterprise = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> text(enterprise, R.id.tv_percent).equals("50") && UserManager.getInstance().getBaseSetting() != null);
        // Advancing the main looper's clock by one second runs anything posted with a delay up to
        // then, before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(enterprise, R.id.btn_next);
        assertEquals(enterprise.getString(R.string.is_enterprise_message), ShadowToast.getTextOfLatestToast());
        // Refusing only shows the toast; no screen is started.
        assertNull(shadowOf(enterprise).getNextStartedActivity());
    }

    @Test
    public void verifyBoundPhoneBySmsThenBindNewPhone() throws Exception {
        login();
        PersonDetailActivity detail = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_percent).equals("50") && text(detail, R.id.tvPhoneNum).equals("138****0000"));
        click(detail, R.id.phone_view);
        VerifyBindPhoneActivity verify = next(detail, VerifyBindPhoneActivity.class);
        // The picture-code row is hidden once the screen has loaded its verify type.
        waitFor(() -> verify.findViewById(R.id.ll_pic_code).getVisibility() == View.GONE);
        assertEquals("138****0000", text(verify, R.id.tv_phone));
        click(verify, R.id.btn_next);
        // Next with an empty code stops at a toast and sends nothing.
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.btn_send_sms);
        // After a send the button counts down, its text ending with the retry suffix.
        waitFor(() -> text(verify, R.id.btn_send_sms).endsWith("秒后重获"));
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText("wrong");
        click(verify, R.id.btn_next);
        // A wrong code gets an answer that closes the progress dialog, and the screen stays open.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_sms_code)).setText(server.codes.get("13800000000"));
        click(verify, R.id.btn_next);
        waitFor(verify::isFinishing);
        BindPhoneActivity bind = next(verify, BindPhoneActivity.class);
        bind.phoneEdit.setText("13700000000");
        bind.sendButton.performClick();
        // The toast confirms the send, so the code for the new number is in server.codes before it
        // is read.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        bind.codeEdit.setText(server.codes.get("13700000000"));
        bind.bindButton.performClick();
        waitFor(bind::isFinishing);
        // The detail screen shows the new number masked the same way: 13700000000 becomes
        // 137****0000.
        assertEquals("137****0000", text(detail, R.id.tvPhoneNum));

        // 收不到验证码: the chat with the site's admin
        VerifyBindPhoneActivity again = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        click(again, R.id.ll_manager);
        // The row for codes that do not arrive opens a chat whose toolbar title is the admin's
        // name.
        assertEquals("版主", ((android.support.v7.widget.Toolbar) next(again, com.galraria.forum.activity.Chat.ChatActivity.class).findViewById(R.id.toolbar)).getTitle());
    }

    /** A user without a phone is asked to bind one, and the phone row opens the binding screen directly. */
    @Test
    public void unboundPhoneOpensBinding() throws Exception {
        // A one-element array lets the anonymous callback store the response in a variable it can
        // capture.
        UsersEntity[] user = new UsersEntity[1];
        // Registering with no phone and the other fields null gives a user without a bound phone.
        new RequestClient<UsersEntity>().register("newcomer", "pass-1", null, null, null, null, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                user[0] = response;
            }
        });
        waitFor(() -> user[0] != null);
        // Saving the registered user makes it the current login that the profile screen loads.
        CacheCleaner.saveUserInfo(user[0]);
        PersonDetailActivity detail = fromSettings(0, PersonDetailActivity.class);
        // Without a phone the row shows a prompt to bind one instead of a masked number.
        waitFor(() -> text(detail, R.id.tvPhoneNum).equals("安全等级低马上绑定手机"));
        click(detail, R.id.phone_view);
        next(detail, BindPhoneActivity.class);
    }

    /** Verify type 1 hides the SMS row: the whole old number, typed again, is what "next" needs. */
    @Test
    public void verifyByOldNumber() throws Exception {
        // For this account the screen asks for the old number instead of an SMS code.
        login("moderator", "mod-pass");
        VerifyBindPhoneActivity verify = Robolectric.buildActivity(VerifyBindPhoneActivity.class).setup().get();
        waitFor(() -> verify.findViewById(R.id.et_phone).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, verify.findViewById(R.id.ll_sms_code).getVisibility());
        // btn_next is enabled before anything is typed; the number is checked only on the tap.
        assertTrue(verify.findViewById(R.id.btn_next).isEnabled());
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13900000001");
        click(verify, R.id.btn_next);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_phone)).setText("13900000000");
        click(verify, R.id.btn_next);
        waitFor(verify::isFinishing);
        next(verify, BindPhoneActivity.class);
    }

    private static boolean checked(Activity activity, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; its source resource id tells
        // whether the check mark is shown.
        android.graphics.drawable.Drawable right = ((TextView) activity.findViewById(id)).getCompoundDrawables()[2];
        return right != null && shadowOf(right).getCreatedFromResId() == R.mipmap.icon_private_check;
    }

    @Test
    public void privacySettings() throws Exception {
        login();
        SetPrivateInfoActivity privacy = fromSettings(1, SetPrivateInfoActivity.class);
        // The loaded defaults are all users, all time and chat from all.
        waitFor(() -> checked(privacy, R.id.tv_all_user) && checked(privacy, R.id.tv_time_all) && checked(privacy, R.id.tv_chat_all));
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.imv_check_open).getVisibility());
        click(privacy, R.id.tv_follow);
        // The options in a group exclude each other: checking follow unchecks all users.
        waitFor(() -> checked(privacy, R.id.tv_follow) && !checked(privacy, R.id.tv_all_user));
        click(privacy, R.id.tv_half_year);
        waitFor(() -> checked(privacy, R.id.tv_half_year));
        click(privacy, R.id.rl_friend_only);
        waitFor(() -> privacy.findViewById(R.id.imv_check_friend).getVisibility() == View.VISIBLE);
        click(privacy, R.id.tv_chat_none);
        waitFor(() -> checked(privacy, R.id.tv_chat_none) && !checked(privacy, R.id.tv_chat_all));
        click(privacy, R.id.tv_black_list);
        next(privacy, BlackListActivity.class);

        // A second screen reads the settings from the server again, so finding the new choices
        // checked shows they were saved.
        SetPrivateInfoActivity again = fromSettings(1, SetPrivateInfoActivity.class);
        waitFor(() -> checked(again, R.id.tv_follow) && checked(again, R.id.tv_half_year) && checked(again, R.id.tv_chat_none));
        assertEquals(View.VISIBLE, again.findViewById(R.id.imv_check_friend).getVisibility());
    }

    /** A member-only account: dating options hidden, chat options locked (the server refuses them too), the prompt opens membership. */
    @Test
    public void privacyNeedsMembership() throws Exception {
        login("moderator", "mod-pass");
        // Built directly, without the settings route.
        SetPrivateInfoActivity privacy = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        waitFor(() -> privacy.findViewById(R.id.tv_open_vip_for_private_msg).getVisibility() == View.VISIBLE);
        assertEquals("开通会员进行设置", text(privacy, R.id.tv_open_vip_for_private_msg));
        // This account's defaults are login and one month.
        assertTrue(checked(privacy, R.id.tv_login) && checked(privacy, R.id.tv_one_month));
        assertEquals(View.GONE, privacy.findViewById(R.id.ll_friend).getVisibility());
        assertFalse(privacy.findViewById(R.id.tv_chat_all).isClickable());
        // performClick runs the click listener even on a view that is not clickable, so the
        // request is still sent; the server refuses it and nothing gets checked.
        click(privacy, R.id.tv_chat_all);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(checked(privacy, R.id.tv_chat_all));
        click(privacy, R.id.tv_open_vip_for_private_msg);
        next(privacy, PayForMakeFriendsActivity.class);
    }

    @Test
    public void remarkName() throws Exception {
        login();
        // A person's home for the user with uid "2".
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class).putExtra("uid", "2")).setup().get();
        android.support.v7.widget.Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar menu gets its single item only once the page has loaded.
        waitFor(() -> toolbar.getMenu().size() == 1);
        // performIdentifierAction runs that item's action, which starts SetBakNameActivity for a
        // result.
        toolbar.getMenu().performIdentifierAction(toolbar.getMenu().getItem(0).getItemId(), 0);
        ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
        SetBakNameActivity bakName = Robolectric.buildActivity(SetBakNameActivity.class, open.intent).setup().get();
        bakName.et_bak_name.setText("老版主");
        bakName.tv_finish.performClick();
        waitFor(bakName::isFinishing);
        shadowOf(home).receiveResult(open.intent, shadowOf(bakName).getResultCode(), shadowOf(bakName).getResultIntent());
        ListView list = home.findViewById(R.id.list);
        // The remark shows as the list's first item, prefixed "备注:".
        waitFor(() -> "备注:老版主".equals(list.getAdapter().getItem(0)));
        // The toolbar keeps the person's own name; the remark appears only in the list.
        assertEquals("版主", toolbar.getTitle().toString());
    }
}
