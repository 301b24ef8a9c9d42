/*
 * Collects a deposit card's number, opening area, branch, phone number with its SMS code and a
 * card photo, then uploads them with the saved user's name and ID number as one file-plus-form
 * request. Pickers and callbacks fill shared fields: the area picker stores province, city and
 * district names, the branch picker stores the CNAPS number, and the camera result stores the
 * photo path. Each form change runs checkFormValid silently to recolour the submit button. A
 * submit click validates with hints, sets submitPending and first looks up the bank name, and the
 * lookup's success callback then calls submitAddCard. Branches can be listed only after a valid
 * card number and an area are chosen, because the query sends the chosen city name.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.albeza.superrepay.bean.BankCnapBean;
import cn.albeza.superrepay.bean.BankNameBean;
import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.common.CityPicker;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.PermissionDialogs;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.RegexUtils;
import com.ralmemex.android.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * <p>DES:添加储蓄卡 </p>
 */
public class AddDepositCardAct extends BaseActivity {

	@BindView(R.id.titlebar)
	TitleBar titlebar;
	@BindView(R.id.rl_add_photo)
	RelativeLayout rlAddPhoto;
	@BindView(R.id.iv_add_photo)
	ImageView ivAddPhoto;
	@BindView(R.id.iv_add_photo1)
	ImageView ivAddPhoto1;

	@BindView(R.id.et_account_name)
	EditText etAccountName;
	@BindView(R.id.et_id_card_no)
	EditText etIdCardNo;
	@BindView(R.id.et_account_no)
	EditText etAccountNo;
	/**
	 * Shows the branch picked in showBranchPicker; its text is sent as zh_name and must be
	 * non-empty for checkFormValid to pass.
	 */
	@BindView(R.id.et_branch_name)
	TextView etBranchName;

	@BindView(R.id.et_phone)
	EditText etPhone;
	@BindView(R.id.et_verify_code)
	EditText etVerifyCode;
	@BindView(R.id.btn_add_bank_card)
    Button btnAddBankCard;
    @BindView(R.id.tv_send_sms_code)
    TextView tvSendSmsCode;
    @BindView(R.id.tv_bank_area)
    TextView tvBankArea;

	/**
	 * Sixty-second resend timer for the SMS button, started on a valid send click and reset early
	 * by onStop.
	 */
	private CountDownTimer smsCountDown;
	/**
	 * Built on the first area tap and then kept, so later taps reopen the same picker.
	 */
	private OptionsPickerView bankAreaPicker;
	/**
	 * Set together by the area picker; cityName also feeds the branch query, and all three are
	 * sent in the upload.
	 */
	private String provinceName;
	private String cityName;
	private String districtName;
	/**
	 * CNAPS number of the branch picked in showBranchPicker; it stays null until a branch is
	 * picked.
	 */
	private String cnapsNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
	/**
	 * Must stay a compile-time constant because onActivityResult uses it as a switch case label.
	 */
	private final int cameraRequestCode = 10;

	/**
	 * Both are set together from the camera result, and they stay null until a photo is taken.
	 */
	private File photoFile;
	private String filePath;
	/**
	 * Passed to CameraActivity as photo_name and reused as the name of the file part in the
	 * upload.
	 */
	private String photoName = "yhkzm";

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_deposit_card;
	}



	@Override
	public void initView() {
		// City data is loaded on a worker thread so initView does not block the main thread while
		// it loads.
		new Thread() {
			@Override
			public void run() {
				CityPicker.initCityData(context);
			}
		}.start();
		// Sixty seconds in one-second ticks; a tick with 45900 ms left shows 45 because the
		// division truncates.
		smsCountDown = new CountDownTimer(60000, 1000) {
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

		// Name and ID number are display-only; submitAddCard sends the stored unmasked values
		// instead of these fields' text.
		etAccountName.setEnabled(false);
		etIdCardNo.setEnabled(false);
	}

	@Override
	public void initListener() {
		// Each field gets its own watcher, and every keystroke re-evaluates the whole form to
		// recolour the submit button.
		etAccountNo.addTextChangedListener(new FormTextWatcher());
		etAccountName.addTextChangedListener(new FormTextWatcher());
		etIdCardNo.addTextChangedListener(new FormTextWatcher());
		etPhone.addTextChangedListener(new FormTextWatcher());
		etVerifyCode.addTextChangedListener(new FormTextWatcher());


		// Leaving the card number field triggers a bank name lookup; with submitPending false this
		// shows no loading and uploads nothing.
		etAccountNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			    if (!hasFocus) {
			        if (BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
			            queryBankName();
                    } else {
                        showToast(getString(R.string.please_input_right_bankno));
                    }
                }
            }
        });

		etAccountName.setText(BankCardUtils.maskName(UserInfo.loadSavedInstance().getUserName()));
		etIdCardNo.setText(BankCardUtils.maskBankCardFull(UserInfo.loadSavedInstance().getIdCardNo()));


	}

	@Override
	protected void onStop() {
		super.onStop();
		// cancel does not invoke onFinish, so it is called directly to restore the label and
		// re-enable the send button for when the screen returns.
		smsCountDown.cancel();
		smsCountDown.onFinish();
	}

    @OnClick({R.id.tv_bank_name, R.id.tv_bank_area, R.id.et_branch_name, R.id.iv_branch_issue, R.id.tv_send_sms_code, R.id.iv_add_photo1, R.id.iv_add_photo, R.id.btn_add_bank_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bank_name:
                // Same check and lookup as the focus-loss path, for a user who taps the bank name
                // without leaving the card field.
                if (BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
                    queryBankName();
                } else {
                    showToast(getString(R.string.please_input_right_bankno));
                }
                break;
            case R.id.tv_bank_area:
                if (null == bankAreaPicker) {
                    // On selection, the three area names are stored for the upload and the branch
                    // query, and the button colour is refreshed.
                    bankAreaPicker = CityPicker.buildPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvBankArea.setText(CityPicker.getFullAddress(options1, option2, options3));
                            provinceName = CityPicker.getProvinceText(options1);
                            cityName = CityPicker.getCityText(options1, option2);
                            districtName = CityPicker.getDistrictText(options1, option2, options3);
                            refreshSubmitButton();
                        }
                    });
                }
                bankAreaPicker.show();
                break;
            case R.id.et_branch_name:
                // The branch query needs both the card number and the chosen city, so each missing
                // input stops here with its own hint.
                if (!BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
                    showToast("请输入正确银行卡号");
                    return;
                }
                if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
                    showToast("请选择开户地区");
                    return;
                } else {
                	queryBranchList();
				}
				break;
			case R.id.iv_branch_issue:
				// Shows the branch hint text; the positive button's listener does nothing more.
				CustomDialog dialog = new CustomDialog(context);
				dialog.setTitleText(getString(R.string.dialog_title));
				dialog.setMessageText(getString(R.string.add_bankcard_zhihang_hint));
				dialog.setPositiveButton(getString(R.string.dialog_i_know),
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {


							}
						}).show();
				break;

			case R.id.tv_send_sms_code:
				// The pattern describes a leading 1 followed by ten or more digits, e.g.
				// 13812345678 fits as 1, 3, then nine digits.
				if (RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")) {
					sendSmsCode();
					// The button is disabled and the countdown starts as soon as the request is
					// sent, without waiting for the response; a refused request ends the countdown.
					tvSendSmsCode.setEnabled(false);
					smsCountDown.start();
				} else {
					showToast(getString(R.string.reg_input_phone_hint));
				}
				break;
			case R.id.iv_add_photo1:
			case R.id.iv_add_photo:
                // Request code 100 ties this request to the PermissionSuccess and PermissionFail
                // methods below, which open the camera or show the denial dialog.
                PermissionGen.needPermission(context, 100, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});
                break;
			case R.id.btn_add_bank_card:
				// Submitting is a chain: validate with hints, mark submitPending, then let the
				// bank name lookup start the upload on success.
				if (checkFormValid(2)) {
					submitPending = true;
					queryBankName();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Mode 1 checks silently; any other mode shows the first failing field's hint.
	 */
	private boolean checkFormValid(int mode)
	{
		// Checks run in form order and stop at the first failure, so in hint mode only one toast
		// is shown per click.
		if (!BankCardUtils.isValidBankCard(etAccountNo.getText().toString().trim())) {
			if (1 != mode) {
				showToast(getString(R.string.please_input_right_bankno));
			}
			return false;
		}
		if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
			if (1 != mode) {
				showToast(getString(R.string.please_choice_bankcard_account_address));
			}
			return false;
		}
		if(TextUtils.isEmpty(etBranchName.getText().toString().trim())){
			if (1 != mode) {
				showToast(getString(R.string.please_choice_zh));
			}
			return false;
		}
		if(!RegexUtils.matches(etPhone.getText().toString().trim(), "^[1][0-9]+\\d{9}")){
			if (1 != mode) {
				showToast(getString(R.string.reg_input_phone_hint));
			}
			return false;
		}
		if(TextUtils.isEmpty(etVerifyCode.getText().toString().trim())){
			if (1 != mode) {
				showToast(getString(R.string.reg_input_msgcode_hint));
			}
			return false;
		}
        // filePath is tested first so the short-circuit keeps exists from being called on a
        // photoFile that was never set.
        if (TextUtils.isEmpty(filePath) || !photoFile.exists()) {
            if (1 != mode) {
                showToast("请添加照片");
            }
            return false;
        }
		return true;

	}

    @OnClick(R.id.iv_add_photo)
    public void onViewClicked() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers after the base activity's onCreate has run.
        ButterKnife.bind(this);
    }

	private void submitAddCard() {
		// Common parameters come first, and the card fields are added on top, so any same-named
		// common key would be overwritten.
		Map<String, String> params = ApiConfig.buildCommonParams(context);
		params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNo());
		params.put("account_no", etAccountNo.getText().toString().trim());
		// Name and ID number come from the saved user, not from the masked text shown in the
		// disabled fields.
		params.put("account_name", UserInfo.loadSavedInstance().getUserName());
		params.put("id_card_no", UserInfo.loadSavedInstance().getIdCardNo());
		params.put("mobile_no", etPhone.getText().toString().trim());
		params.put("mobile_code", etVerifyCode.getText().toString().trim());
		params.put("account_province", provinceName);
		params.put("account_city", cityName);
		params.put("account_district", districtName);
		params.put("cnaps", cnapsNo);
		params.put("zh_name", etBranchName.getText().toString());
		params.put("source", "repay");

		try {
			// postFile declares IOException, caught below, where the loading view is dismissed and
			// submitPending cleared without a toast.
			HttpClient2.postFile(ApiConfig.debitCardAddUrl, photoFile, photoName, params, new HttpClient2.ResponseCallback() {
				@Override
				public void onResponse(Object response) {
					handleResponse((String) response);
				}

				@Override
				public void onError(Request request, Exception e) {
					submitPending = false;
					dismissLoading();
					Logger.log("addDepositCard  onError : ");
					showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.updateCardType));
				}

				public void handleResponse(String s) {
					// Loading is dismissed and submitPending cleared before parsing, so a later
					// submit click starts a fresh chain whatever the outcome.
					dismissLoading();
					submitPending = false;
					Logger.log("addDepositCard response : ", s);
					try {
						Gson gson = new Gson();
						CommonBean bean = gson.fromJson(s, CommonBean.class);
						dismissLoading();
						// The server message is shown for success and failure alike; only status
						// "200" closes the screen.
						showToast(bean.getMsg());
						if ("200".equals(bean.getStatus())) {
							finish();
						}

					} catch (JsonSyntaxException e) {
						// Only malformed JSON is caught here; the user sees the data-error toast
						// and stays on the form.
						e.printStackTrace();
						showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.updateCardType));
					}
				}
			}, ApiConfig.debitCardAddUrl);
		} catch (IOException e) {
			e.printStackTrace();
			dismissLoading();
			submitPending = false;
		}
	}

	private void sendSmsCode() {
		Map<String, String> params = ApiConfig.buildCommonParams(context);
		params.put("mobile_no", etPhone.getText().toString().trim());
		params.put("type", "1001");
		HttpClient2.post(ApiConfig.createMobileCodeUrl, params, new HttpClient2.ResponseCallback() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			@Override
			public void onError(Request request, Exception e) {
				// A network failure only shows a toast; the countdown started on click keeps the
				// send button disabled until it runs out.
				showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.createMobileCodeType));
			}

			public void handleResponse(String s) {
				Logger.log("response  : " + s);
				dismissLoading();
				// Parsing the reply and any countdown reset are delegated to SmsCodeReply, which
				// gets this activity and the timer.
				SmsCodeReply.handle(AddDepositCardAct.this, s, smsCountDown);
			}
		}, ApiConfig.createMobileCodeUrl);
	}

	// Set when the submit button is pressed; the bank name lookup then goes on to upload the card.
	boolean submitPending = false;

	private void queryBankName() {
		// The loading view appears only for a submit; focus-loss and tap lookups run without it.
		if (submitPending) {
			showLoading();
		}
		Map<String, String> params = ApiConfig.buildCommonParams(context);
		params.put("accountNo", etAccountNo.getText().toString().trim());
		params.put("reqCardType", "2");
		HttpClient2.post(ApiConfig.checkCardUrl, params, new HttpClient2.ResponseCallback() {
			@Override
			public void onResponse(Object response) {
				handleResponse((String) response);
			}

			@Override
			public void onError(Request request, Exception e) {
				dismissLoading();
				Logger.log("  onError : ");
				submitPending = false;
				tvBankName.setText("");
				showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.checkCardType));
			}

			public void handleResponse(String s) {
				Logger.log("response  : " + s);
				try {
					Gson gson = new Gson();
					BankNameBean bean = gson.fromJson(s, BankNameBean.class);
					if ("200".equals(bean.getStatus())) {
						// On success the loading view stays up during a submit, because
						// submitAddCard continues the chain and its callbacks dismiss it.
						tvBankName.setText(bean.getData().getBank_name());
						if (submitPending) {
							submitAddCard();
						}
					} else {
						// Any refusal clears the bank name, ends the submit chain and shows the
						// server message in a dialog.
						dismissLoading();
						submitPending = false;
						tvBankName.setText("");
						PermissionDialogs.create(context, getString(R.string.dialog_title), bean.getMsg(), getString(R.string.dialog_i_know),
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
									}
								}).show();
					}
				} catch (Exception e) {
					// Catching Exception also covers a null bean or missing data, for example Gson
					// returning null for an empty reply.
					e.printStackTrace();
					dismissLoading();
					submitPending = false;
					tvBankName.setText("");
					showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.checkCardType));
				}
			}
		}, ApiConfig.checkCardUrl);
	}

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        // The camera screen is told which photo name to use, and its result returns through
        // onActivityResult with cameraRequestCode.
        bundle = new Bundle();
        bundle.putString("photo_name", photoName);
        goActivityForResult(CameraActivity.class, bundle, cameraRequestCode);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        PermissionDialogs.showPermissionDenied(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to PermissionGen is what makes the annotated success and fail methods above
        // run.
        PermissionGen.onRequestPermissionsResult(AddDepositCardAct.this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result of -1, Activity.RESULT_OK, reaches the switch; cancelled or other results
        // leave the previous photo in place.
        if (data != null || (0 != resultCode && -1 == resultCode)) {
            if (-1 == resultCode) {
                switch (requestCode) {
                    case cameraRequestCode: {
                        // CameraActivity returns the saved photo's path as the filePath extra, and
                        // it is kept as both a string and a File for later checks.
                        filePath = data.getStringExtra("filePath");
                        photoFile = new File(filePath);
                        // A downsampled preview replaces the add icon, and the form is
                        // re-evaluated because the photo is its last required field.
                        ivAddPhoto1.setImageBitmap(BitmapUtils.decodeSampledBitmap(filePath, 200));
                        ivAddPhoto.setVisibility(View.GONE);
                        refreshSubmitButton();
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    private void refreshSubmitButton() {
        // Mode 1 validates without toasts; only the background changes, the button stays
        // clickable, and a click re-validates with hints.
        if (checkFormValid(1)) {
            btnAddBankCard.setBackgroundResource(R.drawable.mian_btn_bg_select);
        } else {
            btnAddBankCard.setBackgroundResource(R.drawable.mian_btn_disable_bg_shape);
        }
    }

    private void queryBranchList() {
        // Unlike the bank name lookup, this query always shows loading, and every callback path
        // dismisses it.
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("account_no", etAccountNo.getText().toString().trim());
        params.put("reqCardType", "2");
        // The branch list is filtered by the city chosen in the area picker, which the click
        // handler checks before calling this.
        params.put("cityName", cityName);
        HttpClient2.post(ApiConfig.getBankAndCnapUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                dismissLoading();
                Logger.log("  onError : ");
                showToast(String.format(context.getResources().getString(R.string.network_error), ApiConfig.getBankAndCnapType));
            }

            public void handleResponse(String s) {
                Logger.log("response  : " + s);
                dismissLoading();
                try {
                    Gson gson = new Gson();
                    BankCnapBean bean = gson.fromJson(s, BankCnapBean.class);
                    // On success the branch list goes straight to a new picker; other statuses
                    // show the server message as a toast.
                    if ("200".equals(bean.getStatus())) {
						showBranchPicker(bean.getData());
					} else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(context.getResources().getString(R.string.exception_getdata), ApiConfig.getBankAndCnapType));
                }
            }
        }, ApiConfig.getBankAndCnapUrl);
    }

	private void showBranchPicker(final List<BankCnapBean.BankCnapInfo> branches) {
		// A new single-column picker is built for each query, so it always lists the latest
		// branches.
		OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 indexes the branch list passed to setPicker; its CNAPS number is kept
				// as text for the upload, and its name is shown.
				cnapsNo = String.valueOf(branches.get(options1).getCnaps_no());
				etBranchName.setText(branches.get(options1).getBank_name());
			}
		}).build();
		pickerView.setPicker(branches);
		pickerView.show();
	}

	/**
	 * Only onTextChanged acts; the other two callbacks are required by TextWatcher and do nothing.
	 */
	class FormTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			refreshSubmitButton();
		}

		@Override
		public void afterTextChanged(Editable editable) {

		}
	}
	
}
