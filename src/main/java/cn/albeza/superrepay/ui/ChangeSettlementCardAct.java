/*
 * Drives the screen for replacing the user's settlement bank card. It checks the typed card number
 * and looks up its bank name, builds the area from a city picker and the branch from a server
 * branch list, and sends an SMS code to the entered phone. It also scans the card with a camera
 * activity, saves the photo to a file and sends the card bytes to an OCR endpoint. Server
 * callbacks write shared fields (zhAddress, cityName, cnapsNo, cardAccountNo, submitPending), and
 * checkInput reads them together with the views. Submitting runs the bank-name lookup first and
 * only then the multipart upload. initData must run before any click, because it creates the SMS
 * timer and the photo file.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.CityPicker;
import cn.albeza.superrepay.common.UserApi;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.bean.BankCnapBean;
import cn.albeza.superrepay.bean.BankNameBean;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.bean.LFBankCardResult;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.PermissionDialogs;
import com.ralmemex.android.util.StorageConfig;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.BaseActivity;
import com.google.gson.Gson;
import com.welvarex.bankcard.BankCardActivity;
import com.welvarex.ocr.bankcard.BankCard;
import com.welvarex.utils.LFIntentTransportData;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Views are injected by ButterKnife from the layout that getLayoutId returns, and the click
 * handler below is bound to eight of them by id.
 */
public class ChangeSettlementCardAct extends BaseActivity {
    @BindView(R.id.s_tv_card_no)
    SuperTextView sTvCardNo;
    @BindView(R.id.s_tv_id_card_no)
    SuperTextView sTvIdCardNo;
    @BindView(R.id.et_account_no)
    EditText etAccountNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_bank_area)
    TextView tvBankArea;
    @BindView(R.id.et_branch_name)
    TextView etBranchName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_send_sms_code)
    TextView tvSendSmsCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.btn_change_bank_card)
    Button btnChangeBankCard;
    @BindView(R.id.iv_add_photo)
    ImageView ivAddPhoto;
    @BindView(R.id.iv_add_photo1)
    ImageView ivAddPhoto1;
    @BindView(R.id.iv_branch_issue)
    ImageView ivBranchIssue;
    @BindView(R.id.rl_add_photo)
    RelativeLayout rlAddPhoto;
    @BindView(R.id.txt_add_title)
    TextView txtAddTitle;
    /**
     * Set from the launch bundle in initData; accountNo is only shown masked, while the card
     * number that gets submitted is read from etAccountNo.
     */
    private String userName, idCardNo, accountNo;
    private CountDownTimer smsCountDownTimer;
    /**
     * Built on the first tap of the area field and reused afterwards, so the city list is prepared
     * only once per screen.
     */
    private OptionsPickerView bankAreaPicker;

    @OnClick({R.id.tv_bank_name, R.id.tv_bank_area, R.id.et_branch_name, R.id.iv_branch_issue, R.id.tv_send_sms_code,
            R.id.iv_add_photo, R.id.btn_change_bank_card, R.id.iv_add_photo1})
    public void onViewClicked(View view) {
        // Each branch validates just the inputs its own request needs, so the area and branch
        // pickers can be opened before the phone or code is filled.
        switch (view.getId()) {
            case R.id.tv_bank_name:
                if (BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim()))
                    queryBankName();
                else
                    showToast(getString(R.string.please_input_right_bankno));
                break;
            case R.id.tv_bank_area:
                if (bankAreaPicker == null) {
                    bankAreaPicker = CityPicker.buildPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            zhAddress = CityPicker.getFullAddress(options1, options2, options3);
                            tvBankArea.setText(zhAddress);
                            cityName = CityPicker.getCityText(options1, options2);
                            // A picker selection is not a text change, so the watcher cannot see
                            // it and the button state is refreshed here by hand.
                            updateSubmitButton();
                        }
                    });
                }
                bankAreaPicker.show();
                break;
            case R.id.et_branch_name:
                // The branch list is filtered by cityName, which only exists after an area is
                // picked, so both card number and area are required first.
                if (!BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
                    showToast("请输入正确银行卡号");
                } else if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
                    showToast("请选择开户地区");
                } else {
                    queryBranchList();
                }
                break;
            case R.id.iv_branch_issue:
                CustomDialog issueDialog = new CustomDialog(context);
                issueDialog.setTitleText(getString(R.string.dialog_title));
                issueDialog.setMessageText(getString(R.string.add_bankcard_zhihang_hint));
                issueDialog.setPositiveButton(getString(R.string.dialog_i_know),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.iv_add_photo:
            case R.id.iv_add_photo1:
                // Request code 100 ties this call to the annotated doSomething and
                // doFailSomething, which run once onRequestPermissionsResult forwards the answer.
                PermissionGen.needPermission(context, 100, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
                });
                break;
            case R.id.tv_send_sms_code:
                // The pattern needs a leading 1, then one or more digits, then nine digits, so a
                // number shorter than eleven digits is rejected.
                if (RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
                    UserApi.getInstance().sendSmsCode(etPhone.getText().toString().trim(), "1006");
                    // The button stays disabled until the timer's onFinish runs. The countdown
                    // starts at once and does not wait for the SMS request's result.
                    tvSendSmsCode.setEnabled(false);
                    smsCountDownTimer.start();
                } else
                    showToast(getString(R.string.reg_input_phone_hint));
                break;
            case R.id.btn_change_bank_card:
                // Passing 2 makes checkInput toast the first failing field, so the user sees why
                // nothing was sent.
                if (checkInput(2)) {
                    // With the flag set, a successful bank-name lookup goes straight on to
                    // submitChangeCard, which clears it; every failure path clears it too.
                    submitPending = true;
                    queryBankName();
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure. Any type other than 1 shows a
     * toast for that field, and type 1 stays silent for the button refresh. Example: a valid card
     * with no area returns false and toasts the area hint for type 2, but returns false quietly
     * for type 1.
     */
    private boolean checkInput(int type) {
        boolean isPass = false;
        if (!BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
            if (1 != type)
                showToast(getString(R.string.please_input_right_bankno));
        } else if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
            if (1 != type)
                showToast(getString(R.string.please_choice_bankcard_account_address));
        } else if (TextUtils.isEmpty(etBranchName.getText().toString().trim())) {
            if (1 != type)
                showToast(getString(R.string.please_choice_zh));
        } else if (!RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
            if (1 != type)
                showToast(getString(R.string.reg_input_phone_hint));
        } else if (TextUtils.isEmpty(etVerifyCode.getText().toString().trim())) {
            if (1 != type)
                showToast(getString(R.string.reg_input_msgcode_hint));
        } else if (!bankCardPhoto.exists()) {
            if (1 != type)
                showToast("请添加照片");
        } else {
            isPass = true;
        }
        return isPass;
    }

    /**
     * Serves two callers: a plain lookup from the card field's blur or the bank-name tap fills
     * tvBankName, and with submitPending set it is the first step of a submit.
     */
    private void queryBankName() {
        // Only the submit path shows the loading overlay. hideLoading is still called on every
        // failure branch, whichever path started the request.
        if (submitPending)
            showLoading();

        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("accountNo", etAccountNo.getText().toString().trim());
        params.put("reqCardType", "2");
        HttpClient2.post(ApiConfig.queryBankNameUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object responseObject) {
                handleResponse((String) responseObject);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.debug("  onError : ");
                submitPending = false;
                etBranchName.setText("");
                tvBankName.setText("");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.queryBankNameType));
            }

            // Status is compared as the string "200". Any other value, or a body Gson cannot map,
            // lands in a branch that clears the bank and branch names.
            public void handleResponse(String httpResponse) {
                Logger.debug("response  : " + httpResponse);
                try {
                    Gson gson = new Gson();
                    BankNameBean bankNameBean = gson.fromJson(httpResponse, BankNameBean.class);
                    String status = bankNameBean.getStatus();
                    if ("200".equals(status)) {
                        // submitChangeCard later reads this text as bankName, so the lookup has to
                        // finish before the upload is built.
                        tvBankName.setText(bankNameBean.getData().getBank_name());
                        if (submitPending)
                            submitChangeCard();
                    } else {
                        hideLoading();
                        submitPending = false;
                        // Emptying the branch name makes checkInput fail at the branch step, so
                        // the user must pick a branch again after a failed lookup.
                        etBranchName.setText("");
                        tvBankName.setText("");
                        PermissionDialogs.create(context, getString(R.string.dialog_title), bankNameBean.getMsg(),
                                getString(R.string.dialog_i_know),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    submitPending = false;
                    etBranchName.setText("");
                    tvBankName.setText("");
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.queryBankNameType));
                }
            }
        }, ApiConfig.queryBankNameUrl);
    }

    /**
     * Filled by the area picker callback and sent unchanged as zhAddress.
     */
    private String zhAddress;
    /**
     * cnapsNo comes from the branch picker; cardAccountNo comes from the OCR reply and stays null
     * until a recognition reply arrives.
     */
    private String cnapsNo, cardAccountNo;
    private File photoDir, bankCardPhoto;
    /**
     * Read by queryBankName's callbacks to decide whether a successful lookup goes on to the
     * upload.
     */
    boolean submitPending = false;
    private String cityName;
    /**
     * Multipart field name under which the card photo is uploaded.
     */
    private String photoPartName = "cardPic";

    /**
     * Builds the form from three sources: bundle values (name, idCard), callback fields
     * (zhAddress, cnapsNo, cardAccountNo) and the current view text. It then uploads it with the
     * saved photo as one multipart request.
     */
    private void submitChangeCard() {
        // The pending submit is used up here, so a later lookup only fills the bank name.
        submitPending = false;
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("name", userName);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        params.put("cardNo", etAccountNo.getText().toString().trim());
        params.put("idCard", idCardNo);
        params.put("verifyCode", etVerifyCode.getText().toString().trim());
        params.put("bankName", tvBankName.getText().toString().trim());
        params.put("zhAddress", zhAddress);
        params.put("cnapsNo", cnapsNo);
        params.put("mobileNo", etPhone.getText().toString().trim());
        params.put("cardAccountNo", cardAccountNo);
        // The same code is sent with the SMS request, which ties the verify code to this form.
        params.put("type", "1006");
        try {
            // The last argument is the request tag, and onDestroy cancels the upload by the same
            // URL.
            HttpClient2.postFile(ApiConfig.updateRepaySettlementAccountUrl, bankCardPhoto, photoPartName, params, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(Object responseObject) {
                    handleResponse((String) responseObject);
                }

                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    Logger.debug("  onError : ");
                    showToast(String.format(context.getResources().getString(R.string.network_error), "223"));
                }

                public void handleResponse(String httpResponse) {
                    try {
                        hideLoading();
                        Gson gson = new Gson();
                        JsonHeader jsonHeader = gson.fromJson(httpResponse, JsonHeader.class);
                        // The server message is shown on both outcomes, but the screen closes only
                        // when the header reports success.
                        showToast(jsonHeader.getHeader().getErrMsg());
                        if (jsonHeader.getHeader().getSucceed()) {
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        showToast(String.format(context.getResources().getString(R.string.exception_getdata), "223"));
                    }
                }
            }, ApiConfig.updateRepaySettlementAccountUrl);

        } catch (IOException e) {
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Uses the card number and the cityName from the area picker. Success opens the branch picker,
     * and any other status shows the server's message.
     */
    private void queryBranchList() {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("account_no", etAccountNo.getText().toString().trim());
        params.put("reqCardType", "2");
        params.put("cityName", cityName);
        HttpClient2.post(ApiConfig.queryBankCnapUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object responseObject) {
                handleResponse((String) responseObject);
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                Logger.debug("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.queryBankCnapType));
            }

            public void handleResponse(String httpResponse) {
                Logger.debug("response  : " + httpResponse);
                // Hidden before parsing, so the overlay clears on success, server error and parse
                // failure alike.
                hideLoading();
                try {
                    Gson gson = new Gson();
                    final BankCnapBean bankCnapBean = gson.fromJson(httpResponse, BankCnapBean.class);
                    String status = bankCnapBean.getStatus();
                    // The data list is read before the status check, but it is used only on status
                    // "200".
                    List<BankCnapBean.BankCnapInfo> cnapInfos = bankCnapBean.getData();
                    if ("200".equals(status)) {
                        showBranchPicker(cnapInfos);
                    } else {
                        showToast(bankCnapBean.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.queryBankCnapType));
                }
            }
        }, ApiConfig.queryBankCnapUrl);
    }

    /**
     * A single-level picker where only options1 is used; the picked entry's cnaps number and bank
     * name become the branch fields.
     */
    private void showBranchPicker(final List<BankCnapBean.BankCnapInfo> cnapInfos) {
        OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                cnapsNo = String.valueOf(cnapInfos.get(options1).getCnaps_no());
                etBranchName.setText(cnapInfos.get(options1).getBank_name());
            }
        }).build();
        optionsPickerView.setPicker(cnapInfos);
        optionsPickerView.show();
    }

    /**
     * Shared by the card, phone and code fields, so every keystroke in any of them re-runs the
     * silent validation.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSubmitButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_settlement_card;
    }

    /**
     * bundle is inherited from BaseActivity and carries the name, card number and ID number of the
     * current settlement account.
     */
    @Override
    public void initData() {
        userName = bundle.getString("name");

        accountNo = bundle.getString("account_no");
        idCardNo = bundle.getString("id_card_no");
        sTvCardNo.setRightString(BankCardUtils.maskBankCard(accountNo));
        sTvIdCardNo.setRightString(BankCardUtils.maskBankCardFull(idCardNo));
        // The city data loads off the main thread so that opening the screen is not blocked.
        new Thread() {
            @Override
            public void run() {
                // 在子线程中初始化城市数据
                CityPicker.initCityData(context);
            }
        }.start();

        // Runs 60 seconds with a tick each second. millisUntilFinished / 1000 is integer division,
        // so 42500 ms left shows 42.
        smsCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvSendSmsCode.setText(String.format(context.getResources().getString(R.string.reg_getmsgcode_again), millisUntilFinished / 1000 + ""));
            }

            @Override
            public void onFinish() {
                tvSendSmsCode.setText(getString(R.string.reg_getmsgcode));
                tvSendSmsCode.setEnabled(true);
            }
        };
        // The directory is created if absent so that saving the scanned photo can open a stream
        // into it.
        photoDir = new File(StorageConfig.rootPath, "super");
        if (!photoDir.exists())
            photoDir.mkdirs();
        // A fixed file name means each new scan overwrites the same file. Removing the old copy
        // here keeps a previous visit's photo from satisfying checkInput.
        bankCardPhoto = new File(photoDir, "11.jpg");
        if (bankCardPhoto.exists()) {
            bankCardPhoto.delete();
        }

    }

    @Override
    public void initListener() {
        etAccountNo.addTextChangedListener(inputWatcher);
        etPhone.addTextChangedListener(inputWatcher);
        etVerifyCode.addTextChangedListener(inputWatcher);

        // Leaving the card field triggers a bank-name lookup, or a toast when the number is
        // invalid, including when the field is left empty.
        etAccountNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
                        queryBankName();
                    } else
                        showToast(getString(R.string.please_input_right_bankno));
                }
            }
        });
    }

    /**
     * Called through PermissionGen once all three permissions for request code 100 are granted,
     * and it opens the scanner.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        startBankCardScan();
    }

    /**
     * Called through PermissionGen when any permission for request code 100 is refused. The dialog
     * cannot be dismissed by back or outside taps.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        CustomDialog customDialog = new CustomDialog(context);
        customDialog.setCancelable(false);
        customDialog.setTitleText(getString(R.string.permission_title));
        customDialog.setMessageText(getString(R.string.permission_denied));
        customDialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding neither annotated permission method would ever be called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    /**
     * Only the background changes; the button stays clickable, and its click path re-validates
     * with toasts.
     */
    private void updateSubmitButton() {
        if (checkInput(1))
            btnChangeBankCard.setBackgroundResource(R.drawable.mian_btn_bg_select);
        else
            btnChangeBankCard.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is the only one that reads scan data, and only when the request code is
        // 160 from startBankCardScan.
        switch (resultCode) {
            case 1: // 识别成功
                if (requestCode == 160) {
                    // getScanResultData removes each entry after reading it, so a later result
                    // cannot pick up a stale card or image.
                    BankCard bank = (BankCard) getScanResultData("com.welvarex.card.scanResult");
                    byte[] imgData = (byte[]) getScanResultData("com.welvarex.card.rectifiedImage");
                    if (bank != null) {
                        // The OCR reply arrives asynchronously and only sets cardAccountNo; the
                        // typed card number is left as it is.
                        recognizeBankCard(bank.getCardResult());
                    }
                    // 保存扫描得到的银行卡图片
                    if (imgData != null) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
                        // bitmap的Config可能为null，这里做个处理
                        Bitmap.Config config = bitmap.getConfig();
                        if (config == null) {
                            config = Bitmap.Config.ARGB_8888;
                        }
                        // 生成一份可修改的copy
                        Bitmap copy = bitmap.copy(config, true);
                        try {
                            FileOutputStream fos = new FileOutputStream(bankCardPhoto);
                            // JPEG at quality 100 into bankCardPhoto. Once this succeeds the file
                            // exists, and the refreshed button check can pass.
                            copy.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.flush();
                            fos.close();
                            ivAddPhoto1.setImageBitmap(copy);
                            updateSubmitButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "解码图片异常", Toast.LENGTH_LONG).show();
                        }
                    }
                    // The photo is still saved even when no card result came back, so the user may
                    // keep it and still see this warning.
                    if (bank == null) {
                        Toast.makeText(context, "银行卡识别结果出现异常", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 2: // 摄像头不可用
                showToast("摄像头不可用，或用户拒绝授权使用");
                break;
            case 3: // 算法SDK初始化失败
                showToast("算法SDK初始化失败：可能是模型路径错误，SDK权限过期，包名绑定错误");
                break;
            default:
                Logger.error("onActivityResult else");
                break;
        }
    }

    // 获取扫描返回的数据
    private Object getScanResultData(String extra) {
        Object data = LFIntentTransportData.getInstance().getData(extra);
        LFIntentTransportData.getInstance().removeData(extra);
        return data;
    }

    /**
     * 调用银行卡识别接口
     */
    public void recognizeBankCard(final byte[] imageData) {
        // Posts the raw card bytes with header credentials. The reply updates only cardAccountNo,
        // which submitChangeCard sends.
        showLoading();
        try {
            Map<String, String> headers = new HashMap<>();
            headers.put("api_id", "YOUR_API_ID");
            headers.put("api_secret", "YOUR_API_SECRET");
            HttpClient2.postBytes(ApiConfig.parseBankcardOcrUrl, null, null, imageData, headers, new HttpClient2.ResponseCallback() {
                @Override
                public void onResponse(Object responseObject) {
                    handleResponse((String) responseObject);
                }

                @Override
                public void onError(Request request, Exception e) {
                    hideLoading();
                    showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.parseBankcardOcrType));
                }

                public void handleResponse(String httpResponse) {
                    hideLoading();
                    try {
                        Gson gson = new Gson();
                        LFBankCardResult bankCardResult = gson.fromJson(httpResponse, LFBankCardResult.class);
                        // Upper-casing lets "ok" in any case count as success.
                        String status = bankCardResult.getStatus().toUpperCase();
                        if ("OK".equals(status)) {
                            cardAccountNo = bankCardResult.getNum_item().getDigit_content();
                        } else {
                            showToast("识别银行卡失败");
                            cardAccountNo = "";
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure leaves cardAccountNo empty, so it is never left
                        // holding an older scan's value.
                        cardAccountNo = "";
                    }
                }
            }, ApiConfig.parseBankcardOcrType);

        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }

    }

    private void startBankCardScan() {
        String scanTips = "请将银行卡放入扫描框内";
        Intent i = buildScanIntent(scanTips);
        // Request code 160 must match the check in onActivityResult, or the scan result is
        // ignored.
        startActivityForResult(i, 160);
    }

    /**
     * Packs the scanner options as extras. The rectifiedImage flag makes the corrected image
     * available to onActivityResult under the same key.
     */
    private Intent buildScanIntent(String scanTips) {
        Intent i = new Intent(ChangeSettlementCardAct.this, BankCardActivity.class);
        // 设置返回键的Drawable
        i.putExtra("com.welvarex.card.backDrawable", R.drawable.icon_scan_back);
        // 扫描界面标题
        i.putExtra("com.welvarex.card.title", "请扫描银行卡");
        // 切换为竖屏界面的旋转图标
        i.putExtra("com.welvarex.card.title.right.to.vertical", R.drawable.icon_scan_bank_switch_to_vertical);
        // 切换为横屏界面的旋转图标
        i.putExtra("com.welvarex.card.title.right.to.horizontal", R.drawable.icon_scan_bank_switch_to_horizontical);
        // 设置扫描边框颜色
        i.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
        // 返回矫正后的图片
        i.putExtra("com.welvarex.card.rectifiedImage", true);
        // 识别完返回图片
        i.putExtra("com.welvarex.card.image", true);
        // 设置扫描界面显示方式
        i.putExtra("com.welvarex.card.orientation", 1);
        // 设置文字提示
        i.putExtra("com.welvarex.card.scanTips", scanTips);
        // 设置扫描界面上的扫描线是否显示
        i.putExtra("com.welvarex.card.scan.line.status", true);
        return i;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling and then calling onFinish by hand resets the label and re-enables the send
        // button, so a new countdown can start when the user returns.
        smsCountDownTimer.cancel();
        smsCountDownTimer.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the upload is cancelled by its tag; the lookup, branch and OCR requests use other
        // tags.
        HttpClient2.cancel(ApiConfig.updateRepaySettlementAccountUrl);
    }
}
