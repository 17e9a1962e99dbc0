/*
 * Confirms the signed-in user's current phone number or email before a new phone number can be
 * bound. init reads the account mode once. In phone mode the screen shows the masked number, plus
 * a country code when the national-prefix status is positive, and asks the server which
 * verification type applies. In email mode it relabels the screen and goes straight to the code
 * configuration. The type chooses between an SMS code, typing the full old number, or moving on to
 * BindPhoneActivity. The configuration decides whether a picture code gates sending, sending
 * starts a 90-second countdown, and a successful check opens BindPhoneActivity and finishes this
 * screen.
 */
package com.galraria.forum.activity.My;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.miterix.dbhelper.user.LoginManager;
import com.miterix.dbhelper.model.UserDataEntity;
import com.miterix.imageloader.ImageLoader;
import com.galraria.forum.R;
import com.galraria.forum.api.AccountRequest;
import com.galraria.forum.api.RequestClient;
import com.galraria.forum.activity.Chat.ChatActivity;
import com.galraria.forum.base.BaseActivity;
import com.galraria.forum.config.ResultCallback2;
import com.galraria.forum.config.api.ApiUrls;
import com.galraria.forum.entity.BaseResultEntity;
import com.galraria.forum.entity.home.BaseSettingDataEntity;
import com.galraria.forum.entity.login.VerifyCodeEntiry;
import com.galraria.forum.entity.login.VerifyMyPhoneTypeEntity;
import com.galraria.forum.util.AccountModeUtil;
import com.galraria.forum.util.AppUtils;
import com.galraria.forum.util.StringUtils;
import com.galraria.forum.util.UserManager;
import com.galraria.forum.util.ViewUtils;
import com.galraria.forum.wedgit.Button.VariableStateButton;
import com.galraria.forum.wedgit.FullLineTextView;

import java.util.Locale;

/**
 * The activity is the listener for its own clicks and focus changes, so onClick and onFocusChange
 * tell views apart by id.
 */
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private TextView titleText, phoneText, phoneInputText, smsCodeText, managerText;
    private FullLineTextView phoneHintText;
    private VariableStateButton nextButton;
    private EditText smsCodeEdit, picCodeEdit;
    private CountDownTimer countDownTimer;
    private ImageView picCodeImage;
    private ProgressDialog progressDialog;
    private Button sendSmsButton;
    private LinearLayout smsCodeLayout, changePicLayout, managerLayout, picCodeLayout, nationalLayout;
    private Toolbar toolbar;
    private InputMethodManager inputMethodManager;
    private View lineView, nationalDivider, picCodeDivider, smsCodeDivider;
    /**
     * The views hidden together when the old-number type is chosen: the masked number, the
     * picture-code row, the SMS-code row and their dividers.
     */
    private View hiddenViews[];
    private RequestClient<VerifyCodeEntiry> verifyCodeRequest;
    private AccountRequest<BaseResultEntity> bindRequest;
    private TextView nationalText, phoneTitleText;
    private RequestClient<VerifyMyPhoneTypeEntity> verifyPhoneTypeRequest;

    /**
     * Set from the server's getOpen value. Only the value 1 is tested, so any other value behaves
     * as not required.
     */
    private int picCodeRequired = 0;//图片验证码状态 1为需要图片验证码，0为不需要图片验证码
    /**
     * Only requestVerifyPhoneType changes this, so in email mode it stays 0 and the SMS code field
     * is required before submitting.
     */
    private int verifyType = 0; //0短信验证码，1输入原手机号，2跳转绑定手机号页面
    /**
     * Any value other than 0 or 1 loads nothing in initData, yet sendSmsCode and submitBind treat
     * every non-zero mode as email.
     */
    private int mode = 0;       //0手机 1邮箱

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        mode = AccountModeUtil.getAccountMode();
        //初始化试图
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onInitData() {

    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        nextButton = findViewById(R.id.btn_next);
        sendSmsButton = findViewById(R.id.btn_send_sms);
        phoneText = findViewById(R.id.tv_phone);
        phoneInputText = findViewById(R.id.et_phone);
        phoneHintText = findViewById(R.id.tv_input_phone_hint);
        picCodeImage = findViewById(R.id.iv_pic_code);
        picCodeEdit = findViewById(R.id.et_pic_code);
        smsCodeEdit = findViewById(R.id.et_sms_code);
        changePicLayout = findViewById(R.id.ll_change_pic);
        managerLayout = findViewById(R.id.ll_manager);
        picCodeLayout = findViewById(R.id.ll_pic_code);
        nationalLayout = findViewById(R.id.ll_national);
        nationalText = findViewById(R.id.tv_national);
        phoneTitleText = findViewById(R.id.tv_phone_title);
        lineView = findViewById(R.id.line);
        nationalDivider = findViewById(R.id.divider_national);
        picCodeDivider = findViewById(R.id.divider_pic_code);
        smsCodeDivider = findViewById(R.id.divider_sms_code);
        titleText = findViewById(R.id.tv_title);
        smsCodeLayout = findViewById(R.id.ll_sms_code);
        smsCodeText = findViewById(R.id.tv_sms_code);
        managerText = findViewById(R.id.tv_manager);
        // Built after all lookups so the array holds the found views and not unset fields.
        hiddenViews = new View[]{phoneText, picCodeLayout, picCodeDivider, smsCodeLayout, smsCodeDivider};
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        // Touching the toolbar hides the soft keyboard through hideKeyboardListener.
        toolbar.setOnTouchListener(hideKeyboardListener);
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit of the SMS code re-checks whether the next button may be enabled.
                updateNextButton();
            }
        });
    }

    /**
     * Phone mode needs the server's verification type before it fetches the code configuration.
     * Email mode skips that step, so verifyType keeps its default 0.
     */
    private void initData() {
        toolbar.setContentInsetsAbsolute(0,0);
        //1.判断验证手机还是邮箱
        if (mode == 0) {
            //2.填充绑定手机号
            loadPhoneInfo();
            //3.获取验证手机的方式
            requestVerifyPhoneType();
        } else if (mode == 1) {
            loadEmailInfo();
            requestVerifyCode();
        }
    }

    /**
     * The country code is shown only when the open-national-prefix status is above zero. onClick
     * makes the same check to decide whether to prepend that code to the typed number.
     */
    private void loadPhoneInfo() {
        UserDataEntity data = LoginManager.getInstance().getUserDataEntity();
        int userType = UserManager.getInstance().getOpenNationalPrefix();
        phoneText.setText(AppUtils.hidePhone(data.getPhone()));
        if (userType > 0) {
            //显示国家码
            showNationalCode();
        }
    }

    private void loadEmailInfo() {
        UserDataEntity data = LoginManager.getInstance().getUserDataEntity();
        phoneText.setText(AppUtils.hideEmail(data.getEmail()));
        titleText.setText(String.format("验证绑定%s", getString(R.string.verify_mail)));
        phoneTitleText.setText(R.string.verify_mail);
        // Reuses the phone wording and swaps the phone word for the email label, so one string
        // serves both modes.
        managerText.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));
        smsCodeText.setText(String.format("%s验证码", getString(R.string.verify_mail)));
    }

    /**
     * Falls back to the default country and intel code when there is no user data or its country
     * is empty. phoneTitleText then holds the code that onClick prepends to the typed number.
     */
    private void showNationalCode() {
        UserDataEntity data = LoginManager.getInstance().getUserDataEntity();
        String defaultCountryText = UserManager.getInstance().getDefaultCountry();
        String defaultIntelCode = UserManager.getInstance().getDefaultIntelCode();
        nationalLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        nationalDivider.setVisibility(View.VISIBLE);
        if (data == null || TextUtils.isEmpty(data.getCountry())) {
            nationalText.setText(defaultCountryText);
            phoneTitleText.setText(defaultIntelCode);
        } else {
            nationalText.setText(data.getCountry());
            phoneTitleText.setText(data.getIntelCode());
        }
    }

    /**
     * The client is created on first use and reused. A ret of 0 drives the UI by type. A ret of 1
     * closes the screen. Any other ret leaves the loading view as it was.
     */
    private void requestVerifyPhoneType() {
        if (verifyPhoneTypeRequest == null) {
            verifyPhoneTypeRequest = new RequestClient<>();
        }
        verifyPhoneTypeRequest.getVerifyPhoneType(new ResultCallback2<VerifyMyPhoneTypeEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (mLoadingView != null) {
                    mLoadingView.showLoading();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                mLoadingView.showFailed(errorCode);
            }

            @Override
            public void onSuccess(VerifyMyPhoneTypeEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    int type = response.getData().getType();
                    // Stored before dispatching so updateNextButton, called later on each path,
                    // checks the right type.
                    verifyType = type;
                    switch (type) {
                        case 0:
                            //短信验证码
                            showPhoneVerify();
                            break;
                        case 1:
                            //输入原手机号验证
                            mLoadingView.dismissLoadingView();
                            showPhoneInputHint();
                            break;
                        case 2:
                            //跳转到绑定手机号页面
                            goToBindPhone();
                            break;
                        default:
                            showPhoneVerify();
                            break;
                    }
                } else if (response.getRet() == 1) {
                    onBackPressed();
                }
            }
        });
    }

    private void showPhoneVerify() {
        requestVerifyCode();
    }

    /**
     * Swaps the code rows for a field where the full old number is typed. picCodeRequired is still
     * 0 here because no configuration is fetched on this path, so updateNextButton enables the
     * next button right away.
     */
    private void showPhoneInputHint() {
        UserDataEntity data = LoginManager.getInstance().getUserDataEntity();
        phoneInputText.setVisibility(View.VISIBLE);
        phoneHintText.setVisibility(View.VISIBLE);
        phoneHintText.setMText(String.format("更换新号码前，请输入你的原手机号%s的完整号码以验证身份", AppUtils.hidePhone(data.getPhone())));
        managerText.setText("忘记手机号？请联系");
        ViewUtils.setViewsVisibility(hiddenViews, View.GONE);
        updateNextButton();
    }

    private void goToBindPhone() {
        startActivity(new Intent(mContext, BindPhoneActivity.class));
        finish();
    }

    /**
     * A failed request or a non-zero ret shows the failed state, and tapping it calls this method
     * again. On success, picCodeRequired is stored before updateNextButton runs so the button
     * reflects it.
     */
    private void requestVerifyCode() {
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new RequestClient<>();
        }
        verifyCodeRequest.getVerifyConfig(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(errorCode);
                        mLoadingView.setOnFailedClickListener(view -> requestVerifyCode());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        picCodeRequired = response.getData().getOpen();
                        updateNextButton();
                        // When a picture code is required, the send button starts in state 1 and a
                        // watcher moves it to state 2 once the trimmed entry has exactly 4
                        // characters. For example "ab3d" gives state 2, while "ab3" or "ab3de"
                        // give state 1.
                        if (picCodeRequired == 1) {
                            refreshPicCode();
                            updateSmsButton(1);
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    updateNextButton();
                                    if (s.toString().trim().length() == 4) {
                                        updateSmsButton(2);
                                    } else {
                                        updateSmsButton(1);
                                    }
                                }
                            });
                        } else {
                            // Without a picture code the row is removed and the send button keeps
                            // its layout defaults.
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, response.getRet());
                        mLoadingView.setOnFailedClickListener(view -> requestVerifyCode());
                    }
                }
            }
        });
    }

    private void refreshPicCode() {
        // The current time as the t parameter gives every load a distinct URL, so a refresh does
        // not reuse the previous image by URL.
        ImageLoader.display((com.facebook.drawee.view.SimpleDraweeView) picCodeImage, ApiUrls.buildUrl(ApiUrls.IMAGE_VERIFY_CODE) + "?t=" + System.currentTimeMillis());
    }

    /**
     * Shares bindRequest and progressDialog with sendSmsCode. Phone mode checks the code together
     * with the number; email mode checks the code alone. Only ret 0 moves on to BindPhoneActivity,
     * and onAfter dismisses the dialog whatever the result.
     */
    private void submitBind(String smsCode, String phone) {
        if (bindRequest == null) {
            bindRequest = new AccountRequest<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        ResultCallback2<BaseResultEntity> callback = new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    startActivity(new Intent(mContext, BindPhoneActivity.class));
                    finish();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }
        };
        if (mode == 0) {
            bindRequest.checkPhoneVerifyCode(8, smsCode, phone, callback);
        } else {
            bindRequest.checkEmailVerifyCode(smsCode, callback);
        }
    }

    /**
     * On ret 0 it clears the SMS field, starts the countdown and loads a new picture. On any other
     * ret it loads a new picture and clears the picture entry, which the watcher turns back into
     * send state 1. onError dismisses the dialog itself and shows a failure toast.
     */
    private void sendSmsCode(String picCode) {
        if (bindRequest == null) {
            bindRequest = new AccountRequest<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage("发送中...");
        progressDialog.show();
        ResultCallback2<BaseResultEntity> callback = new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet() == 0) {
                    smsCodeEdit.setText("");
                    // State 3 only takes effect when no countdown is running, since
                    // updateSmsButton ignores every call while countDownTimer is set.
                    updateSmsButton(3);
                    refreshPicCode();
                } else {
                    refreshPicCode();
                    picCodeEdit.setText("");
                }
            }
        };
        if (mode == 0) {
            bindRequest.sendPhoneVerifyCode(4, picCode, callback);
        } else {
            bindRequest.sendEmailVerifyCode(4, picCode, callback);
        }
    }

    private void startCountDown() {
        // Runs 90000 ms with a tick each 1000 ms. Each tick shows whole seconds left by integer
        // division, so 89500 ms displays 89.
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format(Locale.CHINA, "%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared before calling updateSmsButton(2), because that method does nothing
                // while a timer is set; in the other order the button would stay on the countdown
                // text.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 更新验证码按钮
     *
     * @param type 1表示灰色，需要先输入图片验证 2可点击获取验证码 3倒计时
     */
    private void updateSmsButton(int type) {
        // While a countdown runs, every call is ignored, so the picture-code watcher cannot
        // re-enable the button early. A type outside 1 to 3 changes nothing.
        if (countDownTimer == null) {
            switch (type) {
                case 1:
                    // State 1 only changes colour and stays clickable; onClick is what rejects an
                    // empty picture code.
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 2:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3:
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    // Shows 90 right away, and onTick keeps the count going once startCountDown
                    // starts the timer.
                    sendSmsButton.setText(String.format(Locale.CHINA, "%d秒后重获", 90));
                    startCountDown();
                    break;
            }
        }
    }

    private void updateNextButton() {
        // Under verify type 0, without an SMS code the next button stays disabled. When a picture
        // code is required, a non-blank one is needed as well.
        if (verifyType == 0 && TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
            return;
        }
        // Reached under type 0 with an SMS code, or under any other type. For example, with type 1
        // and no picture code required, the button is enabled even though the SMS field is empty.
        if (picCodeRequired == 1) {
            if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
                nextButton.setClickable(false);
            }
        } else {
            nextButton.setEnabled(true);
            nextButton.setClickable(true);
        }
    }

    /**
     * On each touch-down it hides the keyboard of the focused view, if that view has a window
     * token. It returns false so the touch still reaches the toolbar.
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    // The input method service is looked up on first use and kept in the field.
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            return false;
        }
    };

    /**
     * Public with a single View parameter, the shape an XML onClick attribute calls. It ends the
     * screen the same way as the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send_sms:
                String picCode = picCodeEdit.getText().toString();
                // Only an empty picture code is blocked, and only when one is required. A partial
                // code is still sent, and without the requirement the empty text is passed as is.
                if (picCodeRequired == 1 && StringUtils.isEmpty(picCode)) {
                    Toast.makeText(mContext, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(picCode);
                break;
            case R.id.ll_change_pic:
                refreshPicCode();
                // Clearing the entry after a new picture fires the watcher, which puts the send
                // button back to state 1 and re-checks the next button.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager:
                // A tap that isFastClick flags is dropped, so quick repeats do not open the chat
                // more than once.
                if (AppUtils.isFastClick()) {
                    return;
                }
                // Opens a chat with the admin named in the base settings. Nothing happens when
                // those settings are not loaded.
                BaseSettingDataEntity data = UserManager.getInstance().getBaseSetting();
                if (data != null) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("uid", String.valueOf(data.getAdmin_uid()));
                    intent.putExtra("nickname", data.getAdmin_username());
                    intent.putExtra("headimagename", data.getAdmin_icon());
                    mContext.startActivity(intent);
                }
                break;
            case R.id.btn_next:
                String smsCode = smsCodeEdit.getText().toString();
                String phone = phoneInputText.getText().toString();
                // When the intel-code status is positive, the number is sent as "<code shown in
                // phoneTitleText> <typed number>", for example "+86 13800000000", the same
                // national-prefix status that loadPhoneInfo checks.
                if (UserManager.getInstance().getOpenNationalPrefix() > 0) {
                    phone = phoneTitleText.getText().toString() + " " + phone;
                }
                // Only type 0 demands an SMS code. Under type 1 the typed number is submitted with
                // whatever the hidden SMS field holds.
                if (verifyType == 0 && TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitBind(smsCode, phone);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.et_pic_code:
                //图片验证码输入框
                if (b) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                //短信验证码输入框
                if (b) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the running timer stops further ticks from writing to the send button after
        // the activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
