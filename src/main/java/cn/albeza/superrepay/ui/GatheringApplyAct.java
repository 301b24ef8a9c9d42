/*
 * Builds and submits a merchant collection-service form in one of two modes chosen by the bundle's
 * "tag". initView fills the fields either from a submitted record, read by item_name, or from the
 * saved user plus four empty photo slots. Pickers and bank lookups keep province, city, district,
 * bankProvince, bankCity and cnapsNo in fields, because submit sends these values rather than the
 * visible text. Photo cells open CameraActivity after a permission request, and onActivityResult
 * stores the returned path in the cell at selectedPosition. btn_apply runs checkInput and then
 * submit, whose postCore callback may chain a second request before closing the screen.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.adapter.ServerPhotoAdapter;
import cn.albeza.superrepay.bean.BankCnapBean;
import cn.albeza.superrepay.bean.BankNameBean;
import cn.albeza.superrepay.bean.GatherServiceBean;
import cn.albeza.superrepay.bean.JsonHeader;
import cn.albeza.superrepay.bean.ServerPhotoInfo;
import cn.albeza.superrepay.common.ApiConfig;
import cn.albeza.superrepay.common.BankCardUtils;
import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.common.CityPicker;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.dialog.PermissionDialogs;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.log.Logger;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.util.RegexUtils;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 收款服务申请。"tag" 为 "normal" 时填写新申请（merInfoAddIssued）；为 "review_or_fail" 时显示已提交的资料：
 * gatherStatus 1 审核中、2 已通过只能查看，3 未通过显示原因，修改后重新提交（repayUpdateMerInfo，再 BaseInfoCheck）。
 */
public class GatheringApplyAct extends BaseActivity {
    /**
     * Request code for CameraActivity, matched in onActivityResult.
     */
    private final int REQUEST_CODE_CAMERA = 10;

    @BindView(R.id.gather_scrollview)
    ScrollView scrollView;
    @BindView(R.id.bottom_view)
    View bottomView;
    @BindView(R.id.txt_appley_fail)
    TextView txtAppleyFail;
    @BindView(R.id.et_apply_merchantname)
    EditText etMerchantName;
    @BindView(R.id.tv_apply_area)
    TextView tvApplyArea;
    @BindView(R.id.et_apply_detail)
    EditText etApplyDetail;
    @BindView(R.id.tv_apply_username)
    EditText tvApplyUsername;
    @BindView(R.id.tv_appley_idcard)
    EditText tvAppleyIdcard;
    @BindView(R.id.et_apply_bankno)
    EditText etApplyBankno;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.tv_apply_bank_area)
    TextView tvBankArea;
    @BindView(R.id.et_apply_branchbank)
    TextView etApplyBranchBank;
    @BindView(R.id.iv_branch_issue)
    ImageView ivBranchIssue;
    @BindView(R.id.layout_apply)
    LinearLayout layoutApply;
    @BindView(R.id.gridview_photo)
    ScrollGridView gridviewPhoto;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;

    private ServerPhotoAdapter photoAdapter;
    /**
     * In review mode this is the bundle's status ("1", "2" or "3"). It stays null for a new
     * application, so submit then picks the add URL.
     */
    private String gatherStatus;
    /**
     * Taken from the record, or from GatherServiceBean data in normal mode. submit sends it only
     * when it is non-null, while the review check always sends it.
     */
    private String bpId;
    /**
     * False while the application is in review or approved: the form is shown read-only.
     */
    private boolean editable = true;
    /**
     * Index of the photo cell waiting for a camera result; -1 until a cell is tapped.
     */
    private int selectedPosition = -1;
    private OptionsPickerView areaPicker;
    private OptionsPickerView bankAreaPicker;
    /**
     * These six values are what submit sends for area, bank area and branch. The text views show
     * them joined with "-", so any new code that sets one must set the other too.
     */
    private String province;
    private String city;
    private String district;
    private String bankProvince;
    private String bankCity;
    private String cnapsNo;

    @Override
    public int getLayoutId() {
        return R.layout.act_gathering_apply;
    }

    @Override
    public void initView() {
        // Loads the city list on a background thread so that opening the screen does not wait for
        // it.
        new Thread() {
            @Override
            public void run() {
                CityPicker.initCityData(context);
            }
        }.start();
        photoAdapter = new ServerPhotoAdapter(context);
        gridviewPhoto.setAdapter(photoAdapter);
        // A transparent selector removes the grid's press highlight.
        gridviewPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
        List<ServerPhotoInfo.BodyBean.ItemPhotoBean> photos = new ArrayList<>();
        // Here the "text" extra holds a ServerPhotoInfo.BodyBean; in normal mode it holds a
        // GatherServiceBean.DataBean.
        if ("review_or_fail".equals(bundle.getString("tag"))) {
            ServerPhotoInfo.BodyBean body = (ServerPhotoInfo.BodyBean) bundle.getSerializable("text");
            gatherStatus = bundle.getString("gatherStatus");
            bpId = bundle.getString("bpId");
            ServerPhotoInfo.BodyBean.MerInfoBean merInfo = body.getMerInfo();
            if (merInfo != null) {
                etMerchantName.setText(merInfo.getMerchant_name());
                tvApplyUsername.setText(merInfo.getLawyer());
                tvAppleyIdcard.setText(merInfo.getId_card_no());
                etApplyBankno.setText(merInfo.getAccount_no());
            }
            // 其余字段在 itemPrayer 里，item_name 为提交时的参数名；地区、开户行与支行留着供重新提交
            Map<String, String> form = new HashMap<>();
            if (body.getItemPrayer() != null) {
                for (ServerPhotoInfo.BodyBean.ItemPrayerBean item : body.getItemPrayer()) {
                    // If an item_name repeats, the last content wins.
                    form.put(item.getItem_name(), item.getContent());
                }
            }
            province = form.get("province");
            city = form.get("city");
            district = form.get("district");
            bankProvince = form.get("bank_province");
            bankCity = form.get("bank_city");
            cnapsNo = form.get("cnaps_no");
            // Area text is built only when province is present, e.g. values "A", "B" and "C" show
            // as "A-B-C".
            tvApplyArea.setText(TextUtils.isEmpty(province) ? "" : province + "-" + city + "-" + district);
            etApplyDetail.setText(form.get("address"));
            tvBankName.setText(form.get("bank_name"));
            tvBankArea.setText(TextUtils.isEmpty(bankProvince) ? "" : bankProvince + "-" + bankCity);
            etApplyBranchBank.setText(form.get("zh_name"));
            if (body.getItemPhoto() != null) {
                photos.addAll(body.getItemPhoto());
            }
            txtAppleyFail.setVisibility(View.VISIBLE);
            // Status "3" (rejected) keeps the form editable and appends failCause to the rejection
            // text. Every other status, null included, locks the form as passed or in review.
            if ("3".equals(gatherStatus)) {
                txtAppleyFail.setText(getString(R.string.views_gather_fail) + (body.getFailCause() == null ? "" : body.getFailCause()));
            } else {
                txtAppleyFail.setText("2".equals(gatherStatus) ? R.string.views_gather_passed : R.string.views_gather_in_review);
                editable = false;
                // A disabled view receives no clicks, so this also blocks the pickers and lookups
                // bound in onViewClicked.
                View[] fields = {etMerchantName, tvApplyArea, etApplyDetail, tvApplyUsername, tvAppleyIdcard,
                        etApplyBankno, tvBankName, tvBankArea, etApplyBranchBank};
                for (View field : fields) {
                    field.setEnabled(false);
                }
                // Hiding the bottom area removes the submit button, so no submission can start.
                layoutBottom.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        } else {
            GatherServiceBean.DataBean data = (GatherServiceBean.DataBean) bundle.getSerializable("text");
            // bpId may stay null here, in which case submit leaves it out.
            bpId = data == null ? null : data.getBpId();
            // The name and ID number default to the saved user's values and stay editable.
            tvApplyUsername.setText(UserInfo.loadSavedInstance().getUserName());
            tvAppleyIdcard.setText(UserInfo.loadSavedInstance().getIdCardNo());
            // The same four slots as the collection form; "-999" marks a photo still to be taken.
            String[] names = {"身份证正面", "身份证反面", "手持身份证", "银行卡正面照"};
            int[] examples = {R.drawable.sfzzm, R.drawable.sfzfm, R.drawable.scsfz, R.drawable.add_bankcard_default};
            for (int i = 0; i < names.length; i++) {
                ServerPhotoInfo.BodyBean.ItemPhotoBean photo = new ServerPhotoInfo.BodyBean.ItemPhotoBean();
                photo.setItem_name(names[i]);
                photo.setExample_photo(examples[i]);
                photo.setStatus("-999");
                photos.add(photo);
            }
        }
        // In both modes the adapter ends up holding the photo items that checkInput and submit
        // walk through.
        photoAdapter.replaceItems(photos);
        gridviewPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String status = photoAdapter.getItems().get(position).getStatus();
                // Only photos still to be taken ("-999") or marked for retaking ("2") open the camera.
                if (editable && ("-999".equals(status) || "2".equals(status))) {
                    // Saved so that doSomething and onActivityResult know which cell the photo
                    // belongs to. The camera opens only after the permissions are granted.
                    selectedPosition = position;
                    PermissionGen.needPermission(context, 100, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA});
                }
            }
        });
    }

    @OnClick({R.id.tv_apply_area, R.id.tv_bank_name, R.id.tv_apply_bank_area, R.id.et_apply_branchbank, R.id.iv_branch_issue, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_apply_area:
                // Built on first tap and reused on later taps.
                if (areaPicker == null) {
                    areaPicker = CityPicker.buildPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            // The displayed text and the three submitted values all come from the
                            // same picker indices.
                            tvApplyArea.setText(CityPicker.getFullAddress(options1, option2, options3));
                            province = CityPicker.getProvinceText(options1);
                            city = CityPicker.getCityText(options1, option2);
                            district = CityPicker.getDistrictText(options1, option2, options3);
                        }
                    });
                }
                areaPicker.show();
                break;
            case R.id.tv_bank_name:
                if (BankCardUtils.isValidBankCard(etApplyBankno.getText().toString().trim())) {
                    queryBankName();
                } else {
                    showToast(getString(R.string.please_input_right_bankno));
                }
                break;
            case R.id.tv_apply_bank_area:
                if (bankAreaPicker == null) {
                    bankAreaPicker = CityPicker.buildPicker(context, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvBankArea.setText(CityPicker.getFullAddress(options1, option2, options3));
                            bankProvince = CityPicker.getProvinceText(options1);
                            // Only province and city are stored for submission, though the shown
                            // text is built from all three indices.
                            bankCity = CityPicker.getCityText(options1, option2);
                        }
                    });
                }
                bankAreaPicker.show();
                break;
            case R.id.et_apply_branchbank:
                // Branches are listed by card number and the bank's city.
                if (!BankCardUtils.isValidBankCard(etApplyBankno.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_right_bankno));
                } else if (TextUtils.isEmpty(tvBankArea.getText().toString().trim())) {
                    showToast(getString(R.string.please_choice_bankcard_account_address));
                } else {
                    queryBranchList();
                }
                break;
            case R.id.iv_branch_issue:
                new CustomDialog(context).setTitleText(getString(R.string.dialog_title))
                        .setMessageText(getString(R.string.add_bankcard_zhihang_hint))
                        .setPositiveButton(getString(R.string.dialog_i_know), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.btn_apply:
                // Nothing is sent unless every check passes.
                if (checkInput()) {
                    submit();
                }
                break;
        }
    }

    /**
     * Shows the first missing or malformed field's hint.
     */
    private boolean checkInput() {
        // Checks run top to bottom and stop at the first failure, so one tap shows at most one
        // hint. The method returns true only when hint stays null.
        String hint = null;
        if (TextUtils.isEmpty(etMerchantName.getText().toString().trim())) {
            hint = "请输入商户名称";
        } else if (TextUtils.isEmpty(province)) {
            hint = "请选择经营地区";
        } else if (TextUtils.isEmpty(etApplyDetail.getText().toString().trim())) {
            hint = "请输入详细地址";
        } else if (!RegexUtils.matches(tvApplyUsername.getText().toString().trim(), "[\\u4e00-\\u9fa5\u00b7\u2022]{2,99}+")) {
            hint = getString(R.string.activate_realname);
        } else if (BankCardUtils.getInstance().isValidIdCard(tvAppleyIdcard.getText().toString().trim())) {
            hint = getString(R.string.please_input_right_idcard);
        } else if (!BankCardUtils.isValidBankCard(etApplyBankno.getText().toString().trim())) {
            hint = getString(R.string.please_input_right_bankno);
        } else if (TextUtils.isEmpty(tvBankName.getText().toString().trim())) {
            hint = "请点击获取开户银行";
        } else if (TextUtils.isEmpty(bankCity)) {
            hint = getString(R.string.please_choice_bankcard_account_address);
        } else if (TextUtils.isEmpty(cnapsNo)) {
            hint = getString(R.string.please_choice_zh);
        } else {
            // Only cells still needing a photo ("-999" or "2") must have a new file path; photos
            // already on the server pass. For example, a rejected record with one cell at "2"
            // needs only that photo retaken.
            for (ServerPhotoInfo.BodyBean.ItemPhotoBean photo : photoAdapter.getItems()) {
                boolean needed = "-999".equals(photo.getStatus()) || "2".equals(photo.getStatus());
                if (needed && photo.getFilaPath() == null) {
                    hint = "请上传" + photo.getItem_name();
                    break;
                }
            }
        }
        if (hint != null) {
            showToast(hint);
        }
        return hint == null;
    }

    private void submit() {
        showLoading();
        // The form fields go on top of the common parameters, under the same names that initView
        // reads back from itemPrayer.
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
        if (bpId != null) {
            params.put("bpId", bpId);
        }
        params.put("merchant_name", etMerchantName.getText().toString().trim());
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("address", etApplyDetail.getText().toString().trim());
        params.put("lawyer", tvApplyUsername.getText().toString().trim());
        // The ID number is uppercased, so a trailing x is sent as X.
        params.put("id_card_no", tvAppleyIdcard.getText().toString().trim().toUpperCase());
        params.put("account_no", etApplyBankno.getText().toString().trim());
        params.put("bank_name", tvBankName.getText().toString().trim());
        params.put("bank_province", bankProvince);
        params.put("bank_city", bankCity);
        params.put("zh_name", etApplyBranchBank.getText().toString().trim());
        params.put("cnaps_no", cnapsNo);
        // New photos travel base64-encoded in their item's "photo" field.
        for (ServerPhotoInfo.BodyBean.ItemPhotoBean photo : photoAdapter.getItems()) {
            // Cells without a new file path are serialized unchanged.
            if (photo.getFilaPath() != null) {
                photo.setPhoto(encodePhoto(photo.getFilaPath()));
            }
        }
        // The whole list, names and statuses included, travels as a single JSON string parameter.
        params.put("itemPhoto", new Gson().toJson(photoAdapter.getItems()));
        // Status "3" updates the existing record and then triggers the review check; every other
        // case adds a new record.
        final boolean resubmit = "3".equals(gatherStatus);
        postCore(resubmit ? ApiConfig.repayUpdateMerInfoUrl : ApiConfig.merInfoAddIssuedUrl, params,
                resubmit ? ApiConfig.repayUpdateMerInfoType : ApiConfig.merInfoAddIssuedType, resubmit);
    }

    private String encodePhoto(String path) {
        // The image is decoded at reduced size, recompressed as JPEG at quality 80 and
        // base64-encoded without line breaks. An undecodable file gives an empty string instead of
        // stopping the submission.
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(path, 800);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Posts the form (or, after a resubmission, the review check). The server's message is shown;
     * success closes the screen, or first runs the review check when checkAfter is set.
     */
    private void postCore(String url, Map<String, String> params, final String type, final boolean checkAfter) {
        // type is used only to name the request in error toasts.
        HttpClient2.post(url, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                Logger.log("response  : " + response);
                try {
                    JsonHeader entity = new Gson().fromJson((String) response, JsonHeader.class);
                    // After a successful update with checkAfter set, loading stays shown and
                    // baseInfoCheck reuses this callback with checkAfter false. The chain is
                    // therefore at most two requests, and the update's own message is never shown.
                    if (entity.getHeader().getSucceed() && checkAfter) {
                        Map<String, String> checkParams = ApiConfig.buildCommonParams(context);
                        checkParams.put("merchantNo", UserInfo.loadSavedInstance().getMerchantNoCore());
                        checkParams.put("bpId", bpId);
                        postCore(ApiConfig.baseInfoCheckUrl, checkParams, ApiConfig.baseInfoCheckType, false);
                        return;
                    }
                    // Reached on failure, or on the final success. The server's errMsg is shown in
                    // both cases, and only success closes the screen.
                    hideLoading();
                    showToast(entity.getHeader().getErrMsg());
                    if (entity.getHeader().getSucceed()) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(String.format(getString(R.string.exception_getdata), type));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(getString(R.string.network_error), type));
            }
        }, url);
    }

    private void queryBankName() {
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("accountNo", etApplyBankno.getText().toString().trim());
        params.put("reqCardType", "2");
        HttpClient2.post(ApiConfig.checkCardUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                try {
                    BankNameBean bean = new Gson().fromJson((String) response, BankNameBean.class);
                    // Status "200" fills in the bank name. Any other status clears it, so
                    // checkInput will then require a fresh lookup.
                    if ("200".equals(bean.getStatus())) {
                        tvBankName.setText(bean.getData().getBank_name());
                    } else {
                        tvBankName.setText("");
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(getString(R.string.exception_getdata), ApiConfig.checkCardType));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                showToast(String.format(getString(R.string.network_error), ApiConfig.checkCardType));
            }
        }, ApiConfig.checkCardUrl);
    }

    private void queryBranchList() {
        showLoading();
        Map<String, String> params = ApiConfig.buildCommonParams(context);
        params.put("account_no", etApplyBankno.getText().toString().trim());
        params.put("reqCardType", "2");
        // Branches are filtered by bankCity, the stored value from the bank-area picker or the
        // record.
        params.put("cityName", bankCity);
        HttpClient2.post(ApiConfig.getBankAndCnapUrl, params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // Loading is hidden before parsing, so a parse failure cannot leave it on screen.
                hideLoading();
                try {
                    BankCnapBean bean = new Gson().fromJson((String) response, BankCnapBean.class);
                    if ("200".equals(bean.getStatus())) {
                        showBranchPicker(bean.getData());
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(String.format(getString(R.string.exception_getdata), ApiConfig.getBankAndCnapType));
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                hideLoading();
                showToast(String.format(getString(R.string.network_error), ApiConfig.getBankAndCnapType));
            }
        }, ApiConfig.getBankAndCnapUrl);
    }

    private void showBranchPicker(final List<BankCnapBean.BankCnapInfo> branches) {
        // A new picker is built on each query because the list depends on the card and the city. A
        // selection uses only the first index: it stores the CNAPS number as a string and shows
        // the branch name, which submit sends as zh_name.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                cnapsNo = String.valueOf(branches.get(options1).getCnaps_no());
                etApplyBranchBank.setText(branches.get(options1).getBank_name());
            }
        }).build();
        pickerView.setPicker(branches);
        pickerView.show();
    }

    /**
     * PermissionGen calls this when request 100 is granted. The photo name carries the cell index,
     * e.g. gather_2 for the third cell.
     */
    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Bundle cameraBundle = new Bundle();
        cameraBundle.putString("photo_name", "gather_" + selectedPosition);
        goActivityForResult(CameraActivity.class, cameraBundle, REQUEST_CODE_CAMERA);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        PermissionDialogs.showPermissionDenied(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to PermissionGen, which then calls the method annotated for request
        // 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, which returns no RESULT_OK, or a result without data leaves the cell
        // unchanged.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK && data != null) {
            // The path marks the cell as done for checkInput and is read by encodePhoto at submit.
            // selectedPosition must still point at the tapped cell.
            photoAdapter.getItems().get(selectedPosition).setFilaPath(data.getStringExtra("filePath"));
            photoAdapter.notifyDataSetChanged();
        }
    }
}
