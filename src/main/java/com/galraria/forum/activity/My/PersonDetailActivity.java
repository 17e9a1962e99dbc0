/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, birthday, signature,
 * phone or email binding, username rename and shipping address. init binds views, registers on the
 * application bus and subscribes to UserManager for base settings, and onBaseSettingSucceed then
 * fills the screen from the cached user entity. onResume separately requests the server profile,
 * which drives the progress label, action button, auth rows and register-time row. Field edits go
 * through updateProfileField; on success the value is written to both the local userData and
 * LoginManager's entity, then persisted with UserDataManager. Avatar changes chain picker or
 * camera, crop, UpLoadService and an avatar API call, linked by request codes and bus events.
 */
package com.galraria.forum.activity.My;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.cyrofen.skinlibrary.ConfigProvider;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.UserDataManager;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.dbhelper.model.UserDataEntity;
import com.miterix.utilslibrary.LogUtil;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.ApiRequest;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.activity.My.wallet.MyShippingAddressActivity;
import com.galraria.forum.activity.photo.PhotoActivity;
import com.galraria.forum.activity.publish.camera.CameraConfig;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.AppConfig;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.event.BirthdayChangedEvent;
import com.galraria.forum.event.GenderChangedEvent;
import com.galraria.forum.event.NicknameChangedEvent;
import com.galraria.forum.event.PhoneChangedEvent;
import com.galraria.forum.event.my.UserInfoRefreshEvent;
import com.galraria.forum.event.UsernameChangedEvent;
import com.galraria.forum.event.common.EventMessage;
import com.galraria.forum.event.AvatarChangedEvent;
import com.galraria.forum.event.upload.AvatarUploadEvent;
import com.galraria.forum.event.upload.AvatarUploadFailedEvent;
import com.galraria.forum.entity.cmd.UpdateUserInfoEvent;
import com.galraria.forum.entity.my.AuthPersonListEntity;
import com.galraria.forum.entity.my.BasicInfoEntity;
import com.galraria.forum.entity.my.ProfileEntity;
import com.galraria.forum.entity.my.ResultUploadAvatarEntity;
import com.galraria.forum.listener.setting.BaseSettingListener;
import com.galraria.forum.service.UpLoadService;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.DateUtils;
import com.galraria.forum.util.DraweeUtil;
import com.galraria.forum.util.FilePathUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.dialog.AvatarPickDialog;
import com.galraria.forum.wedgit.dialog.NicknameDialog;
import com.galraria.forum.wedgit.GenderDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements BaseSettingListener so UserManager can call onBaseSettingSucceed once base settings
 * load; the listener is added in init and onResume and removed on the first callback and in
 * onDestroy.
 */
public class PersonDetailActivity extends BaseActivity implements BaseSettingListener {

    /**
     * Action button whose visibility is set by three sources in turn: the "detail" extra in init,
     * the complete-profile state in onBaseSettingSucceed, and the server ButtonInfo in
     * setupButton; whichever runs last decides.
     */
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.rl_item_chat)
    RelativeLayout rl_item_chat;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;

    /**
     * Divider pair toggled by setupAuthList: the short line shows when auth rows exist, the long
     * line when there are none.
     */
    @BindView(R.id.v_short_line)
    View v_short_line;
    @BindView(R.id.v_long_line)
    View v_long_line;

    /**
     * Created once in init and reused; its album and camera buttons get fresh listeners each time
     * the avatar row is tapped.
     */
    private AvatarPickDialog avatarPickDialog;
    /**
     * Spinner shown when the cropped avatar is handed to UpLoadService, and dismissed by the
     * upload result or failure paths.
     */
    private ProgressDialog progressDialog;
    /**
     * Collects sign, phone and header as they change; gender and birthday are copied in from the
     * visible text only when postBasicInfoEvent sends it.
     */
    private BasicInfoEntity basicInfo;
    /**
     * Set by startPhotoZoom to the crop output file at AppConfig.AVATAR_CROP_PATH and its file
     * URI.
     */
    private Uri outputUri;
    private File outputFile;
    /**
     * True only when the activity was opened by an ACTION_VIEW intent as the root of its task;
     * onBackPressed then calls backToMain instead of finish.
     */
    private boolean fromViewAction = false;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_register_time)
    TextView tv_register_time;
    @BindView(R.id.tv_register_name)
    TextView tv_register_name;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;

    /**
     * Snapshot of LoginManager's user entity; update handlers modify both this object and the one
     * returned by LoginManager, and several bus handlers re-read it.
     */
    UserDataEntity userData;
    @BindView(R.id.register_time)
    RelativeLayout register_time;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    /**
     * Shared by the profile read in loadProfile and the field writes in updateProfileField.
     */
    ApiRequest<ProfileEntity> profileRequester;
    @BindView(R.id.ll_auth_list)
    LinearLayout ll_auth_list;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(R.id.tvRename)
    TextView tvRename;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tvPhoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    /**
     * Sends the uploaded file URL as the new avatar after UpLoadService reports success.
     */
    ApiRequest<ResultUploadAvatarEntity> avatarRequester;


    //0为手机账号，1为邮箱账号
    private int accountType = 0;

    /**
     * Order matters: setContentView and ButterKnife.bind must run before any bound view is
     * touched, and the bus registration here pairs with the unregister in onDestroy. If the
     * loading view exists and nobody is logged in, the activity opens LoginActivity and finishes
     * before it subscribes to UserManager, so no base-setting callback is requested for this
     * screen.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        accountType = AccountModeUtil.getAccountMode();
        basicInfo = new BasicInfoEntity();
        profileRequester = new ApiRequest<>();
        avatarRequester = new ApiRequest<>();
        // Built once as a spinner; its message is fixed to the avatar upload case, which is its
        // only use here.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像...");
        avatarPickDialog = new AvatarPickDialog(mContext);
        // Stays -1 when there is no intent or no "detail" extra; then the button stays hidden.
        int type = -1;
        if (getIntent() != null) {

            type = getIntent().getIntExtra("detail", -1);
            // A VIEW intent that is also task root means nothing sits below this screen in the
            // task; fromViewAction records that for onBackPressed.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    fromViewAction = true;
                } else {
                    fromViewAction = false;
                }

            }
        }

        // For example, an intent with detail=0 shows the button here; later server data can still
        // hide it again.
        if (type != -1) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
        }
        // The login check lives inside this block, so it only runs when BaseActivity supplied a
        // loading view.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!LoginManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }
        // Subscribing is the last step; UserManager later calls onBaseSettingSucceed, which fills
        // the views.
        updatePhoneLabel();
        UserManager.getInstance().addBaseSettingListener(this);
    }

    /**
     * The contact row label follows accountType: 0 shows the phone label, any other value the mail
     * string resource.
     */
    private void updatePhoneLabel() {
        if (accountType == 0) {
            tvPhone.setText("手机");

        } else {
            tvPhone.setText(R.string.verify_mail);
        }
    }

    /**
     * The listener removes itself first, so each registration yields one callback. On success,
     * completeProfileState 0 shows the action button and canRename 1 shows the rename arrow and
     * card text before loadUserInfo fills the fields. On failure the loading view shows error 9998
     * and a tap on it asks UserManager to fetch base settings again.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuc) {
        UserManager.getInstance().removeBaseSettingListener(this);
        if (isSuc) {
            if (mLoadingView != null) mLoadingView.dismissLoadingView();
            if (UserManager.getInstance().getCompleteProfileState() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }
            if (UserManager.getInstance().getCanRename() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            loadUserInfo();
        } else {
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserManager.getInstance().getBaseSetting();
                    }
                });
            }

        }
    }

    /**
     * Reads the cached user entity rather than the server, so several bus events can call it.
     * Everything runs in one try block: an exception from a null entity or field stops the
     * remaining setters but is caught, and updateGenderText still runs afterwards.
     */
    private void loadUserInfo() {
        try {
            userData = LoginManager.getInstance().getUserDataEntity();
            if (userData != null) {
                DraweeUtil.loadImage(img_head, Uri.parse(userData.getFaceurl()));
                tvPhoneNum.setText(userData.getPhone());
            }
            String phoneStr;

            // Because && binds tighter than ||, this reads: entity present and either a phone
            // account with no phone or an email account with no email; that case shows an orange
            // prompt to bind instead of a masked value.
            if (userData != null && (accountType == 0 && TextUtils.isEmpty(userData.getPhone()) || accountType == 1 && TextUtils.isEmpty(userData.getEmail()))) {

                if (accountType == 0) {
                    phoneStr = "安全等级低马上绑定手机";
                } else {

                    phoneStr = String.format("安全等级低马上绑定%s", getString(R.string.verify_mail));
                }
                tvPhoneNum.setText(phoneStr);
                tvPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff7a40));
            } else {
                // Bound case: the value is masked through AppUtils.hidePhone or hideEmail and
                // shown in black, replacing the raw phone set just above.
                if (accountType == 0) {
                    phoneStr = AppUtils.hidePhone(userData.getPhone());
                } else {
                    phoneStr = AppUtils.hideEmail(userData.getEmail());
                }
                tvPhoneNum.setText(phoneStr);
                tvPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            }
            // An empty signature shows the placeholder string but stores an empty sign in
            // basicInfo, so the placeholder never reaches the posted basic-info event.
            String user_sign_str = userData.getSign();
            if (StringUtils.isEmpty(user_sign_str)) {
                user_sign_str = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(user_sign_str);
            }
            tv_signature.setText(user_sign_str);
            // Prefixing with an empty string turns the value into text, so a null username shows
            // as the word null instead of throwing.
            tv_username.setText("" + userData.getUsername());
            tv_level.setText("" + userData.getLevel());
            tv_birthday.setText("" + userData.getBirthday());
            // The rename card text is only replaced when the entity has one; otherwise the
            // layout's existing text stays.
            if (!StringUtils.isEmpty(userData.getRename_card())) {
                tvRename.setText("" + userData.getRename_card());
            }
            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateGenderText();
    }

    /**
     * Gender code 1 shows the male wording and 2 the female wording, both read from the skin
     * config's copywriting; any other code shows a fixed secret label. The config lookups sit
     * outside the try, while a null userData is caught inside it.
     */
    private void updateGenderText() {
        String male = ConfigProvider.getInstance(this).getConfig().getOther_setting().getCopywriting().getMale();
        String female = ConfigProvider.getInstance(this).getConfig().getOther_setting().getCopywriting().getFemale();
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText(male);
            } else if (userData.getGender() == 2) {
                tv_gender.setText(female);
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInitData() {
    }

    /**
     * One handler for all bound rows, dispatched by view id. The signature, phone and birthday
     * rows disable their own click before opening the next screen or dialog so a second tap cannot
     * open it twice; onResume, and for birthday the dialog's dismiss, make them clickable again.
     */
    @OnClick({R.id.rl_finish, R.id.avatar_view, R.id.birthday_view, R.id.nickname_view, R.id.rl_username,
            R.id.gender_view, R.id.signature_view, R.id.phone_view, R.id.rl_address
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.avatar_view:
                // The two dialog buttons get new listeners on each tap; album and camera both
                // dismiss the dialog first, then start an activity whose result returns to
                // onActivityResult with code 2020 or 2040.
                if (LoginManager.getInstance().isLogin()) {
                    avatarPickDialog.show();
                    avatarPickDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarPickDialog.dismiss();
                            openPhotoPicker();
                        }
                    });

                    avatarPickDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarPickDialog.dismiss();
                            openCamera();
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }

                break;
            case R.id.nickname_view:
                final NicknameDialog nicknameDialog = new NicknameDialog(mContext);
                nicknameDialog.show();
                nicknameDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The text is trimmed, so input of only spaces counts as empty and keeps
                        // the dialog open with a toast.
                        String nickname = nicknameDialog.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(nickname)) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            nicknameDialog.dismiss();
                            updateProfileField(UPDATE_NICKNAME_TYPE, nickname);
                        }
                    }
                });
                break;

            case R.id.rl_username:
                // The row does nothing unless base settings allow renaming; then the rename URL
                // from UserManager opens in a web view.
                if (UserManager.getInstance().getCanRename() == 1) {
                    AdJumpHelper.jumpToWebView(this, UserManager.getInstance().getRenameUrl(), null);
                }

                break;
            case R.id.signature_view:
                // Needs both a login and loaded userData, because the current signature is passed
                // to SignatureActivity as its starting text.
                if (!LoginManager.getInstance().isLogin() || userData == null) {
                    return;
                }
                signature_view.setClickable(false);
                Intent intent = new Intent(mContext, SignatureActivity.class);
                intent.putExtra("signature", userData.getSign());
                mContext.startActivity(intent);
                break;
            case R.id.gender_view:
                final GenderDialog genderDialog = new GenderDialog(mContext, R.style.DialogTheme);
                // The two choices map to the gender codes sent to the server: the male view sends
                // "1", the female view "2"; updateGenderText later maps these codes back to
                // wording.
                genderDialog.setOptions(ConfigProvider.getInstance(this).getConfig().getOther_setting().getCopywriting().getMale(), ConfigProvider.getInstance(this).getConfig().getOther_setting().getCopywriting().getFemale());
                genderDialog.show();
                genderDialog.getMaleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(UPDATE_GENDER_TYPE, "1");
                        genderDialog.dismiss();
                    }
                });
                genderDialog.getFemaleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(UPDATE_GENDER_TYPE, "2");
                        genderDialog.dismiss();
                    }
                });
                break;

            case R.id.rl_address:
                startActivity(new Intent(mContext, MyShippingAddressActivity.class));
                break;

            case R.id.phone_view:
                if (!LoginManager.getInstance().isLogin()) {
                    return;
                }
                phone_view.setClickable(false);
                // Same bound test as loadUserInfo: with a phone or email already present the user
                // goes to verification, otherwise to the bind screen.
                if (userData != null && (accountType == 0 && !TextUtils.isEmpty(userData.getPhone())
                        || accountType == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
                    startActivity(new Intent(mContext, VerifyBindPhoneActivity.class));
                } else {
                    startActivity(new Intent(mContext, BindPhoneActivity.class));
                }
                break;

            case R.id.birthday_view:
                if (!LoginManager.getInstance().isLogin()) {
                    return;
                }
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only acts while the picker view is shown; otherwise the chosen date is
                        // dropped.
                        if (view.isShown()) {
                            try {
                                StringBuilder birthdyBuilder = new StringBuilder();
                                birthdyBuilder.append(year).append("/");
                                // DatePicker months are zero-based, so one is added, and month and
                                // day are zero-padded to two digits. For example year 1990, month
                                // 2, day 5 gives m = 3 and the string 1990/03/05, sent with
                                // UPDATE_BIRTHDAY_TYPE.
                                int m = month + 1;
                                if (m < 10) {
                                    birthdyBuilder.append("0").append(m).append("/");
                                } else {
                                    birthdyBuilder.append(m).append("/");
                                }
                                if (dayOfMonth < 10) {
                                    birthdyBuilder.append("0").append(dayOfMonth);
                                } else {
                                    birthdyBuilder.append(dayOfMonth);
                                }
                                updateProfileField(UPDATE_BIRTHDAY_TYPE, birthdyBuilder.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * The type 18 message carries basicInfo to other bus subscribers; gender and birthday are
     * taken from the TextViews here, so they match whatever is displayed, including the secret
     * label.
     */
    private void postBasicInfoEvent() {
        EventMessage eventMessage = new EventMessage();
        eventMessage.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        eventMessage.setData(basicInfo);
        MyApplication.getBus().post(eventMessage);
    }


    /**
     * Request code 125 is the only one handled: a grant of the first permission opens the camera,
     * a denial or empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 125) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Any result other than RESULT_OK ends here, so a cancelled picker, camera or crop does
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String singlePath;
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 2020: 相册选图，2040: 拍照
            case 2020:
            case 2040:
                // Album and camera return either a photo_path extra or no intent; with no intent
                // the first entry of the app-wide selected image list is used, which
                // openPhotoPicker clears before starting.
                if (data != null) {
                    singlePath = data.getStringExtra("photo_path");
                } else {
                    singlePath = MyApplication.getmSeletedImg().get(0);
                }
                if (!StringUtils.isEmpty(singlePath)) {
                    cropAvatar(Uri.parse(singlePath));
                }
                break;
            // 2030: 裁剪完成，上传头像
            case 2030:
                // Crop finished: the spinner shows and UpLoadService is started with type 4 and
                // from_type type_detail; the outcome comes back as an AvatarUploadEvent or
                // AvatarUploadFailedEvent, and the success event is handled only when tagged
                // type_detail.
                if (resultCode == Activity.RESULT_OK) {
                    progressDialog.show();
                    try {
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 4);
                        intent.putExtra("from_type", "type_detail");
                        startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
        }


    }

    /**
     * Resolves the URI to a file path and, when DraweeUtil reports a non-zero rotation, decodes
     * the image scaled to the screen size, rotates it and writes it back over the source as JPEG
     * quality 100, so the cropper receives an upright image. The crop returns with request code
     * 2030.
     */
    private void cropAvatar(Uri data) {
        if (data == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }
        String sourcepath = FilePathUtils.getPath(this, data);
        int degree = DraweeUtil.getRotateDegree(sourcepath);
        if (degree != 0) {
            File file = new File(sourcepath);
            Bitmap bitmap = DraweeUtil.rotateBitmap(DraweeUtil.decodeBitmap(sourcepath, AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this)), degree);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", sourcepath);
        startActivityForResult(intent, 2030);
    }

    /**
     * Undoes each registration made in init and clears the shared selected-image list, so a later
     * screen does not read a path picked here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeBaseSettingListener(this);
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Field codes passed to updateProfileField; its switch also updates phone for 1 and signature
     * for 3 when given those codes.
     */
    private final static int UPDATE_GENDER_TYPE = 2;
    private final static int UPDATE_BIRTHDAY_TYPE = 4;
    private final static int UPDATE_NICKNAME_TYPE = 5;

    /**
     * Asks the server for the profile of the logged-in uid; onResume calls it, so it runs on every
     * return to the screen.
     */
    private void loadProfile() {
        profileRequester.requestProfile(LoginManager.getInstance().getUid(), new ResultCallback2<ProfileEntity>() {

            @Override
            public void onSuccess(ProfileEntity o) {
                handleProfile(o);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // With profile_done 0 the percent label shows the server value and opens profile_url
            // on tap; any other value leaves the label unchanged. Then the action button, auth
            // rows and the first register-time entry are set. Exceptions, for example from a
            // malformed color string, are caught and stop the remaining steps instead of crashing.
            public void handleProfile(final ProfileEntity profileEntity) {
                super.onSuccess(profileEntity);
                try {
                    final ProfileEntity.DataEntity data = profileEntity.getData();
                    if (data != null) {

                        if (data.getProfile_done() == 0) {
                            String profile_percent = "" + profileEntity.getData().getProfile_percent();
                            if (StringUtils.isEmpty(profile_percent)) {
                                tv_percent.setVisibility(View.GONE);
                                profile_percent = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }

                            tv_percent.setText(profile_percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdJumpHelper.jumpToWebView(mContext, data.getProfile_url(), null);
                                }
                            });

                        }

                        setupButton(data.getButtonInfo());
                        setupAuthList(data.getList());
                        if (data.getProfile_info() != null && data.getProfile_info().size() > 0) {
                            register_time.setVisibility(View.VISIBLE);
                            ProfileEntity.DataEntity.ProfileInfo profileInfo = data.getProfile_info().get(0);
                            tv_register_name.setText(profileInfo.getName());
                            tv_register_time.setText(profileInfo.getText());
                            // The server color may arrive with or without a leading hash: 336699
                            // becomes #336699, while #336699 is used unchanged.
                            String localway = profileInfo.getColor();
                            if (!StringUtils.isEmpty(localway)) {
                                if (localway.contains("#")) {
                                    tv_register_time.setTextColor(Color.parseColor(localway));
                                } else {
                                    tv_register_time.setTextColor(Color.parseColor("#" + localway));
                                }

                            }

                        } else {
                            register_time.setVisibility(View.GONE);
                        }
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null ButtonInfo leaves the button as it was; type -1 hides it. Types 0 to 5 each install a
     * listener that ignores fast repeated taps: 0 opens EditPersonInfoActivity with type 1 unless
     * base settings mark an enterprise account, 1 and 2 open the authcenter deep link with type 3
     * and 1, 3 the friend link, 4 the encounter link and 5 the server URL.
     */
    private void setupButton(final ProfileEntity.DataEntity.ButtonInfo buttonInfo) {
        if (buttonInfo != null) {
            if (buttonInfo.getType() == -1) {
                btn_next.setVisibility(View.GONE);
            } else {
                btn_next.setVisibility(View.VISIBLE);

                //完善详情按钮判断逻辑
                switch (buttonInfo.getType()) {
                    case 0:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                if (UserManager.getInstance().getBaseSetting().getIs_enterprise() == 1) {
                                    Toast.makeText(mContext,
                                            mContext.getResources().getString(R.string.is_enterprise_message), Toast.LENGTH_LONG).show();
                                    return;
                                }
                                Intent intent = new Intent(mContext, EditPersonInfoActivity.class);

                                intent.putExtra("type", 1);
                                startActivity(intent);
                            }
                        });
                        break;
                    case 1:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.openDirect(mContext, getString(R.string.app_name_pinyin) + "://authcenter?type=3", false);
                            }
                        });
                        break;
                    case 2:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.openDirect(mContext, getString(R.string.app_name_pinyin) + "://authcenter?type=1", false);

                            }
                        });
                        break;
                    case 3:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.openDirect(mContext, getString(R.string.app_name_pinyin) + "://friend", false);
                            }
                        });
                        break;
                    case 4:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.openDirect(mContext, getString(R.string.app_name_pinyin) + "://encounter", false);
                            }
                        });

                        break;
                    case 5:
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (AppUtils.isFastClick()) {
                                    return;
                                }
                                AppUtils.openDirect(mContext, buttonInfo.getUrl(), false);
                            }
                        });
                        break;

                }
                // An empty text falls back to a fixed default label; the server color is then
                // applied to the button background as a color filter.
                if (buttonInfo.getTxt().equals("")) {
                    btn_next.setText("完善资料，遇见有缘人");
                } else {
                    btn_next.setText(buttonInfo.getTxt());
                }
                btn_next.getBackground().setColorFilter(Color.parseColor(buttonInfo.getColor()), PorterDuff.Mode.SRC);
            }
        }
    }


    /**
     * Rebuilds the rows from scratch, removing old ones first, so repeated onResume loads do not
     * duplicate them. Each row shows name and text, colors the text with the server color prefixed
     * by a hash, and opens its direct link on tap. With three entries, rows 0 and 1 show the short
     * divider and row 2 the long one.
     */
    private void setupAuthList(List<AuthPersonListEntity> listArray) {
        if (listArray != null && listArray.size() > 0) {
            ll_auth_list.setVisibility(View.VISIBLE);
            v_short_line.setVisibility(View.VISIBLE);
            v_long_line.setVisibility(View.GONE);
            ll_auth_list.removeAllViews();
            for (int i = 0; i < listArray.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_auth_detail_list, null);
                TextView tv_go_auth = (TextView) view.findViewById(R.id.tv_go_auth);
                TextView tv_auth_name = (TextView) view.findViewById(R.id.tv_auth_name);
                View long_line = view.findViewById(R.id.long_line);
                View short_line = view.findViewById(R.id.short_line);
                tv_auth_name.setText(listArray.get(i).getName());
                // Copied into a final local so the click listener keeps this row's link.
                final String direct = listArray.get(i).getDirect();
                tv_go_auth.setText(listArray.get(i).getText());
                tv_go_auth.setTextColor(Color.parseColor("#" + listArray.get(i).getColor()));
                ll_auth_list.addView(view);
                if (i == (listArray.size() - 1)) {
                    long_line.setVisibility(View.VISIBLE);
                    short_line.setVisibility(View.GONE);
                } else {
                    long_line.setVisibility(View.GONE);
                    short_line.setVisibility(View.VISIBLE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.openDirect(mContext, direct, false);
                    }
                });
            }
        } else {
            ll_auth_list.setVisibility(View.GONE);
            v_short_line.setVisibility(View.GONE);
            v_long_line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends one field change to the server. On ret 0 it toasts, applies the value to both userData
     * and LoginManager's entity, updates the matching view, persists the entity, and for gender
     * and nickname posts a change event; then it asks UserManager to refresh and updates the
     * percent label from the returned profile. A non-zero ret changes nothing on screen.
     */
    private void updateProfileField(final int fieldType, final String value) {
        profileRequester.updateProfile(fieldType, value, new ResultCallback2<ProfileEntity>() {

            @Override
            public void onSuccess(ProfileEntity o) {
                handleProfile(o);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleProfile(final ProfileEntity profileEntity) {
                super.onSuccess(profileEntity);
                try {
                    if (profileEntity.getRet() == 0) {
                        Toast.makeText(mContext,
                                "修改成功", Toast.LENGTH_SHORT).show();

                        switch (fieldType) {
                            case 1:
                                userData.setPhone(value);
                                LoginManager.getInstance().getUserDataEntity().setPhone(value);
                                tvPhoneNum.setText(userData.getPhone());
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                break;
                            case 2:
                                // The gender value arrives as the string "1" or "2" and is parsed
                                // back to the integer code stored on the entity.
                                userData.setGender(Integer.valueOf(value));
                                LoginManager.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                                updateGenderText();
                                MyApplication.getBus().post(new GenderChangedEvent());
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                break;
                            case 3:
                                userData.setSign(value);
                                tv_signature.setText(userData.getSign());
                                LoginManager.getInstance().getUserDataEntity().setSign(value);
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                break;
                            case 4:
                                userData.setBirthday(value);
                                tv_birthday.setText(userData.getBirthday());
                                LoginManager.getInstance().getUserDataEntity().setBirthday(value);
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                break;
                            case 5:
                                userData.setNickname(value);
                                tv_nickname.setText(value);
                                LoginManager.getInstance().getUserDataEntity().setNickname(value);
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                MyApplication.getBus().post(new NicknameChangedEvent());
                                break;

                        }
                        UserManager.getInstance().refreshUserInfo();
                        // Unlike loadProfile, this branch also hides the percent label once the
                        // profile is marked done.
                        if (profileEntity.getData().getProfile_done() == 0) {

                            tv_percent.setText("" + profileEntity.getData().getProfile_percent());
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AdJumpHelper.jumpToWebView(mContext, profileEntity.getData().getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Seeds the picker from the displayed birthday. A time part after T is cut off, an empty text
     * falls back to today as yyyy-MM-dd, and fixed offsets read year 0-4, month 5-7 and day 8-10,
     * so both yyyy-MM-dd and yyyy/MM/dd work. For example 1995/03/07 opens at year 1995, month 2
     * (zero-based), day 7. A parse error is caught and no dialog appears.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthdayInfo = tv_birthday.getText().toString();
        try {
            String birthday = trimTimeSuffix(birthdayInfo);
            if (TextUtils.isEmpty(birthday)) {
                birthday = formatDate(new Date());
            }
            String yearStr = birthday.substring(0, 4);
            LogUtil.d("zhangsan", "year:" + yearStr);
            // A year of 1970 is replaced by the current year minus 23 before the picker opens.
            if (yearStr.equals("1970")) {
                int yearInt = DateUtils.getCurrentYear() - 23;
                yearStr = "" + yearInt;
                LogUtil.d("zhangsan", "new year:" + yearStr);
            }
            String monthStr = birthday.substring(5, 7);
            String dayStr = birthday.substring(8, 10);

            int year = Integer.parseInt(yearStr);
            int month = Integer.parseInt(monthStr) - 1;
            int day = Integer.parseInt(dayStr);
            showDatePickerDialog(listener, year, month, day);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats a date as yyyy-MM-dd; a null date or a formatting error yields an empty string.
     */
    private static String formatDate(Date time) {
        String text = "";
        try {
            if (time != null) {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                text = df.format(time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Keeps only the text before the first T, for example 1995-03-07T00:00:00 becomes 1995-03-07;
     * text without T is returned unchanged, and a null text throws inside the try, is caught, and
     * null is returned.
     */
    private static String trimTimeSuffix(String text) {
        try {
            if (text.contains("T")) {//只保留日期部分
                int index = text.indexOf("T");
                return text.substring(0, index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * However the dialog closes, set or cancelled, the dismiss listener makes the birthday row
     * clickable again after onClick disabled it.
     */
    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, listener, year, month, day);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        dialog.show();
    }


    /**
     * Bus handler, delivered because init registered this activity on the application bus; refresh
     * events just re-read the cached entity through loadUserInfo.
     */
    public void onEvent(UserInfoRefreshEvent event) {
        loadUserInfo();
    }

    /**
     * Re-reads the contact from LoginManager and masks it by account type; basicInfo stores the
     * phone number in both cases.
     */
    public void onEvent(PhoneChangedEvent event) {
        if (accountType == 0) {
            tvPhoneNum.setText(AppUtils.hidePhone(LoginManager.getInstance().getPhone()));
        } else {
            tvPhoneNum.setText(AppUtils.hideEmail(LoginManager.getInstance().getUserDataEntity().getEmail()));
        }
        basicInfo.setPhone(LoginManager.getInstance().getPhone());

    }

    /**
     * The new username and rename card arrive in the event itself, so nothing is re-read from
     * LoginManager.
     */
    public void onEvent(UsernameChangedEvent event) {
        tv_username.setText("" + event.getUsername());
        tvRename.setText("" + event.getRenameCard());
    }


    /**
     * The basic-info event is posted before leaving, whether the back key or the finish row got
     * here. When opened from a VIEW intent as task root, backToMain from BaseActivity runs instead
     * of finish.
     */
    @Override
    public void onBackPressed() {
        postBasicInfoEvent();
        if (!fromViewAction) {
            finish();
        } else {
            backToMain();
        }
    }

    /**
     * A successful file upload is followed by an avatar API call with the returned file URL and
     * type 1; a failed upload dismisses the spinner and toasts.
     */
    public void onEvent(AvatarUploadEvent event) {
        if ("type_detail".equals(event.getFromType())) {
            if (event.isSuccess()) {

                avatarRequester.uploadAvatar(1, event.getFileUrl(), new ResultCallback2<ResultUploadAvatarEntity>() {

                    @Override
                    public void onSuccess(ResultUploadAvatarEntity o) {
                        handleAvatarResult(o);
                    }


                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    // On ret 0 with data, the new icon URL is evicted from Fresco's memory and
                    // disk caches so the same URL is fetched fresh, then shown in the header view,
                    // saved to basicInfo and LoginManager's entity, persisted, and announced with
                    // AvatarChangedEvent. Ret 0 without data toasts the server text; a non-zero
                    // ret toasts it and dismisses the spinner.
                    public void handleAvatarResult(ResultUploadAvatarEntity resultUploadAvatarEntity) {
                        super.onSuccess(resultUploadAvatarEntity);
                        if (resultUploadAvatarEntity.getRet() == 0) {
                            if (resultUploadAvatarEntity.getData() != null) {
                                UserManager.getInstance().refreshUserInfo();
                                Uri ri = Uri.parse(resultUploadAvatarEntity.getData().getIcon());
                                ImagePipeline pipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                pipeline.evictFromMemoryCache(ri);
                                pipeline.evictFromDiskCache(ri);
                                pipeline.evictFromCache(ri);
                                img_head.setImageURI(ri);
                                DraweeUtil.loadImage(img_head, ri);
                                basicInfo.setHeader(resultUploadAvatarEntity.getData().getIcon());
                                LoginManager.getInstance().getUserDataEntity().setFaceurl(resultUploadAvatarEntity.getData().getIcon());
                                CacheCleaner.clean();
                                UserDataManager.getInstance().saveUserData(LoginManager.getInstance().getUserDataEntity());
                                progressDialog.dismiss();
                                LogUtil.d("UploadUserAvatarEvent", "faceUrl===>" + resultUploadAvatarEntity.getData().getIcon());

                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                MyApplication.getBus().post(new AvatarChangedEvent());
                            } else {
                                Toast.makeText(PersonDetailActivity.this, resultUploadAvatarEntity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PersonDetailActivity.this, resultUploadAvatarEntity.getText(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }
                });

            } else {
                progressDialog.dismiss();
                Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Gender and birthday changes re-read the entity from LoginManager before redrawing, since
     * updateProfileField changes that object.
     */
    public void onEvent(GenderChangedEvent event) {
        userData = LoginManager.getInstance().getUserDataEntity();
        updateGenderText();
    }

    public void onEvent(BirthdayChangedEvent event) {
        userData = LoginManager.getInstance().getUserDataEntity();
        tv_birthday.setText("" + userData.getBirthday());
    }

    /**
     * Upload failure from the service: the spinner is closed if showing and the service's message
     * is toasted, a null message appearing as the word null.
     */
    public void onEvent(AvatarUploadFailedEvent message) {
        String error = message.getMessage();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LogUtil.d("PersonDetailActivity", "uploadUserAvatarFailed===>" + error);
        Toast.makeText(this, "" + error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clearing the shared list first means onActivityResult's fallback reads only the image picked
     * now; the picker allows one photo, hides its own camera entry, and returns with code 2020.
     */
    private void openPhotoPicker() {
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("show_take_photo", false);
        intent.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intent, 2020);
    }

    /**
     * The camera returns with request code 2040 to onActivityResult; an exception while opening it
     * is only printed.
     */
    private void openCamera() {
        try {
            AdJumpHelper.openCamera(this, CameraConfig.CAMERA_USE_MODE.PHOTO, 2040);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables the rows disabled in onClick, since their screens or dialogs have returned. If
     * the loading view is in its failed state and the user is logged in, it shows loading again
     * and re-subscribes for base settings. The server profile is fetched on every resume while
     * logged in.
     */
    @Override
    protected void onResume() {
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        if (mLoadingView != null && mLoadingView.isFailed()) {
            if (LoginManager.getInstance().isLogin()) {
                mLoadingView.showLoading(false);
                UserManager.getInstance().addBaseSettingListener(this);
            }
        }
        if (LoginManager.getInstance().isLogin()) {
            loadProfile();
        }
        super.onResume();
    }


    /**
     * Uses the system crop action for a square 500 by 500 crop written to
     * AppConfig.AVATAR_CROP_PATH, returning with request code 2030 and so entering the same upload
     * branch as CropImageActivity. It stops with a toast when external storage is not mounted; a
     * null URI is only logged.
     */
    public void startPhotoZoom(Uri uri) {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);


        File dirs = new File(AppConfig.IMAGE_CACHE_DIR);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }

        AppUtils.prepareDirectory(AppConfig.IMAGE_CACHE_DIR);
        // An existing crop file is deleted and a missing one is created; either way outputUri
        // points at that path for the cropper to write.
        outputFile = new File(AppConfig.AVATAR_CROP_PATH);
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            } else {
                outputFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        outputUri = Uri.fromFile(outputFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        startActivityForResult(intent, 2030);
    }

    //上传头像成功
    public void onEvent(AvatarChangedEvent event) {
        // Runs after this screen's own upload and after uploads posted from elsewhere: the avatar
        // URL from LoginManager is evicted from Fresco's caches and reloaded into the header view.
        if (LoginManager.getInstance().isLogin()) {
            Uri ri = Uri.parse(LoginManager.getInstance().getAvatar());
            ImagePipeline pipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            pipeline.evictFromMemoryCache(ri);
            pipeline.evictFromDiskCache(ri);
            pipeline.evictFromCache(ri);

            DraweeUtil.loadImage(img_head, Uri.parse("" + LoginManager.getInstance().getAvatar()));
        }
    }

    /**
     * Another refresh trigger that re-reads the cached entity through loadUserInfo.
     */
    public void onEvent(UpdateUserInfoEvent event) {
        loadUserInfo();
    }
}
