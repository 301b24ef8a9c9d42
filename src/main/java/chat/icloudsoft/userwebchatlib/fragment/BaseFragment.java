/*
 * Gives chat fragments a shared lifecycle. Subclasses supply their view through initFragmentView,
 * run setup in initDataFragment once the activity exists, and refresh in ResumeFragment on every
 * resume. From onActivityCreated until onDestroy, a ConnectionChangeReceiver listens on the host
 * activity for connectivity broadcasts. Helpers manage a single blocking progress dialog, short
 * toasts and finding the outermost parent fragment.
 */
package chat.icloudsoft.userwebchatlib.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import chat.icloudsoft.userwebchatlib.utils.ConnectionChangeReceiver;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;

/***
 * 描述：所有的fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    public View mRootView;
    ProgressDialog mProgressDialog;
    ConnectionChangeReceiver myReceiver;
    private static final String TAG = "BaseFragment";
    public static int i = 0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = initFragmentView();
        return mRootView;
    }

    /***
     * 重写了onActivityCreated()，initDataFragment()也会随之调用
     *
     * @param savedInstanceState
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The receiver is registered on the activity, so onDestroy must unregister it through the
        // same activity; each call here creates a new receiver.
        registerReceiver(getActivity());
        this.initDataFragment();
    }

    /***
     * 需要重写的部分
     */
    public abstract View initFragmentView();

    /***
     * 需要重写的部分
     */
    public void initDataFragment() {
    }

    /***
     * 注销广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if registration ran; a fragment destroyed before onActivityCreated has
        // no receiver.
        if (null != myReceiver) {
            unregisterReceiver(getActivity());
        }
    }

    /***
     * 找到主fragment
     *
     * @return
     */
    protected Fragment getRootFragment() {
        Fragment fragment = getParentFragment();
        // Starts from the direct parent, so this fragment must be nested. It climbs until a
        // fragment with no parent is found, e.g. C inside B inside A returns A.
        while (fragment.getParentFragment() != null) {
            fragment = fragment.getParentFragment();
        }
        return fragment;
    }

    /***
     * 展示等待框
     *
     * @param text
     */
    public void showDialog(String text) {
        // Only one dialog at a time: while one is showing, further calls are ignored and their
        // text is not shown.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setMessage(text);
            // Not cancelable, so only closeDialog removes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    /**
     * 关闭等待框
     **/
    public void closeDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cleared so that the next showDialog creates a new dialog.
        mProgressDialog = null;
    }

    /***
     * 展示toast
     *
     * @param msg 显示的字符
     */
    public void showToast(String msg) {
        Toast.makeText(ContextHelper.getContext(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * //注册网络监听广播
     *
     * @param mContext
     */
    private void registerReceiver(Context mContext) {
        IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        myReceiver = new ConnectionChangeReceiver();
        mContext.registerReceiver(myReceiver, mFilter);
    }

    /**
     * 注销广播
     *
     * @param mContext
     */
    private void unregisterReceiver(Context mContext) {
        mContext.unregisterReceiver(myReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after the framework's onResume, on every resume including the first.
        ResumeFragment();
    }

    /***
     * 需要重写的部分
     */
    protected void ResumeFragment() {
    }

}
