/*
 * Hosts a two-tab home screen. initView adds both fragments to one container with the second
 * hidden, and onTabSelect swaps which fragment is shown while keeping the tab buttons' selected
 * state in step. currentTab records the tab on screen and selectedTab the last one requested; both
 * start at 0, so the first onTabSelect call only marks the first button. Pressing back opens a
 * confirm dialog, and its OK clears the session and opens the login screen.
 */
package cn.albeza.superrepay.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.fragment.FragmentCreditCardRepay;
import cn.albeza.superrepay.fragment.FragmentMe;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.dialog.CustomDialog;
import com.ralmemex.android.util.ActivityLauncher;
import com.ralmemex.android.ui.BaseActivity;

/**
 * 首页
 */
public class HomeActivity extends BaseActivity {

    private FragmentCreditCardRepay cardsFragment;
    private FragmentMe meFragment;

    /**
     * fragment
     */
    private Fragment[] tabFragments;

    /**
     * tab buttons
     */
    private Button[] tabButtons;

    /**
     * The current tab.
     */
    private int currentTab;

    private int selectedTab = 0;

    private CustomDialog exitDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        // Index order here must match tabFragments and the ids in onTabSelect(View): 0 is cards
        // and 1 is me.
        tabButtons = new Button[2];
        tabButtons[0] = (Button) getViewById(R.id.tab_btn_cards);
        tabButtons[1] = (Button) getViewById(R.id.tab_btn_me);

        cardsFragment = new FragmentCreditCardRepay();
        meFragment = new FragmentMe();

        tabFragments = new Fragment[]{cardsFragment, meFragment};
        // Both fragments are added up front, so later switches usually only hide and show them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, cardsFragment)
                .add(R.id.fragment_container, meFragment).hide(meFragment)
                .show(cardsFragment).commit();

        onTabSelect(selectedTab);


    }

    @Override
    public void initListeners() {

    }

    /**
     * An id not listed leaves selectedTab unchanged, which re-selects the last tab.
     */
    public void onTabSelect(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_cards:
                selectedTab = 0;
                break;

            case R.id.tab_btn_me:
                selectedTab = 1;
                break;
        }

        onTabSelect(selectedTab);
    }

    public void onTabSelect(int tab) {

        // Re-selecting the tab already shown skips the transaction and only marks the button
        // again.
        if (currentTab != tab) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(tabFragments[currentTab]);
            if (tabFragments[currentTab] != null) {
                tabFragments[currentTab].setMenuVisibility(false);
                tabFragments[currentTab].setUserVisibleHint(false);
            }

            // Adds the fragment only when it is missing, because FragmentManager rejects adding
            // the same fragment twice.
            if (!tabFragments[tab].isAdded()) {
                trx.add(R.id.fragment_container, tabFragments[tab]);
            }
            if (tabFragments[tab] != null) {
                tabFragments[tab].setMenuVisibility(true);
                tabFragments[tab].setUserVisibleHint(true);
            }

            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved.
            trx.show(tabFragments[tab]).commitAllowingStateLoss();
        }
        // Runs whether or not the fragment changed, so exactly one button ends up selected.
        tabButtons[currentTab].setSelected(false);
        // 把当前tab设为选中状态
        tabButtons[tab].setSelected(true);
        currentTab = tab;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the button index as the fragment index to restore the visible hint for the selected
        // tab.
        for (int i = 0; i < tabButtons.length; i++) {
            if (tabButtons[i].isSelected()) {
                tabFragments[i].setUserVisibleHint(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back opens the dialog, so one press does not open it twice.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showExitDialog();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出对话框
     */
    private void showExitDialog() {
        // The dialog is built on the first back press and reused after that.
        if (exitDialog == null) {
            exitDialog = new CustomDialog(context);
            exitDialog.setTitleText(getString(R.string.dialog_title))
                    .setMessageGravity(Gravity.CENTER);
            exitDialog.setMessageText("您确定要退出吗？");

            exitDialog
                    .setNegativeButton(getString(R.string.dialog_cancel),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            })
                    .setPositiveButton(getString(R.string.dialog_ok),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Clears the session before opening the login screen.
                                    UserInfo.clearSession();
                                    ActivityLauncher.start(context, LoginAct.class);
                                }
                            }).show();
        }

        // On first creation the chained show() has already displayed the dialog, so this check
        // avoids showing it twice.
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

}
