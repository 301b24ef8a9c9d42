/*
 * Walks the repayment-plan flow through the UI: the form that checks amount, dates and bond rate,
 * the preview with fee and totals, the payment screen with card switching, CVV2 and SMS code, and
 * the plan list with paging, records and stopping. The server object's setters arrange its answers
 * (plan change time, whether billing is paid, which card needs an SMS code), and post creates or
 * pays plans directly, outside the UI. The helpers chain: openHomeItem logs in and opens a home
 * grid item, openRepayForm sets the first card's statement day to today and opens its form, and
 * previewPlan fills that form and opens the preview. Every date comes from TODAY, so expected
 * values move with the day of the run.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.CreditCardAct;
import cn.albeza.superrepay.ui.CreditRepay1Act;
import cn.albeza.superrepay.ui.CreditRepay2Act;
import cn.albeza.superrepay.ui.CreditRepay3Act;
import cn.albeza.superrepay.ui.WebViewActivity;

/** Repayment plans: fill in, preview and generate, pay the bond and fee, follow, stop and records. */
public class RepaymentJobsTest extends AppTest {

    /**
     * Captured once when the class loads; every expected date and the statement day set in
     * openRepayForm are computed from it.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Merchant number in the paths and fields of the direct server calls; plans created with it
     * are expected to show up in the logged-in account's lists.
     */
    private static final String MERCHANT = "861100000000103";

    @Test
    public void repayFormRefusesEachBadInput() {
        // A cut-off of midnight means every time of today is past it, so a plan starting today is
        // refused.
        server.setPlanChangeTime("00:00:00");
        Activity form = openRepayForm();
        assertEquals("每月" + TODAY.getDayOfMonth() + "号", text(form, R.id.tv_statement_date));
        refused(form, "请输入还款金额");
        type(form, R.id.et_repay_amount, "999");
        refused(form, "还款金额须在1000至200000元之间");
        type(form, R.id.et_repay_amount, "200001");
        refused(form, "还款金额须在1000至200000元之间");
        type(form, R.id.et_repay_amount, "100000");
        refused(form, "请选择开始日期和结束日期");
        pickDate(form, R.id.et_end_date, TODAY.plusDays(8));
        pickDate(form, R.id.et_start_date, TODAY);
        // Today is refused as soon as it is picked, with a toast naming the cut-off, and the start
        // field is emptied again.
        assertEquals("今日00:00:00后不能再生成从今天开始的计划，请重新选择开始日期", toast());
        assertEquals("", text(form, R.id.et_start_date));
        // Yesterday passes the picker but is refused on preview.
        pickDate(form, R.id.et_start_date, TODAY.minusDays(1));
        refused(form, "开始日期不能早于今天");
        // Start and end both at 8 days out: equal dates are refused, as the end must be later.
        pickDate(form, R.id.et_start_date, TODAY.plusDays(8));
        refused(form, "结束日期须晚于开始日期");
        pickDate(form, R.id.et_start_date, TODAY.plusDays(1));
        // openRepayForm sets the repayment day to the day before the statement day, so an end date
        // 60 days away lies past it and is refused.
        pickDate(form, R.id.et_end_date, TODAY.plusDays(60));
        refused(form, "结束日期须比还款日至少提前2天");
        pickDate(form, R.id.et_end_date, TODAY.plusDays(8));
        refused(form, "请选择保证金比例");
        // 100000 keeps only the 5% and 10% bonds
        RadioGroup bonds = form.findViewById(R.id.radio_group);
        assertTrue(bonds.getChildAt(1).isEnabled());
        assertTrue(!bonds.getChildAt(2).isEnabled());
        bonds.check(bonds.getChildAt(1).getId());
        // The second radio is the 10% rate: 100000 × 10% gives 10000.00.
        assertEquals("10000.00", text(form, R.id.tv_bond_amount));
        refused(form, "请阅读并同意用户协议");

        // The agreement link opens WebViewActivity on the OEM's own agreement page, named after
        // the oem_no string.
        click(form, R.id.txt_reg_xieyi);
        Intent agreement = shadowOf(form).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("agreement/agreement_" + form.getString(R.string.oem_no) + ".html"));
        // Ticking the agreement is the last missing input, so preview now opens CreditRepay2Act.
        click(form, R.id.cbox_reg);
        click(form, R.id.btn_preview_plan);
        assertTrue(next(form) instanceof CreditRepay2Act);
    }

    @Test
    public void bondChoicesFollowAmountAndSpanAndPreviewShowsTheServersRefusal() {
        // A cut-off one second before midnight leaves today open as a start date.
        server.setPlanChangeTime("23:59:59");
        Activity form = openRepayForm();
        type(form, R.id.et_repay_amount, "007000");
        // Leading zeros are stripped from the amount as it is typed.
        assertEquals("7000", text(form, R.id.et_repay_amount));
        pickDate(form, R.id.et_start_date, TODAY);
        // One character per bond radio, 1 for enabled: with 7000, an end 1 day after today leaves
        // only the last rate, and each longer span unlocks more from the right until 7 days
        // enables all five.
        String[] spans = {"00001", "00011", "01111", "01111", "11111"};
        int[] days = {1, 2, 3, 6, 7};
        for (int i = 0; i < days.length; i++) {
            pickDate(form, R.id.et_end_date, TODAY.plusDays(days[i]));
            assertEquals(spans[i], enabledBonds(form));
        }
        // Larger amounts narrow the choice from the other end: 50001 keeps the first two rates and
        // 150001 only the first.
        type(form, R.id.et_repay_amount, "50001");
        assertEquals("11000", enabledBonds(form));
        type(form, R.id.et_repay_amount, "150001");
        assertEquals("10000", enabledBonds(form));

        RadioGroup bonds = form.findViewById(R.id.radio_group);
        bonds.check(bonds.getChildAt(0).getId());
        click(form, R.id.cbox_reg);
        // The cut-off moves to midnight after the form has accepted today, so the preview's server
        // call is refused and the preview is left with no fee.
        server.setPlanChangeTime("00:00:00");
        click(form, R.id.btn_preview_plan);
        Activity preview = next(form);
        waitFor(() -> "今天00:00:00之后只能从明天开始还款".equals(toast()));
        // With no fee loaded, the next step shows the empty-fee message and starts nothing.
        click(preview, R.id.btn_next_step);
        assertTrue(ShadowToast.showedToast(preview.getString(R.string.serve_fee_empty)));
        assertEquals(null, shadowOf(preview).getNextStartedActivity());
    }

    @Test
    public void previewShowsFeeAndGenerateOpensPayment() {
        server.setPlanChangeTime("23:59:59");
        // Radio 2 on 10000 gives a 2000.00 bond; with a 75.00 fee the total is 2075.00, and today
        // to 4 days out makes five repayments.
        CreditRepay2Act preview = previewPlan(TODAY, TODAY.plusDays(4), 2);
        // The fee arrives from the server after the preview opens, so the checks wait until its
        // line shows an amount.
        waitFor(() -> shown(preview, R.id.s_tv_fee).contains("元"));
        assertTrue(shown(preview, R.id.s_tv_plan_repay).contains("10000.00元"));
        assertTrue(shown(preview, R.id.s_tv_bond).contains("2000.00元"));
        assertTrue(shown(preview, R.id.s_tv_fee).contains("75.00元"));
        assertTrue(shown(preview, R.id.s_tv_total).contains("2075.00元"));
        assertTrue(shown(preview, R.id.s_tv_repay_cycle).contains("共还款5次"));
        click(preview, R.id.btn_next_step);
        Activity pay = next(preview);
        assertTrue(pay instanceof CreditRepay3Act);
        assertTrue(shown(pay, R.id.s_tv_pay_amount).contains("2075.00"));
        // The card ending 1231 is the first card's account number as set in openRepayForm.
        assertTrue(shown(pay, R.id.s_tv_bank_card).contains("尾号1231"));
    }

    @Test
    public void payBondAndFeeFailsUnpaidThenPassesWithSmsCode() {
        CreditRepay2Act preview = previewPlan(TODAY.plusDays(1), TODAY.plusDays(5), 2);
        waitFor(() -> shown(preview, R.id.s_tv_fee).contains("元"));
        click(preview, R.id.btn_next_step);
        // The payment screen starts only once the server answers, so the started intent is polled
        // for.
        waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(preview).getNextStartedActivity();

        // The intent is kept so the payment screen can be built twice: once while billing is
        // unpaid and again after the server's state changes.
        Activity pay = build(toPay);
        loaded(pay);
        click(pay, R.id.btn_confirm_pay);
        assertEquals("请输入信用卡背面的CVV2码", toast());
        // Billing is still unpaid on the server, so the payment fails and the failure screen shows
        // the server's message.
        confirmPay(pay);
        Activity failed = next(pay);
        waitFor(() -> "扣款未成功".equals(text(failed, R.id.tv_fail_msg)));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.ll_tixian_failure).getVisibility());

        server.setBillingPaid(true);
        // The second card now needs an SMS code, and the server keeps the code it sends so the
        // test can type it back.
        server.setSmsConfirm("6253308800004564", true);
        pay = build(toPay);
        loaded(pay);
        // Card 1 ends in 4564, the number just set to need SMS confirmation.
        switchCard(pay, 1);
        assertTrue(shown(pay, R.id.s_tv_bank_card).contains("尾号4564"));
        confirmPay(pay);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_sms_code) != null);
        Dialog sms = ShadowDialog.getLatestDialog();
        ((TextView) sms.findViewById(R.id.et_sms_code)).setText(server.lastSmsCode(PHONE));
        sms.findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Activity paid = next(pay);
        // The paid total is the preview's 2000.00 bond plus 75.00 fee.
        waitFor(() -> text(paid, R.id.tv_total).equals("2075.00元"));
        assertTrue(text(paid, R.id.tv_order).startsWith("R"));
        assertEquals("付款成功", text(paid, R.id.tv_tixian_success));
    }

    @Test
    public void aCardThatPaidBeforeNeedsNoCvv2() {
        server.setBillingPaid(true);
        String paid = generatePlan();
        // Paying with card 1 through the server first is what lets card 1 skip CVV2 and expiry
        // below.
        payPlan(paid);
        post("merRepay/" + paid + "/stop");
        CreditRepay2Act preview = previewPlan(TODAY.plusDays(1), TODAY.plusDays(5), 2);
        waitFor(() -> shown(preview, R.id.s_tv_fee).contains("元"));
        click(preview, R.id.btn_next_step);
        Activity pay = next(preview);
        loaded(pay);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_cvv2).getVisibility());
        // The second card has not paid before, so its CVV2 field shows and confirming without it
        // is refused.
        switchCard(pay, 1);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.layout_cvv2).getVisibility());
        click(pay, R.id.btn_confirm_pay);
        assertEquals("请输入信用卡背面的CVV2码", toast());
        switchCard(pay, 0);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_validity_date).getVisibility());
        // Back on the first card, confirming with no CVV2, expiry or SMS code goes straight to the
        // success screen.
        click(pay, R.id.btn_confirm_pay);
        Activity done = next(pay);
        waitFor(() -> "付款成功".equals(text(done, R.id.tv_tixian_success)));
    }

    /** Picks the card at that position from the payment screen's card list, and waits for the screen's check of it. */
    private static void switchCard(Activity pay, int position) {
        click(pay, R.id.s_tv_bank_card);
        // The card list is opened for a result; the test builds it from that intent, picks a row,
        // closes it and hands its result code and intent back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(pay).getNextStartedActivityForResult();
        Activity cards = build(asked.intent);
        ((ListView) cards.findViewById(R.id.sett_bankcard_listview)).performItemClick(null, position, position);
        click(cards, R.id.tv_cancel);
        shadowOf(pay).receiveResult(asked.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // the card list started above is not the screen that paying opens
        clearStarted(pay);
        loaded(pay);
    }

    /**
     * CVV2 123 and expiry 1228 are the same values payPlan sends as cvn2 and expDate.
     */
    private static void confirmPay(Activity pay) {
        type(pay, R.id.et_cvv2, "123");
        type(pay, R.id.et_validity_date, "1228");
        click(pay, R.id.btn_confirm_pay);
    }

    @Test
    public void plansPageStopAndShowTheirRecords() {
        String batchNo = null;
        // Eleven plans are generated and only the last, newest one is paid.
        for (int i = 0; i < 11; i++) {
            batchNo = generatePlan();
        }
        server.setBillingPaid(true);
        payPlan(batchNo);
        Activity orders = openHomeItem(3);
        ListView list = orders.findViewById(R.id.lv_order_detail);
        // With 11 plans the list holds 12 rows; row 11 is clicked below as the load-more row, and
        // the second page brings one more plan, to 13 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12);
        // Row 1 is the newest plan, which was paid and waits to run; row 2 is an unpaid one.
        assertEquals("未执行", status(list, 1));
        assertEquals("待支付", status(list, 2));
        // a second page that fails keeps the first, and comes with the next load more
        offline(true);
        list.getAdapter().getView(11, null, list).performClick();
        // The failed second page shows a toast with code 301 and leaves the first page on screen.
        waitFor(() -> "网络异常，请稍后重试(301)".equals(toast()));
        assertTrue(list.isShown());
        offline(false);
        list.getAdapter().getView(11, null, list).performClick();
        waitFor(() -> list.getAdapter().getCount() == 13);
        // A drag downwards from y 10 to 610 is a pull to refresh, which reloads only the first
        // page and drops back to 12 rows.
        drag(list, 10, 610);
        waitFor(() -> list.getAdapter().getCount() == 12);

        // Opens the paid plan for a result, so its stop can later be handed back to this list.
        list.performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult opened = shadowOf(orders).getNextStartedActivityForResult();
        Activity plan = build(opened.intent);
        waitFor(() -> text(plan, R.id.tv_plan_info).contains("执行状态：未执行"));
        assertTrue(text(plan, R.id.tv_plan_info).contains("计划编号：" + batchNo));

        click(plan, R.id.btn_repayment_record);
        Activity records = next(plan);
        RecyclerView days = records.findViewById(R.id.rv_list);
        GroupedRecyclerViewAdapter groups = (GroupedRecyclerViewAdapter) days.getAdapter();
        // Records come grouped by day; generatePlan covers the 15 days from tomorrow, of which the
        // first page holds 10.
        waitFor(() -> groups.getGroupCount() == 10);
        assertTrue(shown(records, R.id.rv_list).contains("计划时间" + TODAY.plusDays(1)));
        // Scrolls to the bottom so that an upward drag reads as load more; the idles let the
        // refresh layout settle between drags.
        days.scrollToPosition(groups.getItemCount() - 1);
        idleFor(1500);
        offline(true);
        drag(records.findViewById(R.id.refreshLayout), 610, 10);
        // The failed load more shows code 305; the next attempt, online again, brings the
        // remaining 5 days to make 15.
        waitFor(() -> "网络异常，请稍后重试(305)".equals(toast()));
        offline(false);
        idleFor(1500);
        drag(records.findViewById(R.id.refreshLayout), 610, 10);
        waitFor(() -> groups.getGroupCount() == 15);
        days.scrollToPosition(0);
        idleFor(1500);
        // Back at the top, a downward drag refreshes to the first page of 10 days.
        drag(records.findViewById(R.id.refreshLayout), 10, 610);
        waitFor(() -> groups.getGroupCount() == 10);

        // Stopping asks for confirmation, closes the plan screen and toasts; the result is handed
        // to the list by hand, and its row then shows as stopped.
        click(plan, R.id.btn_stop_plan);
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        waitFor(plan::isFinishing);
        assertEquals("计划已终止", toast());
        shadowOf(orders).receiveResult(opened.intent, shadowOf(plan).getResultCode(), null);
        waitFor(() -> "终止".equals(status(list, 1)));
    }

    @Test
    public void aCardBeingRepaidListsOnlyItsOwnPlans() {
        // Card 2 gets a plan that is never paid, card 1 a paid one; only card 1 shows as being
        // repaid, and its plan list holds just its own plan between the extra rows.
        post("merRepay/" + MERCHANT + "/appGenerateRepayPlan", "cardNo", "2", "repayAmount", "10000", "ensureAmountRate", "5.0",
                "repayBeginTime", TODAY.plusDays(1).toString(), "repayEndTime", TODAY.plusDays(15).toString());
        server.setBillingPaid(true);
        payPlan(generatePlan());
        Activity cards = openHomeItem(0);
        ListView list = cards.findViewById(R.id.lv_credit_card);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        View card = list.getAdapter().getView(1, null, list);
        assertEquals("还款中", ((TextView) card.findViewById(R.id.tv_build_plan)).getText().toString());
        card.findViewById(R.id.btn_mx).performClick();
        ListView plans = next(cards).findViewById(R.id.lv_order_detail);
        waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 3);
        assertEquals("未执行", status(plans, 1));
    }

    @Test
    public void recreatedCardScreenShowsItsCardsOnce() {
        Activity first = openHomeItem(0);
        // Rebuilt with the intent that opened the first card screen and then recreated: recreation
        // must not add a second fragment beside the restored one.
        FragmentActivity cards = Robolectric.buildActivity(CreditCardAct.class, first.getIntent()).setup().recreate().get();
        ListView list = cards.findViewById(R.id.lv_credit_card);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        assertEquals(1, cards.getSupportFragmentManager().getFragments().size());
    }

    /** A plan of 10000 with a 5% bond over 15 days from tomorrow, generated for the first credit card */
    private String generatePlan() {
        String answer = post("merRepay/" + MERCHANT + "/appGenerateRepayPlan", "cardNo", "1", "repayAmount", "10000",
                "ensureAmountRate", "5.0", "repayBeginTime", TODAY.plusDays(1).toString(), "repayEndTime", TODAY.plusDays(15).toString());
        // Reads data.batchNo from the server's JSON; an answer without data makes getAsJsonObject
        // return null, and the chained call then throws and fails the test.
        return new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data").get("batchNo").getAsString();
    }

    /** Pays a plan of generatePlan with the first credit card, as another client of the same account would */
    private void payPlan(String batchNo) {
        // 575.00 is the 5% bond on 10000, 500.00, plus the 75.00 fee.
        post("quickPay", "merchantNo", MERCHANT, "batchNo", batchNo, "cardNo", "1", "cvn2", "123", "expDate", "1228",
                "transAmount", "575.00");
    }

    private static String status(ListView list, int position) {
        // Builds the row afresh from the adapter, so it reads current data even for rows not laid
        // out on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.order_status)).getText().toString();
    }

    /** Drags a finger down (or up) the view in a few steps, as a pull to refresh (or to load more) */
    static void drag(View view, float fromY, float toY) {
        // Eight events 20 ms apart at x 100: down at step 0, moves at steps 1 to 6 and up at step
        // 7; y reaches toY at step 6 and the up repeats it, so from 10 to 610 gives 10, 110, …,
        // 610, 610.
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 7; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float y = fromY + (toY - fromY) * Math.min(step, 6) / 6;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, action, 100, y, 0));
        }
        idleFor(100);
    }

    /** login → home → 建立计划 → the first credit card's 建立还款计划, its statement day set to today */
    private Activity openRepayForm() {
        int day = TODAY.getDayOfMonth();
        // Statement day is today and repayment day the day before, or 28 on the 1st; on the 15th
        // that gives 15 and 14.
        post("merchant/updateCard", "card_no", "1", "account_no", "6225758800001231",
                "statement_date", String.valueOf(day), "repayment_date", String.valueOf(day > 1 ? day - 1 : 28));
        Activity cards = openHomeItem(0);
        waitFor(() -> {
            ListView list = cards.findViewById(R.id.lv_credit_card);
            // More than three rows is the sign that the cards have loaded; the same threshold is
            // used in the other waits on this list.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 3;
        });
        ListView list = cards.findViewById(R.id.lv_credit_card);
        // Row 1 of the card list is the first credit card, whose number was just updated.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_build_plan).performClick();
        Activity form = next(cards);
        // the start date check needs the plan change time, which the form loads with nothing on screen
        waitFor(() -> ReflectionHelpers.getField(form, "planChangeTime") != null);
        return form;
    }

    /** login, then the home grid's item at that position */
    private Activity openHomeItem(int position) {
        Activity home = login(PHONE);
        AdapterView<?> grid = home.findViewById(R.id.home_gv_my_shop);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        // Position 0 opens the credit card screen and position 3 the plan list, as the tests use
        // them.
        grid.performItemClick(null, position, position);
        return next(home);
    }

    private CreditRepay2Act previewPlan(LocalDate start, LocalDate end, int bond) {
        Activity form = openRepayForm();
        type(form, R.id.et_repay_amount, "10000");
        pickDate(form, R.id.et_start_date, start);
        pickDate(form, R.id.et_end_date, end);
        RadioGroup bonds = form.findViewById(R.id.radio_group);
        // The radio at that index must be enabled for the amount and dates given, or no bond rate
        // is chosen.
        bonds.check(bonds.getChildAt(bond).getId());
        click(form, R.id.cbox_reg);
        click(form, R.id.btn_preview_plan);
        return (CreditRepay2Act) next(form);
    }

    /** 1 for each enabled bond rate, 0 for each disabled one, in the radios' order */
    private static String enabledBonds(Activity form) {
        RadioGroup bonds = form.findViewById(R.id.radio_group);
        StringBuilder enabled = new StringBuilder();
        for (int i = 0; i < bonds.getChildCount(); i++) {
            // For example "01111" means every rate but the first can be picked.
            enabled.append(bonds.getChildAt(i).isEnabled() ? 1 : 0);
        }
        return enabled.toString();
    }

    private static void refused(Activity form, String message) {
        click(form, R.id.btn_preview_plan);
        assertEquals(message, toast());
        // Each refusal must show exactly that toast and start no screen.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    /** The texts a view shows, joined (a SuperTextView shows left, centre and right texts) */
    private static String shown(Activity activity, int id) {
        List<View> views = new ArrayList<>();
        // Collects the view and all its descendants depth-first, so texts are joined in tree
        // order.
        collect(activity.findViewById(id), views);
        StringBuilder text = new StringBuilder();
        for (View view : views) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText());
            }
        }
        return text.toString();
    }

    /** Opens the date field's picker, turns its wheels to the date and confirms. */
    private static void pickDate(Activity activity, int field, LocalDate date) {
        click(activity, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        // values holds three entries, so the dialog's NumberPickers must be the year, month and
        // day wheels in that tree order.
        int wheel = 0;
        int[] values = {date.getYear(), date.getMonthValue(), date.getDayOfMonth()};
        for (View view : views) {
            if (view instanceof NumberPicker) {
                // the day wheel's range is still that of the month shown when the picker opened
                ((NumberPicker) view).setMaxValue(Math.max(((NumberPicker) view).getMaxValue(), values[wheel]));
                ((NumberPicker) view).setValue(values[wheel++]);
            }
        }
        // Clicks every button whose text is the confirm label.
        for (View view : views) {
            if (view instanceof Button && "确定".equals(((Button) view).getText().toString())) {
                view.performClick();
            }
        }
        idleFor(100);
    }

    private static void collect(View view, List<View> into) {
        // Parent before children, which gives the order shown and pickDate rely on.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
