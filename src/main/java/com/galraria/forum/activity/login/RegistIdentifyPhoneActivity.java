/*
 * Registration screen where the user enters a phone number or mail address, answers an optional
 * image code, and asks the server to send a verification code. init binds the views, reads the
 * account mode, lays out the inputs from the base setting, and then fetches the image-code config.
 * Until that config arrives, imageCodeOpen stays 0, so the watchers treat the image code as off.
 * Text watchers on the three inputs keep the Next button's clickable state current. checkAndSubmit
 * validates the input and calls sendVerifyCode, which opens RegistFillCodeActivity with the sent
 * account on ret 0. Bus events from the country picker change the prefix, countryCode and length
 * filters.
 */
package com.galraria.forum.activity.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrofen.skinlibrary.helper.ConfigHelper;
import com.squareup.okhttp.Request;
import com.galraria.forum.MyApplication;
import com.galraria.forum.R;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.activity.LoginActivity;
import com.galraria.forum.base.BaseActivity;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.event.ClearInputEvent;
import com.galraria.forum.entity.SimpleReplyEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.entity.login.CountryDetailEntity;
import com.galraria.forum.entity.login.VerifyCodeEntiry;
import com.galraria.forum.util.AdJumpHelper;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.util.AccountValidator;
import com.galraria.forum.util.ActivityStack;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.LoginFailDialog;
import com.galraria.forum.wedgit.WarningView;

/**
 * @类名：注册-输入手机号
 */

public class RegistIdentifyPhoneActivity extends BaseActivity {

    /**
     * Number input inside rl_national_phone. checkAndSubmit reads it only when openNational is 1
     * and reads etPhone otherwise.
     */
    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    /**
     * Row holding the image code. handleVerifyConfig shows it only when the server reports open ==
     * 1.
     */
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
     /**
      * Shows the image code; refreshImageCode loads into it, and it is tapped to reload once the
      * code is on.
      */
     @BindView(R.id.imv_check)
    ImageView imv_check;
    /**
     * The user's answer to the image code, read by sendVerifyCode and sent with the account.
     */
    @BindView(R.id.et_check)
      EditText et_check;
    //国内国外
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.tv_country)
    TextView tv_country;//国家
    @BindView(R.id.tv_country_code)
   TextView tv_country_code;//区号
    @BindView(R.id.next)
   VariableStateButton next;
    /**
     * Container of the country-prefixed input, visible only when openNational is 1.
     */
    @BindView(R.id.rl_national_phone)   RelativeLayout rl_national_phone;
    /**
     * Also used for mail input: updateHints swaps its hint and input type when verifyType is not
     * 0.
     */
    @BindView(R.id.et_phone)   EditText etPhone;    //国内
    @BindView(R.id.tv_service)   TextView tv_service;
    @BindView(R.id.tv_title)   TextView tvTitle;
    /**
     * Background captured once after the first layout and used as the blur source for the input
     * rows.
     */
    @BindView(R.id.imv_bg)   ImageView imvBg;

    /**
     * 1 means the server requires the image code. Only handleVerifyConfig sets it, so it stays 0
     * while the config is loading or if it fails.
     */
    private int imageCodeOpen = 0;//是否开启图片验证码
    private String phoneNumber;
    /**
     * Copied from the base setting. If that setting is null it stays 0, so etPhone is the field
     * read on submit.
     */
    private int openNational; //是否展示国际号段
    private LoginFailDialog warningDialog;
    private ProgressDialog progressDialog;//发送短信progress
    /**
     * Used only for getVerifyConfig.
     */
    private RequestClient<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Used for both the SMS and the mail send calls.
     */
    private RequestClient<SimpleReplyEntity> sendCodeRequest;
    /**
     * Prefix digits without "+", passed to AccountValidator. It keeps "86" unless the base setting
     * or the picker supplies a non-empty prefix.
     */
    private String countryCode = CN_CODE;
    /**
     * Owned by this activity and recycled in onDestroy.
     */
    private Bitmap blurBackground;
    /**
     * Set once in init from AccountModeUtil. It picks the hints in updateHints, the warning text,
     * and whether SMS or mail is sent.
     */
    private int verifyType = 0;// 0 手机号码  1 邮箱
    public static final String CN_CODE = "86";
    public static final String KEY_ID = "id";
    public static final String KEY_NAME = "name";
    public static final String KEY_UNIONID = "unionid";
    public static final String KEY_TYPE = "type";


    /**
     * The order matters: the layout must be set before ButterKnife.bind, the views must be bound
     * before initViews and the watchers, and the request clients created in initViews must exist
     * before loadVerifyConfig uses one.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        ActivityStack.getInstance().pushActivity(this);

        // The check keeps a second registration from happening if this runs again for the same
        // instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        verifyType = AccountModeUtil.getAccountMode();
        initViews();
        bindTextWatchers();
        loadVerifyConfig();
        updateHints();
    }

    /**
     * Next starts unclickable until a watcher enables it. With a null base setting, both layouts
     * keep their XML visibility and no length filter is set.
     */
    private void initViews() {
        next.setClickable(false);
        verifyCodeRequest = new RequestClient<>();
        sendCodeRequest = new RequestClient<>();
        warningDialog = new LoginFailDialog(mContext);

        BaseSettingDataEntity entity = UserManager.getInstance().getBaseSetting();
        if (entity != null) {
            openNational = entity.getOpen_national();
            //当国际区号开启时
            if (openNational == 1) {
                //显示与隐藏
                etPhone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                //默认国家
                tv_country.setText(entity.getDefault_national_country());
                //默认区号
                tv_country_code.setText(entity.getDefault_national_prefix());

                // The stored prefix carries "+", so for example "+852" becomes countryCode "852".
                if (!StringUtils.isEmpty(entity.getDefault_national_prefix())) {
                    countryCode = entity.getDefault_national_prefix().replace("+", "");
                }
                // AccountValidator is given the displayed prefix with its "+", and both inputs
                // share this one filter array.
                InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(entity.getDefault_national_prefix()))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            } else {
                etPhone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                // With international numbers off, both inputs get the mainland length limit
                // whatever the default prefix is.
                InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(AccountValidator.COUNTRY_CODE_MAINLAND))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
        // The capture needs imvBg to be laid out with real size, so it waits for the first global
        // layout. The listener removes itself so the capture and blur run only once.
        imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // One bitmap is captured and shared by every blurView call below.
                blurBackground = com.cyrofen.blurlib.core.BlurHelper.captureBitmap(imvBg);

                blurView(etPhone);
                blurView(rl_select_country);
                blurView(rl_national_phone);
                blurView(et_check);


            }
        });
    }

    /**
     * GONE views are skipped, so only the input rows the current layout shows get blurred. The
     * blur uses a 28dp radius, a dark translucent overlay, and scale 0.5 to render at half size.
     */
    private void blurView(View view) {
        if (view.getVisibility() != View.GONE) {
            com.cyrofen.blurlib.core.BlurHelper.blur(com.cyrofen.blurlib.config.BlurConfig
                    .with(view)
                    .background(imvBg)
                    .bitmap(blurBackground)
                    .radius(AppUtils.dp2px(mContext, 28))
                    .overlayColor(Color.parseColor("#8A0A0A09"))
                    .scale(0.5f)
                    .build());
        }
    }

    /**
     * Each watcher recomputes the clickable state of Next in afterTextChanged; the other two
     * callbacks are empty.
     */
    private void bindTextWatchers() {
        //账号
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The phone text is trimmed but the image-code text is not. For example, with the
                // image code on, phone "138" and an image code of " " make Next clickable, while
                // phone "  " does not.
                if (editable.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
        //图形验证码
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Next becomes clickable when the image code is non-empty and either phone field
                // has text, or when the image code is off, whatever the phone fields hold. For
                // example, open 1, code "ab", mPhoneEditText empty and etPhone "138" gives
                // clickable.
                int length = editable.toString().trim().length();
                int phoneLength = mPhoneEditText.getText().toString().length();
                int etPhoneLength = etPhone.getText().toString().length();
                if ((length > 0 && phoneLength > 0) || (length > 0 && etPhoneLength > 0) || imageCodeOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
    }
    /**
     * Mode 0 uses the phone strings and the phone keypad. Any other mode uses the mail strings and
     * the email address input type on etPhone.
     */
    private void updateHints() {
        if (verifyType == 0) {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_phone)));
            etPhone.setHint(getString(R.string.verify_phone));
            next.setText(String.format("获取%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_mail)));
            etPhone.setHint(getString(R.string.verify_mail));
            next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }


    /**
     * Shows the loading view, then asks the server whether the image code is on.
     */
    private void loadVerifyConfig() {
        mLoadingView.showLoading(false);
        verifyCodeRequest.getVerifyConfig(new ResultCallback2<VerifyCodeEntiry>() {

            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntity) {
                handleVerifyConfig(verifyCodeEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On failure the loading view switches to its failed state, and a tap there calls
            // loadVerifyConfig again to retry.
            @Override
            public void onError(Request request, Exception e, int httpStatusCode) {
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, httpStatusCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // If an exception is thrown, for example with a null data body, it is printed and the
            // loading view is not dismissed, because the dismiss call is inside the try.
            public void handleVerifyConfig(VerifyCodeEntiry verifyCodeEntity) {
                super.onSuccess(verifyCodeEntity);
                try {
                    imageCodeOpen = verifyCodeEntity.getData().getOpen();
                    // The first image is loaded immediately. Later taps on imv_check fetch a new
                    // one.
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        //刷新验证码
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The current time is appended as t so each load uses a distinct URL and does not reuse a
     * cached image. imv_check must be a SimpleDraweeView in the layout, or the cast throws.
     */
    private void refreshImageCode() {
        ImageLoader.display((com.facebook.drawee.view.SimpleDraweeView) imv_check, ApiUrls.buildUrl(ApiUrls.IMAGE_VERIFY_CODE) + "?t=" + System.currentTimeMillis());
    }

    /**
     * Opens the login screen with check_login set to false.
     */
    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("check_login", false);
        startActivity(intent);
    }

    //发送验证码
    private void sendVerifyCode(final String phone) {
        final String code = et_check.getText().toString();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(getString(R.string.sending));
        }
        // Both branches pass 0 as the first argument, the account as built in checkAndSubmit, and
        // the image code.
        if (verifyType == 0) {
            sendCodeRequest.sendSmsCode(0, phone, code, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    handleSendResult(entity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    try {
                        int ret = entity.getRet();

                        // ret 0 opens the code-entry screen with the account string exactly as
                        // sent, including any prefix.
                        if (ret == 0) {
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            String text = "" + entity.getText();
                            // ret 705 shows the dialog with the server text, or with the fallback
                            // when that text is empty. Confirm opens login and finishes this
                            // screen. Any dismissal clears both inputs and loads a new image code
                            // through the dismiss listener.
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                warningDialog.showInfo(text, "前去登录", "取消");
                                warningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        warningDialog.dismiss();
                                    }
                                });
                                warningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToLogin();
                                        finish();
                                        warningDialog.dismiss();
                                    }
                                });
                                warningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        et_check.setText("");
                                    }
                                });
                            } else {
                                refreshImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Same handling as the SMS branch, except that the cancel button clears the inputs
            // itself and no dismiss listener is set. Choosing login therefore leaves the fields as
            // they are.
            sendCodeRequest.sendMailCode(0, phone, code, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity entity) {
                    handleSendResult(entity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleSendResult(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    try {
                        int ret = entity.getRet();
                        if (ret == 0) {
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            startActivity(intent);
                        } else {
                            String text = "" + entity.getText();
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                warningDialog.showInfo(text, "前去登录", "取消");
                                warningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        et_check.setText("");
                                        warningDialog.dismiss();
                                    }
                                });
                                warningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        goToLogin();
                                        finish();
                                        warningDialog.dismiss();
                                    }
                                });
                            } else {
                                refreshImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * The field is chosen by openNational. Each check shows its warning and returns without
     * sending: empty account, invalid account for countryCode, then a missing image code when it
     * is required.
     */
    private void checkAndSubmit() {
        if (openNational == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = etPhone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        }
        // AccountValidator gets countryCode and the text in both modes. Only the warning string
        // depends on verifyType.
        if (!AccountValidator.isValidAccount(countryCode, phoneNumber)) {
            if (verifyType == 0) {
                mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            } else {
                mWarningView.showWarning(getString(R.string.mail_num_no_full));
            }
            return;
        }
        //图形验证码
        if (imageCodeOpen == 1) {
            if (StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
                return;
            }
        }
       // The shown prefix is prepended with a space, e.g. "+86" and "13800000000" give "+86
       // 13800000000"; with no prefix shown, or in mail mode, the bare number is sent.
       sendVerifyCode(verifyType != 0 || StringUtils.isEmpty(tv_country_code.getText().toString()) ? phoneNumber : tv_country_code.getText().toString() + " " + phoneNumber);

    }

    /**
     * When the login status bar is configured white, the icons are switched to light so they stay
     * visible.
     */
    @Override
    protected void setAppTheme() {
        //设置成白色的状态栏
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false);
        }
    }

    /**
     * Bound by ButterKnife. Choosing a country in the picker comes back through
     * onEvent(CountryDetailEntity), not through a result.
     */
    @OnClick({R.id.tv_service, R.id.next, R.id.rl_select_country, R.id.rl_finish, R.id.tv_privacy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.next:
                checkAndSubmit();
                break;
            case R.id.rl_select_country:
                startActivity(new Intent(RegistIdentifyPhoneActivity.this, SelectCountryActivity.class));
                break;
            case R.id.tv_service:
                AdJumpHelper.openServiceAgreement(mContext);
                break;
            case R.id.tv_privacy:
                AdJumpHelper.openPrivacyPolicy(mContext);
                break;
        }
    }

    /**
     * Bus event from the country picker: it updates the label, prefix, countryCode and the
     * length filters set in initViews.
     */
    public void onEvent(CountryDetailEntity entity) {
        // An empty prefix still updates the label and filter, but countryCode keeps its previous
        // value.
        if (entity != null) {
            tv_country.setText(entity.getCountry());
            String mobile_prefix = entity.getMobile_prefix();
            tv_country_code.setText(mobile_prefix);
            if (!StringUtils.isEmpty(mobile_prefix)) {
                countryCode = mobile_prefix.replace("+", "");
            }
            InputFilter[] filters = {new InputFilter.LengthFilter(AccountValidator.getPhoneMaxLength(mobile_prefix))};
            etPhone.setFilters(filters);
            mPhoneEditText.setFilters(filters);
        }

    }
    /**
     * Pops this activity from the stack, unregisters it from the bus, and frees the captured blur
     * bitmap unless it is null or already recycled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().popActivity(this);
        MyApplication.getBus().unregister(this);
        if (blurBackground != null && !blurBackground.isRecycled()) {
            blurBackground.recycle();
        }
    }

    /**
     * Finishes directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pushed again on every resume as well as in init.
        ActivityStack.getInstance().pushActivity(this);
    }


    /**
     * Fired over the bus. It loads a new image code and clears its answer but leaves the account
     * input alone.
     */
    public void onEvent(ClearInputEvent clearInputEvent) {
        refreshImageCode();
        et_check.setText("");
    }
}
