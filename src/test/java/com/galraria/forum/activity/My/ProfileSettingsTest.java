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
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.photo.PhotoActivityTest;
import com.galraria.forum.fragment.my.MyCenterFragment;
import com.galraria.forum.service.UpLoadService;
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

    /** The album holds one picture, made here. */
    public static class Album extends PhotoActivityTest.Images {
        static String path;

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path});
            return cursor;
        }
    }

    /** Opens the screen that from started last, after checking it is of that class (a link is resolved by the manifest). */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.resolveActivity(from.getPackageManager()).getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The user centre's top bar settings entrance, then a row of the settings screen. */
    private static <T extends Activity> T fromSettings(int row, Class<T> screen) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Bundle args = new Bundle();
        args.putBoolean("is_left", true);
        MyCenterFragment center = MyCenterFragment.newInstance(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, center).commitNow();
        ((ViewGroup) center.getView().findViewById(R.id.rightView)).getChildAt(0).performClick();
        SettingActivity settings = next(host, SettingActivity.class);
        ListView list = settings.findViewById(R.id.list);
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
        waitFor(() -> text(detail, R.id.tv_percent).equals("50"));
        assertEquals("加拉里亚", text(detail, R.id.tv_nickname));
        assertEquals("138****0000", text(detail, R.id.tvPhoneNum));
        assertEquals("注册时间", text(detail, R.id.tv_register_name));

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
        birthday.updateDate(1990, 4, 7);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(detail, R.id.tv_birthday).equals("1990/05/07"));
        click(detail, R.id.signature_view);
        SignatureActivity signature = next(detail, SignatureActivity.class);
        signature.signEdit.setText("骑车看江");
        signature.saveButton.performClick();
        waitFor(signature::isFinishing);
        assertEquals("骑车看江", text(detail, R.id.tv_signature));

        // the avatar: a picture from the album, cropped, uploaded by the service, then set as the avatar
        File picture = new File(detail.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Album.path = picture.getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        click(detail, R.id.avatar_view);
        ((AvatarPickDialog) ShadowDialog.getLatestDialog()).getAlbumButton().performClick();
        ShadowActivity.IntentForResult pick = shadowOf(detail).getNextStartedActivityForResult();
        PhotoActivity album = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
        ((ListView) album.findViewById(R.id.list)).performItemClick(null, 0, 0);
        shadowOf(detail).receiveResult(pick.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        ShadowActivity.IntentForResult cropping = shadowOf(detail).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();
        crop.doneButton.performClick();
        shadowOf(detail).receiveResult(cropping.intent, shadowOf(crop).getResultCode(), null);
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(UpLoadService.class, upload).create().startCommand(0, 1);
        waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LoginManager.getInstance().getAvatar().contains("/img/upload_"));

        // read back: a new login gets what was saved; the profile is complete, so the button goes
        login();
        PersonDetailActivity again = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> again.findViewById(R.id.btn_next).getVisibility() == View.GONE);
        assertEquals("江边人|女|1990/05/07|骑车看江", text(again, R.id.tv_nickname) + "|" + text(again, R.id.tv_gender) + "|"
                + text(again, R.id.tv_birthday) + "|" + text(again, R.id.tv_signature));
        assertTrue(LoginManager.getInstance().getAvatar().contains("/img/upload_"));
        click(again, R.id.phone_view);
        next(again, VerifyBindPhoneActivity.class);
    }

    /** The "detail" extra alone shows the next-step button; the button refuses enterprise accounts and opens the editor for others. */
    @Test
    public void nextStepButton() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonDetailActivity.class);
        assertEquals(View.GONE, Robolectric.buildActivity(PersonDetailActivity.class, intent).create().get().findViewById(R.id.btn_next).getVisibility());
        assertEquals(View.VISIBLE, Robolectric.buildActivity(PersonDetailActivity.class, intent.putExtra("detail", 1)).create().get().findViewById(R.id.btn_next).getVisibility());

        PersonDetailActivity detail = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> text(detail, R.id.tv_percent).equals("50"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(detail, R.id.btn_next);
        next(detail, EditPersonInfoActivity.class);

        UserManager.getInstance().reset(); // as logging out does
        login("moderator", "mod-pass");
        PersonDetailActivity enterprise = fromSettings(0, PersonDetailActivity.class);
        waitFor(() -> text(enterprise, R.id.tv_percent).equals("50"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(enterprise, R.id.btn_next);
        assertEquals(enterprise.getString(R.string.is_enterprise_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(enterprise).getNextStartedActivity());
    }
}
