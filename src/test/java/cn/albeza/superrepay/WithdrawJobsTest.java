package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.AddDepositCardAct;
import cn.albeza.superrepay.ui.TiXianSuccessAct;

/** Withdrawal from the member centre, and the withdrawal records. */
public class WithdrawJobsTest extends AppTest {

    /** login → personal centre → withdraw, with its balance shown. */
    private Activity withdrawScreen(String phone, String balance) {
        Activity home = login(phone);
        ((AdapterView<?>) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 7, 7);
        Activity member = next(home);
        waitFor(() -> balance.equals(text(member, R.id.tv_my_balance)));
        click(member, R.id.btn_tixian);
        Activity tixian = next(member);
        assertEquals(balance, text(tixian, R.id.tv_tixian_balance));
        return tixian;
    }

    @Test
    public void withdrawChoosesSettlementCardThenPaysOut() {
        server.setBillingPaid(true);
        Activity tixian = withdrawScreen("13700137000", "500.00");
        type(tixian, R.id.et_tixian_amount, "100");
        click(tixian, R.id.btn_tixian);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(tixian).getNextStartedActivity()) != null);
        Activity cards = build(started[0]);
        ListView list = cards.findViewById(R.id.sett_bankcard_listview);
        assertEquals(1, list.getAdapter().getCount());
        click(cards, R.id.tv_cancel);
        ShadowActivity shadow = shadowOf(cards);
        shadowOf(tixian).receiveResult(started[0], shadow.getResultCode(), shadow.getResultIntent());
        Activity done = next(tixian);
        assertEquals("提现成功", text(done, R.id.tv_tixian_success));

        Activity again = withdrawScreen("13700137000", "400.00");
        assertEquals("100.00", text(again, R.id.tv_tixian_frozen));
    }

    @Test
    public void unpaidWithdrawalFailsAndNoDepositCardAsksToBindOne() {
        Activity tixian = withdrawScreen(PHONE, "1000.00");
        type(tixian, R.id.et_tixian_amount, "");
        click(tixian, R.id.btn_tixian);
        assertEquals("请输入提现金额", toast());
        type(tixian, R.id.et_tixian_amount, "0");
        click(tixian, R.id.btn_tixian);
        assertEquals("请输入正确提现金额", toast());
        type(tixian, R.id.et_tixian_amount, ".");
        click(tixian, R.id.btn_tixian);
        assertEquals("请输入正确提现金额", toast());
        type(tixian, R.id.et_tixian_amount, "1000.01");
        click(tixian, R.id.btn_tixian);
        assertEquals("提现金额不能超出账户余额", toast());
        assertNull(shadowOf(tixian).getNextStartedActivity());
        type(tixian, R.id.et_tixian_amount, "1000");
        click(tixian, R.id.btn_tixian);
        Activity failed = next(tixian);
        assertEquals("出款未成功", toast());
        assertEquals("很遗憾~提现失败!", text(failed, R.id.tv_fail_msg));

        Activity noCard = withdrawScreen("13600136000", "300.00");
        type(noCard, R.id.et_tixian_amount, "50");
        click(noCard, R.id.btn_tixian);
        waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView message = shown == null ? null : (TextView) shown.findViewById(com.ralmemex.android.R.id.message);
            return message != null && shown.isShowing() && "请先绑定结算卡,绑定后不能修改".equals(message.getText().toString());
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        assertEquals(AddDepositCardAct.class.getName(), shadowOf(noCard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyListsRecordsWithStatusAndPages() {
        Activity home = login("13700137000");
        ((AdapterView<?>) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 5, 5);
        Activity history = next(home);
        ListView list = history.findViewById(R.id.lv_withdraw_detail);
        waitFor(() -> HomeJobsTest.rows(list).getCount() == 10);
        String[] statuses = {"出账失败", "出账成功", "出账中", "初始化"};
        for (int row = 0; row < 4; row++) {
            View view = HomeJobsTest.rows(list).getView(row, null, list);
            assertEquals(statuses[row], ((TextView) view.findViewById(R.id.js_status)).getText().toString());
        }
        // a second page that fails keeps the first, and comes with the next load more
        offline(true);
        HomeJobsTest.loadMore(list);
        loaded(history);
        assertTrue(list.isShown());
        offline(false);
        HomeJobsTest.loadMore(list);
        waitFor(() -> HomeJobsTest.rows(list).getCount() == 11);
        HomeJobsTest.loadMore(list);
        assertEquals("已经是最后一页了", toast());
        HomeJobsTest.pullToRefresh(list);
        waitFor(() -> HomeJobsTest.rows(list).getCount() == 10);
    }
}
