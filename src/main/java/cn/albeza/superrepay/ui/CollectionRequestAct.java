/*
 * Shows a request form with a grid of four photo slots. Tapping a slot records its position, asks
 * for storage and camera permissions, and on success opens CameraActivity for a result. The
 * returned file path is put into the tapped slot through the adapter. selectedPosition is the
 * state shared between the grid click and onActivityResult, so it must be set before the camera
 * opens. When permissions are refused, a non-cancelable dialog offers the system settings.
 */
package cn.albeza.superrepay.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.albeza.superrepay.adapter.PhotoGridAdapter;
import cn.albeza.superrepay.bean.TestInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.view.ScrollGridView;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.ui.BaseActivity;
import com.ralmemex.android.view.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class CollectionRequestAct extends BaseActivity {

    /**
     * Request code used both to start the camera and to recognise its result in onActivityResult.
     */
    private final int REQUEST_CODE_CAMERA = 10;
    /**
     * The pattern month-day hour:minute:second.millis gives each photo a name that differs at
     * millisecond resolution.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());


    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_account_name)
    EditText etAccountName;
    @BindView(R.id.tv_management_area)
    TextView tvManagementArea;
    @BindView(R.id.et_detailed_address)
    EditText etDetailedAddress;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_id_card_no)
    TextView tvIdCardNo;
    @BindView(R.id.et_account_no)
    EditText etAccountNo;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.et_branch_name)
    TextView etBranchName;
    @BindView(R.id.iv_branch_issue)
    ImageView ivBranchIssue;
    @BindView(R.id.gv_up_photo)
    ScrollGridView gvUpPhoto;
    @BindView(R.id.btn_request)
    Button btnRequest;
    @BindView(R.id.layout_login_parent)
    LinearLayout layoutLoginParent;

    private String filePath;
    private PhotoGridAdapter photoAdapter;

    /**
     * Stays -1 until a grid cell is tapped; afterwards it holds the last tapped position.
     */
    private int selectedPosition = -1;
    private File photoFile;

    @Override
    public int getLayoutId() {
        // Set here so the soft keyboard stays hidden when the window first shows, even with
        // EditText fields on screen.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return R.layout.activity_collection_request;
    }

    @Override
    public void initData() {
        photoAdapter = new PhotoGridAdapter(context);
        // List order fixes grid positions 0 to 3, which are the indexes setPhotoPath later
        // receives.
        List<TestInfo> items = new ArrayList<>();
        items.add(new TestInfo("0", R.drawable.sfzzm, "身份证正面"));
        items.add(new TestInfo("1", R.drawable.sfzfm, "身份证反面"));
        items.add(new TestInfo("0", R.drawable.scsfz, "手持身份证"));
        items.add(new TestInfo("0", R.drawable.add_bankcard_default, "银行卡正面照"));
        photoAdapter.replaceItems(items);

        gvUpPhoto.setAdapter(photoAdapter);
        // A transparent selector removes the default highlight drawn on a tapped cell.
        gvUpPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initListener() {
        gvUpPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Request code 100 must match the @PermissionSuccess and @PermissionFail
                // annotations below. The position is stored first because the permission callback
                // carries no position.
                PermissionGen.needPermission(context, 100,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA,
                        }
                );
            }
        });
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {
        Bundle bundle = new Bundle();
        // The photo name is the current time in timeFormat's pattern, passed to the camera screen
        // in the bundle.
        bundle.putString("photo_name",timeFormat.format(Calendar.getInstance().getTime()) );
        openActivityForResult(CameraActivity.class, bundle, REQUEST_CODE_CAMERA);
    }

    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        CustomDialog dialog = new CustomDialog(context);
        // Not cancelable, so the back key and outside taps do not close it.
        dialog.setCancelable(false);
        dialog.setTitleText(getString(R.string.permission_title));
        dialog.setMessageText(getString(R.string.permission_denied));
        dialog.setPositiveButton(getString(R.string.permission_setting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        })
                .setNegativeButton(getString(R.string.permission_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * This forwarding lets PermissionGen dispatch the result to the annotated success or fail
     * method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns early only when there is no data and the result is not OK. A cancel that still
        // carries data falls through to the OK check below, which skips it.
        if (data == null && resultCode != RESULT_OK) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    filePath = data.getStringExtra("filePath");
                    photoFile = new File(filePath);
                    // The returned path goes into the slot tapped last; for example, tapping
                    // position 2 updates the third item.
                    photoAdapter.setPhotoPath(selectedPosition,filePath);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.btn_request)
    public void onViewClicked() {
        showMessage("立即申请");
    }
}
