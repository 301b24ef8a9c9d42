/*
 * Base fragment whose onCreateView inflates getLayoutId(), binds ButterKnife views to this
 * fragment and runs the setup hooks before returning the view; onDestroyView unbinds them again.
 * Loading dialogs and toasts are forwarded to the host BaseActivity and to GApplication. The
 * int-taking hooks and onRefresh are empty and never called here, so a subclass that overrides
 * them must also call them.
 */
package com.ralmemex.android.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralmemex.android.util.ActivityLauncher;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：加载 getLayoutId() 的布局并绑定控件，再依次调用 initView、initViews、initListener、initEvent；
 * 视图销毁时解除绑定，绑定的控件随之为 null。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Both are set to the host activity on attach.
     */
    protected Activity mContext;
    protected Activity context;
    protected Bundle bundle;
    /**
     * 是否对用户可见，随 setUserVisibleHint 更新
     */
    protected boolean mIsVisible;
    /**
     * Kept equal to mIsVisible; both stay false until setUserVisibleHint is called.
     */
    protected boolean isVisibleToUser;

    /**
     * Set in each onCreateView and used in onDestroyView. Its unbind resets the bound fields to
     * null, so they must not be used after the view is destroyed.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both fields hold the host activity from here on.
        this.context = mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initViews();
        initListener();
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only records the flag; nothing is loaded here.
        this.isVisibleToUser = mIsVisible = isVisibleToUser;
    }

    public abstract int getLayoutId();

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initEvent() {
    }

    protected void loadData(int type) {
    }

    public void onRetry(int type) {
    }

    public void onEvent(int code) {
    }

    public void onRefresh() {
    }

    public void onUpdate(int flag) {
    }

    public void onHandleMessage(int what) {
    }

    public void showToast(String message) {
        GApplication.showMessage(message);
    }

    /**
     * 加载框由所在的 BaseActivity 显示和关闭；已离开界面时什么也不做
     */
    public void showLoading() {
        // instanceof is false when getActivity() is null, so calls after detach do nothing; hosts
        // other than BaseActivity are also ignored.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void showProgressDialog() {
        showLoading();
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading();
        }
    }

    public void dismissProgressDialog() {
        hideLoading();
    }

    public void goActivity(Class<?> cls) {
        // Starts from the host activity with request code -1, so no result comes back.
        ActivityLauncher.start(getActivity(), cls);
    }

    public void goActivity(Class<?> cls, Bundle bundle) {
        ActivityLauncher.start(getActivity(), cls, bundle, -1);
    }
}
