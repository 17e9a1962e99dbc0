/*
 * Runs the SMS-code login screen: the user enters a phone number, may solve an image captcha,
 * requests an SMS code and submits it to log in. Startup waits for the base-settings callback.
 * That callback sets up the country-prefix row and then asks the server whether the image captcha
 * is on, storing the answer in openImageVerify, which every watcher and validation step consults.
 * Text watchers drive updateSmsButtonState and updateSubmitButton, and a 90-second CountDownTimer
 * locks the SMS button after a successful send. A successful login saves the account, replaces any
 * existing session and opens the main tab, while the background image is captured once after the
 * first layout and blurred behind the input rows.
 */
package com.galraria.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrofen.blurlib.config.BlurConfig;
import com.cyrofen.blurlib.core.BlurHelper;
import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.galraria.forum.MainTabActivity;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseActivity;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.UsersEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.entity.login.CountryDetailEntity;
import com.galraria.forum.entity.login.VerifyCodeEntiry;
import com.galraria.forum.listener.setting.BaseSettingListener;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.util.AccountValidator;
import com.galraria.forum.util.ActivityStack;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.CacheCleaner;
import com.galraria.forum.util.FindPasswordUtils;
import com.galraria.forum.util.MainTabChecker;
import com.galraria.forum.util.SsoLoginHelper;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.WarningView;

/**
 * Gets base-setting results through BaseSettingListener, handles every bound click in one onClick
 * switch, and receives country picks from the application bus in onEvent.
 */
public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, BaseSettingListener {
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.warningView)
    WarningView warningView;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;

    /**
     * Both activity and context hold this same instance.
     */
    private Activity activity;

    private Context context;
    private SsoLoginHelper helper;
    private ProgressDialog loginDialog;
    //验证码验证相关
    private RequestClient<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Captcha switch from the server, 0 until isAllowOpenImageVerify succeeds. The text watchers
     * and updateSubmitButton treat any nonzero value as on, while the SMS click check and
     * requestSmsCode test for exactly 1.
     */
    private int openImageVerify = 0;
    /**
     * Created once in initDialogs and reused for every SMS send, unlike the per-call clients used
     * for login and the captcha config.
     */
    private RequestClient<SimpleReplyEntity> smsRequest;
    private ProgressDialog sendingDialog;
    /**
     * Non-null only while the resend countdown runs; updateSmsButtonState ignores every call while
     * it is set.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.imvBg)
    ImageView imvBg;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.rlCheckSms)
    RelativeLayout rlCheckSms;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;

    /**
     * Snapshot of imvBg taken after the first layout and shared by every blurView call; this
     * activity recycles it in onDestroy.
     */
    private Bitmap blurredBackground;

    @Override
    protected void init(Bundle paramBundle) {
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        // Registered so onEvent can receive CountryDetailEntity events; unregistered in onDestroy.
        MyApplication.getBus().register(this);
        // Popped here at creation; onResume pushes it each time the screen comes to the front, and
        // onDestroy pops it again.
        ActivityStack.getInstance().popActivity(this);
        this.setSlidrCanBack();
        activity = this;
        context = this;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The prefill runs before bindListeners adds the watchers, so it does not update the SMS
        // or login button states.
        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }

        bindListeners();
        initDialogs();
        // This loading overlay is dismissed only after the captcha config request succeeds.
        mLoadingView.showLoading(false);

        // Startup continues in onBaseSettingSucceed once the settings result arrives.
        UserManager.getInstance().addBaseSettingListener(this);

        // Blurring needs measured views, so it waits for the first global layout and removes its
        // own listener so it runs only once.
        imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                blurredBackground = BlurHelper.captureBitmap(imvBg);
                blurView(rl_country);
                blurView(llPhone);
                blurView(et_check);
                blurView(rlCheckSms);
            }
        });
    }

    /**
     * Visibility is checked at the moment of the first layout; a view that is GONE then is skipped
     * and is not blurred later by anything here.
     */
    private void blurView(View view) {
        if (view.getVisibility() != View.GONE) {
            BlurHelper.blur(BlurConfig.with(view)
                    //背景View
                    .background(imvBg)
                    //背景图
                    .bitmap(blurredBackground)
                    //高斯模糊半径
                    .radius((float) AppUtils.dp2px(context, 28))
                    //蒙层颜色
                    .overlayColor(Color.parseColor("#8A0A0A09"))
                    //降低处理尺寸，放大渲染
                    .scale(0.5f)
                    .build());
        }

    }

    @Override
    protected void setAppTheme() {
        // When the skin config marks the login status bar as white, dark status-bar icons are
        // turned off; otherwise the theme is left unchanged.
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }

    /**
     * Runs once base settings load. With the national prefix on (1), the country row shows the
     * default country and prefix, tapping it opens SelectCountryActivity, and the login button
     * gets a 25dp top margin. Otherwise the country row and prefix label are hidden and the phone
     * field is capped at 11 characters.
     */
    private void applyCountryConfig() {
        BaseSettingDataEntity baseSettingDataEntity = UserManager.getInstance().getBaseSetting();
        if (UserManager.getInstance().getOpenNationalPrefix() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            tv_country.setText(baseSettingDataEntity.getDefault_national_country());
            tv_phone.setText(baseSettingDataEntity.getDefault_national_prefix());
            rl_country.setOnClickListener(this);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            params.setMargins(0, AppUtils.dp2px(this, 25), 0, 0);
            btn_login.setLayoutParams(params);

            // The maximum phone length depends on the default prefix chosen when this method runs.
            // Picking another country later through onEvent replaces this filter.
            InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(baseSettingDataEntity.getDefault_national_prefix()))};
            et_phone.setFilters(filters);

        } else {
            rl_country.setVisibility(View.GONE);
            tv_phone.setVisibility(View.GONE);
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Applies a country chosen elsewhere by updating the country name, prefix label and phone
     * length cap, so later submitLogin and requestSmsCode calls validate against the new prefix.
     * Null events are ignored.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_country.setText(event.getCountry());
            String phNum = event.getMobile_prefix();
            tv_phone.setText(phNum);
            InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(phNum))};
            et_phone.setFilters(filters);
        }
    }

    /**
     * A new client is created on each call. A failed request shows the failure view, and tapping
     * it runs this method again.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new RequestClient<>();
        mLoadingView.showLoading(false);
        verifyCodeRequest.getVerifyConfig(new ResultCallback2<VerifyCodeEntiry>() {

            @Override
            public void onSuccess(VerifyCodeEntiry data) {
                super.onSuccess(data);
                try {
                    openImageVerify = data.getData().getOpen();
                    // With the captcha on, the row is shown, tapping the image loads a new one,
                    // and the first image loads right away.
                    if (openImageVerify == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshVerifyImage();
                            }
                        });
                        refreshVerifyImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int respCode) {
                mLoadingView.showFailed(false, "数据请求失败");
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAllowOpenImageVerify();
                    }
                });
            }

        });
    }

    /**
     * Clearing the typed captcha fires the et_check watcher, which dims the SMS button and
     * disables login. The millisecond timestamp query gives each load a new URL. imv_check must be
     * a SimpleDraweeView at runtime for the cast to succeed.
     */
    private void refreshVerifyImage() {
        et_check.setText("");
        ImageLoader.display((com.facebook.drawee.view.SimpleDraweeView) imv_check, ApiUrls.buildUrl(ApiUrls.IMAGE_VERIFY_CODE) + "?t=" + System.currentTimeMillis());
    }

    private void initDialogs() {
        // Login stays unclickable until updateSubmitButton finds the required fields filled.
        btn_login.setClickable(false);
        //发送短信验证码
        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendingDialog.setMessage(getString(R.string.sending));


        //登录dialog
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");

        smsRequest = new RequestClient<>();

        // Starts the SMS button in its dim state.
        updateSmsButtonState(1);
    }

    private void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the captcha off, any non-empty phone highlights the SMS button. With it on,
                // the captcha field must also hold exactly 4 characters, counted untrimmed; for
                // example a filled phone with captcha "ab1" stays dim.
                if (openImageVerify == 0) {
                    //不含有验证码
                    if (!StringUtils.isEmpty(editable.toString())) {
                        updateSmsButtonState(2);
                    } else {
                        updateSmsButtonState(1);
                    }
                } else {
                    //含有验证码
                    if (!StringUtils.isEmpty(editable.toString()) && et_check.getText().toString().length() == 4) {
                        updateSmsButtonState(2);
                    } else {
                        updateSmsButtonState(1);
                    }
                }
                updateSubmitButton();
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The captcha length is counted after trimming here, and a phone number is also
                // required.
                if (editable.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    updateSmsButtonState(2);
                } else {
                    updateSmsButtonState(1);
                }

                updateSubmitButton();
            }
        });

        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS code affects only the login button, not the SMS button.
                updateSubmitButton();
            }
        });
    }

    /**
     * Login becomes clickable only when both phone and SMS code are non-empty. When
     * openImageVerify is nonzero, the captcha must also be exactly 4 characters long.
     */
    private void updateSubmitButton() {
        String phone = "" + et_phone.getText().toString();
        String code = "" + et_check.getText().toString();
        String smsCode = "" + et_check_sms.getText().toString();

        if (openImageVerify == 0) {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode) && code.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }
    }

    @OnClick
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_forget:
                FindPasswordUtils.openFindPassword(this);
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.rl_country:
                Intent i = new Intent(this, SelectCountryActivity.class);
                startActivity(i);
                break;
            case R.id.tv_password_login:
                // Switches to password login with check_login set to false, and closes this
                // screen.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.tv_service:
                AdJumpHelper.openServiceAgreement(mContext);
                break;
            case R.id.tv_privacy:
                AdJumpHelper.openPrivacyPolicy(mContext);
                break;
            case R.id.tv_get_message:
                // State 1 still leaves the SMS button clickable, so these checks block a send with
                // an empty phone or, with the captcha on, an empty captcha. requestSmsCode then
                // runs the full validation.
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (openImageVerify == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;

        }
    }

    private void submitLogin() {
        String account;
        // With the prefix row on, the account is the prefix, a space, then the number; for example
        // "+44" and "7700900123" give "+44 7700900123". Otherwise it is only the trimmed number.
        if (UserManager.getInstance().getOpenNationalPrefix() == 1) {
            account = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            account = et_phone.getText().toString().trim();
        }

        UserManager.getInstance().getBaseSetting();
        // Validation uses the displayed prefix, or the mainland code when the row is off. The
        // warning text depends on the account mode, where 0 selects the mobile-number message.
        if (UserManager.getInstance().getOpenNationalPrefix() == 1) {
            if (!AccountValidator.isValidAccount(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountModeUtil.getAccountMode() == 0)
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                return;
            }
        } else {
            if (!AccountValidator.isValidAccount(AccountValidator.COUNTRY_CODE_MAINLAND, et_phone.getText().toString())) {
                if (AccountModeUtil.getAccountMode() == 0)
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                return;
            }
        }

        String smsCode = et_check_sms.getText().toString();

        if (StringUtils.isEmpty(account)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        if (StringUtils.isEmpty(smsCode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // CacheCleaner can stop the login for this account before any request is made.
        if (CacheCleaner.interceptLogin(context, account))
            return;

        // Inputs are locked and the dialog shown before the request; only the failure paths undo
        // both, since success closes the activity.
        setInputsEnabled(false);
        loginDialog.show();
        loginBySms(account, smsCode);
    }


    private void loginBySms(final String account, String smsCode) {

        // A new client is created for each login attempt.
        RequestClient<UsersEntity> requestClient = new RequestClient<>();
        requestClient.loginBySms(account, smsCode, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                if (usersEntity != null && usersEntity.getRet() == 0) {
                    // On ret 0, the rest runs one second later on the UI thread through
                    // btn_login.postDelayed.
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If a session already exists, it is logged out first. The new account
                            // and user info are saved and the screen closed whether that logout
                            // succeeds or fails; onCancel takes no action. With no session, they
                            // are saved directly.
                            if (LoginManager.getInstance().isLogin()) {
                                CacheCleaner.logout(new CacheCleaner.LoginAccountCallback() {

                                    @Override
                                    public void onSuccess() {
                                        CacheCleaner.saveLoginAccount(usersEntity.getData(), account);
                                        CacheCleaner.saveUserInfo(usersEntity);
                                        finishLogin();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        CacheCleaner.saveLoginAccount(usersEntity.getData(), account);
                                        CacheCleaner.saveUserInfo(usersEntity);
                                        finishLogin();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            } else {
                                CacheCleaner.saveLoginAccount(usersEntity.getData(), account);
                                CacheCleaner.saveUserInfo(usersEntity);
                                finishLogin();
                                loginDialog.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    // A null reply or any ret other than 0 closes the dialog and unlocks the
                    // inputs for another try.
                    loginDialog.dismiss();
                    setInputsEnabled(true);
                }
            }

            @Override
            public void onError(Request request, Exception e, int respCode) {
                setInputsEnabled(true);
                loginDialog.dismiss();
            }
        });
    }

    private void finishLogin() {
        // Opens the main tab only when MainTabChecker reports it is not open; this screen is
        // closed either way.
        if (!MainTabChecker.getInstance().isMainTabOpen()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        activity.finish();
    }

    //领取短信验证码入口
    private void requestSmsCode() {

        String countryCode;
        UserManager.getInstance().getBaseSetting();
        // countryCode ends up holding the whole account in the same form submitLogin builds, for
        // example "+44 7700900123", or only the trimmed number when the prefix row is off.
        // Validation and warnings match submitLogin.
        if (UserManager.getInstance().getOpenNationalPrefix() == 1) {
            countryCode = tv_phone.getText().toString().trim();
            String phoneNum = et_phone.getText().toString().trim();
            if (!AccountValidator.isValidAccount(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountModeUtil.getAccountMode() == 0)
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));

                return;
            }

            countryCode = countryCode + " " + phoneNum;

        } else {
            countryCode = et_phone.getText().toString().trim();
            if (!AccountValidator.isValidAccount(AccountValidator.COUNTRY_CODE_MAINLAND, et_phone.getText().toString())) {
                if (AccountModeUtil.getAccountMode() == 0)
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                else
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));

                return;

            }
        }
        // The captcha is sent as null when openImageVerify is not 1.
        String code = null;
        if (openImageVerify == 1) {
            code = et_check.getText().toString();
            if (StringUtils.isEmpty(code)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        sendingDialog.show();
        // Clearing the old SMS code also disables login through the et_check_sms watcher until a
        // new code is typed.
        et_check_sms.setText("");
        smsRequest.sendSmsCode(countryCode, code, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity data) {
                super.onSuccess(data);
                try {
                    // ret 0 starts the 90-second lock. Any other reply loads a new captcha image
                    // and clears the typed one, so the user must solve it again.
                    if (data.getRet() == 0) {
                        updateSmsButtonState(3);
                    } else {
                        refreshVerifyImage();
                        et_check.setText("");
                    }

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The sending dialog is closed only here, not in onSuccess or onError.
                sendingDialog.dismiss();
            }


            @Override
            public void onError(Request request, Exception e, int respCode) {
            }
        });
    }


    /**
     * State 1 shows dim text but stays clickable, and state 2 is highlighted and clickable. State
     * 3 is not clickable, shows the countdown text and starts the timer. Any other number changes
     * nothing. While countDownTimer is set every call is ignored, so edits during the countdown
     * cannot re-enable the button.
     */
    private void updateSmsButtonState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    //1发送短信验证码，不可用样式
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#99FFFFFF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    //2发送短信验证码，可以点击样式
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    //发送完短信的样式
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.WHITE);
                    tv_get_message.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }

    }

    private void startCountdown() {

        // Runs 90 seconds with 1-second ticks. Each tick shows whole seconds by integer division,
        // so 89400 ms remaining shows 89.
        countDownTimer = new CountDownTimer(90000, 1000) {
            public void onTick(long m) {
                tv_get_message.setText(m / 1000 + "秒后重获");
            }

            public void onFinish() {
                // Cleared first, because updateSmsButtonState would otherwise ignore the call and
                // leave the button locked.
                countDownTimer = null;
                // Returns to the highlighted state without re-checking the phone or captcha
                // fields.
                updateSmsButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Locks or unlocks the phone, captcha, register and forgot-password views. The SMS code field,
     * SMS button and login button are left as they are.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserManager.getInstance().removeBaseSettingListener(this);
        MyApplication.getBus().unregister(this);
        if (helper != null) {
            helper.dismiss();
        }
        ActivityStack.getInstance().popActivity(this);
        // Recycles the blur snapshot only if one was captured and is not already recycled.
        if (blurredBackground != null && !blurredBackground.isRecycled()) {
            blurredBackground.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null) {
            helper.dismiss();
        }
        ActivityStack.getInstance().pushActivity(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean result) {
        // Removed on each result, so one registration yields one run of this method.
        UserManager.getInstance().removeBaseSettingListener(this);
        if (result) {

            // The prefix config is applied before the captcha config is requested.
            applyCountryConfig();
            //申请验证码开关
            isAllowOpenImageVerify();
        } else {
            mLoadingView.showFailed(false, "数据请求失败");
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-registering means the next settings result runs this method again.
                    UserManager.getInstance().addBaseSettingListener(LoginSmsActivity.this);
                }
            });
        }
    }
}
