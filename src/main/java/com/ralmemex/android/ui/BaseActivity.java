/*
 * Base screen for FragmentActivity subclasses. onCreate fixes the order of setup: it stores the
 * activity and the intent extras in aliased fields, inflates getLayoutId(), binds ButterKnife
 * views, then calls the empty hook methods. View hooks run before initData, and initData runs
 * before the listener hooks, so every hook can rely on bound views and extras. The class also
 * keeps one lazily created loading dialog and forwards navigation to ActivityLauncher, with
 * several alias methods for each.
 */
package com.ralmemex.android.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralmemex.android.dialog.ProgressDialogs;
import com.ralmemex.android.util.ActivityLauncher;

import butterknife.ButterKnife;

/**
 * 界面基类：加载 getLayoutId() 的布局并绑定控件，再依次调用 initView、initViews、initWidget、
 * initWeChat、initData，最后调用 initListener、initListeners、eventOnClick、initEvent。
 * 子类只覆写用到的方法。
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 启动本界面的 Intent 携带的参数，没有时为空 Bundle；三个字段初始为同一个对象
     */
    protected Bundle bundle;
    protected Bundle mBundle;
    protected Bundle intentExtras;

    /**
     * All three point at this activity once onCreate has run and are null before that.
     */
    protected Activity mContext;
    protected Activity context;
    protected Activity activity;

    /**
     * Created on the first showLoading and reused afterwards, so repeated shows never stack
     * dialogs.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = context = activity = this;
        Bundle extras = getIntent().getExtras();
        // Using an empty Bundle instead of null lets subclasses read extras without null checks;
        // missing keys simply return defaults.
        bundle = mBundle = intentExtras = extras != null ? extras : new Bundle();
        setContentView(getLayoutId());
        // Binding comes after setContentView so the views exist, and before the hooks so they can
        // use the bound fields.
        ButterKnife.bind(this);
        initView();
        initViews();
        initWidget();
        initWeChat();
        initData();
        initListener();
        initListeners();
        eventOnClick();
        initEvent();
    }

    /**
     * Layout resource inflated in onCreate; it must be a valid layout id.
     */
    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void initWidget() {
    }

    public void initWeChat() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void eventOnClick() {
    }

    public void initEvent() {
    }

    /**
     * findView and getViewById both return the result of findViewById without casting.
     */
    public View findView(int id) {
        return findViewById(id);
    }

    public View getViewById(int id) {
        return findView(id);
    }

    public void showToast(String message) {
        // showToast, showMessage and showError all show the same short toast through GApplication,
        // which also accepts calls from background threads.
        GApplication.showMessage(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showError(String message) {
        showToast(message);
    }

    /**
     * 显示加载框，界面正在关闭时不显示
     */
    public void showLoading() {
        // Nothing is shown while the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogs.createWithMessage(this, "加载中...");
        }
        loadingDialog.show();
    }

    /**
     * 关闭加载框，没有显示时什么也不做
     */
    public void hideLoading() {
        // The isShowing check makes extra hide calls harmless, for example when two requests
        // finish after a single show.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * dismissLoading, dismissLoadingDialog and dismissProgressDialog forward to hideLoading;
     * showLoadingDialog and showProgressDialog forward to showLoading.
     */
    public void dismissLoading() {
        hideLoading();
    }

    public void showLoadingDialog() {
        showLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void goActivity(Class<?> cls) {
        goActivity(cls, null);
    }

    public void goActivity(Class<?> cls, Bundle bundle) {
        // Request code -1 starts the activity without expecting a result.
        goActivityForResult(cls, bundle, -1);
    }

    public void goActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        ActivityLauncher.start(this, cls, bundle, requestCode);
    }

    /**
     * These aliases all reach ActivityLauncher with this activity as the context, so the target
     * starts through startActivityForResult.
     */
    public void goActivityWithBundle(Class<?> cls, Bundle bundle) {
        goActivity(cls, bundle);
    }

    public void openActivity(Class<?> cls, Bundle bundle) {
        goActivity(cls, bundle);
    }

    public void navigateTo(Class<?> cls, Bundle bundle) {
        goActivity(cls, bundle);
    }

    public void openActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        goActivityForResult(cls, bundle, requestCode);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        goActivityForResult(cls, null, requestCode);
    }

    public void goActivityWithRequestCode(Class<?> cls, int requestCode) {
        goActivityForResult(cls, null, requestCode);
    }
}
