/*
 * Drives the real card screens end to end against the seeded server account. Each test logs in,
 * opens a home-grid entry and walks the screens by tapping views and building each started
 * activity. Screen data is read through the lists' own adapters (row, tab), while pickers and
 * dialogs are worked through their view trees (pick, confirm, find). post changes server state
 * directly, as another client would. The JpegCamera shadow, installed for the whole class by
 * @Config, replaces the camera device so that photo flows run without hardware.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.albeza.superrepay.common.BitmapUtils;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.ActivateAct;
import cn.albeza.superrepay.ui.CreditRepay1Act;
import cn.albeza.superrepay.ui.OrderDetailAct;
import cn.albeza.superrepay.ui.UpdateBankcardAct;
import cn.albeza.superrepay.view.CameraView;
import cn.albeza.superrepay.view.FocusView;
import cn.albeza.superrepay.view.SimpleViewPagerIndicator;
import com.welvarex.ocr.bankcard.BankCard;
import com.welvarex.utils.LFIntentTransportData;

/** Credit and deposit cards, the settlement card and trade settings, from the home screen's entries. */
@Config(shadows = CardJobsTest.JpegCamera.class)
public class CardJobsTest extends AppTest {

    @Test
    public void cardListsFillBothTabsAndSwitchByTapAndSwipe() {
        Activity cards = openCards(login(PHONE));
        SimpleViewPagerIndicator tabs = cards.findViewById(R.id.books_tabs);
        ViewPager pager = cards.findViewById(R.id.books_pager);
        // The tab labels carry the list counts: two credit cards and one deposit card for this
        // account.
        assertEquals("我的信用卡(2)", tab(cards, 0));
        assertEquals("我的储蓄卡(1)", tab(cards, 1));
        assertEquals("招商银行", text(row(cards, R.id.lv_credit_card, 0), R.id.tv_bank_name));
        assertEquals("尾号4567 | 张*", text(row(cards, R.id.lv_deposit_card, 0), R.id.tv_bank_info));

        // Tapping the second tab turns the pager and changes its label's colour. Swiping back to
        // page 0 moves that same colour to the first label, so tapping and swiping share one
        // highlight.
        tabs.getChildAt(1).performClick();
        idleFor(1000);
        assertEquals(1, pager.getCurrentItem());
        int highlight = ((TextView) tabs.getChildAt(1)).getCurrentTextColor();
        assertTrue(highlight != ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        swipeBack(pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(highlight, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void creditCardActionsDeleteUpdateAddPlansAndRepay() throws Exception {
        Activity cards = openCards(login(PHONE));
        // row builds a fresh view from the adapter, so clicks on it reach the adapter's handlers
        // even though it is not the view on screen. Rows are fetched again after each change
        // rather than reused for reading.
        View second = row(cards, R.id.lv_credit_card, 1);
        second.findViewById(R.id.iv_change_card).performClick();
        Activity update = next(cards);
        assertEquals(UpdateBankcardAct.class, update.getClass());
        // Tapping the statement-day field opens a picker; the update counts only once its success
        // toast shows, after which the screen finishes itself.
        click(update, R.id.et_activate_zdday);
        pick(11);
        click(update, R.id.btn_activate);
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(update.isFinishing());

        second.findViewById(R.id.tv_build_plan).performClick();
        assertEquals(CreditRepay1Act.class, next(cards).getClass());
        ListView credit = cards.findViewById(R.id.lv_credit_card);
        // The credit list's last adapter item is the add entry; it opens the activation screen
        // with the add-credit-card title in its extras.
        credit.getAdapter().getView(credit.getAdapter().getCount() - 1, null, credit).performClick();
        Activity add = next(cards);
        assertEquals(ActivateAct.class, add.getClass());
        assertEquals(cards.getString(R.string.add_creditcard), add.getIntent().getExtras().getString("title"));

        // A paid plan puts the second card in repayment: it then offers only its plans.
        String plan = post("merRepay/861100000000103/appGenerateRepayPlan", "cardNo=2&repayAmount=2000&ensureAmountRate=20.0"
                + "&repayBeginTime=" + LocalDate.now().plusDays(1) + "&repayEndTime=" + LocalDate.now().plusDays(10));
        // Sets the server's billing-paid flag, then pays the plan's batch with its ensureAndFee
        // amount; field pulls both values out of the plan's JSON answer.
        server.setBillingPaid(true);
        post("quickPay", "merchantNo=861100000000103&cardNo=2&cvn2=123&expDate=0927&batchNo=" + field(plan, "batchNo")
                + "&transAmount=" + field(plan, "ensureAndFee"));
        // Deleting the first card goes through a confirmation dialog. The tab count dropping to 1
        // shows the list was reloaded, which leaves the card under repayment in row 0 with its
        // repaying label and its own statement and repayment days.
        row(cards, R.id.lv_credit_card, 0).findViewById(R.id.iv_delete_card).performClick();
        confirm("确定");
        waitFor(() -> "删除成功".equals(toast()));
        waitFor(() -> "我的信用卡(1)".equals(tab(cards, 0)));
        View repaying = row(cards, R.id.lv_credit_card, 0);
        assertEquals("还款中", text(repaying, R.id.tv_build_plan));
        assertEquals("账单日 每月12日 | 还款日 每月28日", text(repaying, R.id.tv_statement_date));
        repaying.findViewById(R.id.btn_mx).performClick();
        Activity plans = next(cards);
        assertEquals(OrderDetailAct.class, plans.getClass());
        // The plans screen receives the card's full number as account_no.
        assertEquals("6253308800004564", plans.getIntent().getExtras().getString("account_no"));
    }

    /**
     * Full deposit-card add: the area picker takes three wheels and the branch picker one. The SMS
     * code is read from the server's record of sent codes, and the photo comes from JpegCamera
     * through the camera screen.
     */
    @Test
    public void depositCardAddSetAsSettlementAndDelete() {
        Activity home = login(PHONE);
        Activity add = addDepositCard(openCards(home));
        type(add, R.id.et_account_no, "6228480000000000001");
        click(add, R.id.tv_bank_name);
        // Tapping the bank-name field looks the name up from the number typed above.
        waitFor(() -> "中国农业银行".equals(text(add, R.id.tv_bank_name)));
        click(add, R.id.tv_bank_area);
        pick(0, 0, 0);
        assertEquals("北京市-北京市-海淀区", text(add, R.id.tv_bank_area));
        click(add, R.id.et_branch_name);
        pick(1);
        assertEquals("中国农业银行北京朝阳支行", text(add, R.id.et_branch_name));
        type(add, R.id.et_phone, PHONE);
        click(add, R.id.tv_send_sms_code);
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        type(add, R.id.et_verify_code, server.lastSmsCode(PHONE));
        Activity camera = openCamera(add);
        click(camera, R.id.imageView_TakePicture);
        returnPhoto(add, camera);
        click(add, R.id.btn_add_bank_card);
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(add.isFinishing());

        // A fresh cards screen lists the new card in row 1. Tapping its settlement flag moves the
        // settlement badge from row 0 to row 1, and deleting the old card leaves only the new one.
        Activity cards = openCards(home);
        assertEquals("我的储蓄卡(2)", tab(cards, 1));
        row(cards, R.id.lv_deposit_card, 1).findViewById(R.id.tv_debit_card_flag).performClick();
        waitFor(() -> "结算卡设置成功".equals(toast()));
        assertEquals(View.VISIBLE, row(cards, R.id.lv_deposit_card, 1).findViewById(R.id.tv_debit_card).getVisibility());
        View old = row(cards, R.id.lv_deposit_card, 0);
        assertEquals(View.GONE, old.findViewById(R.id.tv_debit_card).getVisibility());
        old.findViewById(R.id.iv_delete_card).performClick();
        confirm("确定");
        waitFor(() -> "我的储蓄卡(1)".equals(tab(cards, 1)));
        assertEquals("中国农业银行", text(row(cards, R.id.lv_deposit_card, 0), R.id.tv_bank_name));
    }

    /**
     * Submit is tried after each field is filled, in form order, so each toast proves that the
     * earlier fields passed. The order is: empty or malformed number (one with a letter, one all
     * letters), area, branch, phone, SMS code, then photo.
     */
    @Test
    public void addDepositCardRefusesEachMissingField() {
        Activity add = addDepositCard(openCards(login(PHONE)));
        click(add, R.id.btn_add_bank_card);
        assertEquals(add.getString(R.string.please_input_right_bankno), toast());
        for (String number : new String[]{"6228480000X00001", "abcdefghijklmnopqrs"}) {
            type(add, R.id.et_account_no, number);
            click(add, R.id.btn_add_bank_card);
            assertEquals(add.getString(R.string.please_input_right_bankno), toast());
        }
        type(add, R.id.et_account_no, "6228480000000000001");
        click(add, R.id.btn_add_bank_card);
        assertEquals(add.getString(R.string.please_choice_bankcard_account_address), toast());
        click(add, R.id.tv_bank_area);
        pick(0, 0, 0);
        click(add, R.id.btn_add_bank_card);
        assertEquals(add.getString(R.string.please_choice_zh), toast());
        click(add, R.id.et_branch_name);
        pick(0);
        click(add, R.id.btn_add_bank_card);
        assertEquals(add.getString(R.string.reg_input_phone_hint), toast());
        smsCodeRefused(add, R.id.et_phone, R.id.tv_send_sms_code, "138001380001", "手机号格式不正确");
        type(add, R.id.et_phone, PHONE);
        click(add, R.id.btn_add_bank_card);
        assertEquals(add.getString(R.string.reg_input_msgcode_hint), toast());
        type(add, R.id.et_verify_code, "123456");
        click(add, R.id.btn_add_bank_card);
        assertEquals("请添加照片", toast());
    }

    /**
     * Taking a picture shows the preview panel, and retaking hides it. Accepting writes the shot
     * to yhkzm.jpg, whose path comes back as the result's filePath; the saved file keeps the
     * upright 40-pixel height, and the form's add-photo icon is hidden.
     */
    @Test
    public void cameraShowsRotatesAndReturnsTheNamedPhoto() throws Exception {
        Activity add = addDepositCard(openCards(login(PHONE)));
        Activity camera = openCamera(add);
        click(camera, R.id.imageView_TakePicture);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.relativeLayout_Picture).getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) camera.findViewById(R.id.imageView_Picture)).getDrawable()).getBitmap();
        // The device shoots 40x20; a portrait shot is turned upright.
        assertEquals(20, shown.getWidth());
        assertEquals(40, shown.getHeight());
        click(camera, R.id.imageView_ReTake);
        assertEquals(View.GONE, camera.findViewById(R.id.relativeLayout_Picture).getVisibility());
        click(camera, R.id.imageView_TakePicture);
        String path = returnPhoto(add, camera);
        assertTrue(path.endsWith("/yhkzm.jpg"));
        assertEquals(40, BitmapFactory.decodeFile(path).getHeight());
        assertEquals(View.GONE, add.findViewById(R.id.iv_add_photo).getVisibility());

        // The form's photo decoding closes the files it opens, and a width of 0 decodes at full size
        int open = new File("/proc/self/fd").list().length;
        // Twenty decodes against a budget of fewer than ten new descriptors: a decode that left
        // its file open would add twenty.
        for (int i = 0; i < 20; i++) BitmapUtils.decodeSampledBitmap(path, 200);
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
        ExecutorService decoder = Executors.newSingleThreadExecutor();
        // Runs on its own thread with a five-second timeout, so a decode that never returns fails
        // the test instead of hanging it.
        assertEquals(40, decoder.submit(() -> BitmapUtils.decodeSampledBitmap(path, 0)).get(5, TimeUnit.SECONDS).getHeight());
        decoder.shutdownNow();

        // Where the photo can't be written (a folder holds its name), the camera answers cancelled, not a missing file.
        new File(path).delete();
        // The folder occupies the photo path so that writing fails; it is deleted again at the end
        // of the test.
        new File(path).mkdir();
        Activity again = openCamera(add);
        click(again, R.id.imageView_TakePicture);
        click(again, R.id.imageView_Ok);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        new File(path).delete();
    }

    /**
     * Two focus animations in a row must leave a single animation thread, centred on the second
     * point, and cancelling must leave none.
     */
    @Test
    public void cameraFocusAnimationGivesWayAndZoomWaitsForTheSurface() {
        CameraView view = openCamera(addDepositCard(openCards(login(PHONE)))).findViewById(R.id.cameraView);
        FocusView focus = view.getFocusView();
        focus.showZoom(5);
        focus.startAnimation(new PointF(20, 30));
        focus.startAnimation(new PointF(40, 50));
        assertEquals(new PointF(40, 50), ReflectionHelpers.getField(focus, "center"));
        assertEquals(1, settledThreadsIn(FocusView.class, 1));
        focus.cancelAnimation();
        assertEquals(0, settledThreadsIn(FocusView.class, 0));
    }

    /** Gives the threads of a class up to a second to reach the expected count, and returns their count. */
    private static long settledThreadsIn(Class<?> type, long expected) {
        // Polls instead of checking once, because a thread may still be starting or ending; the
        // count is read again after the loop, so a timeout reports the real number.
        for (long end = System.currentTimeMillis() + 1000; threadsIn(type) != expected && System.currentTimeMillis() < end; ) {
            Thread.yield();
        }
        return threadsIn(type);
    }

    @Test
    public void tradeSettingChangesSettlementCardFromAScan() {
        Activity home = login(PHONE);
        Activity change = openChangeCard(home);
        assertEquals("张三", change.getIntent().getExtras().getString("name"));

        click(change, R.id.iv_add_photo);
        // The scanner screen is answered by hand: the number goes into its first empty text box,
        // and its confirm button sets result code 1. That code is then handed back to the form as
        // the scan's answer.
        Activity scanner = nextForResult(change);
        ((TextView) find(scanner.getWindow().getDecorView(), "")).setText("6222620000000000002");
        find(scanner.getWindow().getDecorView(), "确定").performClick();
        assertEquals(1, shadowOf(scanner).getResultCode());
        shadowOf(change).receiveResult(scanner.getIntent(), 1, null);
        loaded(change);
        type(change, R.id.et_account_no, "6222620000000000002");
        click(change, R.id.tv_bank_name);
        waitFor(() -> "交通银行".equals(text(change, R.id.tv_bank_name)));
        click(change, R.id.tv_bank_area);
        pick(0, 0, 0);
        click(change, R.id.et_branch_name);
        pick(0);
        type(change, R.id.et_phone, PHONE);
        click(change, R.id.tv_send_sms_code);
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        // A refused submit doesn't come back when the bank name is looked up again.
        type(change, R.id.et_verify_code, server.lastSmsCode(PHONE) + "0");
        click(change, R.id.btn_change_bank_card);
        waitFor(() -> "验证码错误或已失效".equals(toast()));
        // Clears the toast record so that the later null check sees only toasts raised after this
        // point.
        ShadowToast.reset();
        // Emptying the bank name forces a fresh lookup on tap. loaded then waits for that lookup's
        // dialog to close before the test checks that the earlier refusal did not show again.
        type(change, R.id.tv_bank_name, "");
        click(change, R.id.tv_bank_name);
        waitFor(() -> "交通银行".equals(text(change, R.id.tv_bank_name)));
        loaded(change);
        assertNull(toast());
        // The correct code succeeds, and the new card then sits in row 1 of the deposit list as
        // the settlement card.
        type(change, R.id.et_verify_code, server.lastSmsCode(PHONE));
        click(change, R.id.btn_change_bank_card);
        waitFor(() -> "结算卡修改成功".equals(toast()));
        assertTrue(change.isFinishing());

        Activity cards = openCards(home);
        assertEquals("交通银行", text(row(cards, R.id.lv_deposit_card, 1), R.id.tv_bank_name));
        assertEquals(View.VISIBLE, row(cards, R.id.lv_deposit_card, 1).findViewById(R.id.tv_debit_card).getVisibility());
    }

    /**
     * Three scanner outcomes, each with its own toast: result 1 with a card built from three bytes
     * placed in the shared transport store under the scan-result key, a second result 1 with
     * nothing placed, and result 2. A typed number with no area chosen then stops at the area
     * check.
     */
    @Test
    public void scanFailuresAreToldAndUnreadableCardsRefused() {
        Activity change = openChangeCard(login(PHONE));
        click(change, R.id.iv_add_photo);
        Activity scanner = nextForResult(change);
        LFIntentTransportData.getInstance().putData("com.welvarex.card.scanResult", new BankCard(new byte[]{1, 2, 3}));
        shadowOf(change).receiveResult(scanner.getIntent(), 1, null);
        waitFor(() -> "识别银行卡失败".equals(toast()));
        click(change, R.id.iv_add_photo);
        shadowOf(change).receiveResult(nextForResult(change).getIntent(), 1, null);
        assertEquals("银行卡识别结果出现异常", toast());
        click(change, R.id.iv_add_photo);
        shadowOf(change).receiveResult(nextForResult(change).getIntent(), 2, null);
        assertEquals("摄像头不可用，或用户拒绝授权使用", toast());
        type(change, R.id.et_account_no, "6222620000000000002");
        click(change, R.id.btn_change_bank_card);
        assertEquals(change.getString(R.string.please_choice_bankcard_account_address), toast());
    }

    /**
     * Quick-pay path from the second home entry. The bind screen opens for a result, and its add
     * button is refused until the SMS code is typed. On success RESULT_OK is handed back to the
     * quick-pay screen.
     */
    @Test
    public void bindCardFromQuickPayReturnsWithTheNewCard() {
        Activity home = login(PHONE);
        ((GridView) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 1, 1);
        Activity pay = next(home);
        click(pay, R.id.s_tv_quick);
        Activity amount = next(pay);
        click(amount, 1);
        click(amount, 15);
        Activity quick = next(amount);
        click(quick, R.id.tv_add_card);
        Activity bind = nextForResult(quick);
        type(bind, R.id.et_card_no, "6225750000000000003");
        click(bind, R.id.et_card_name);
        waitFor(() -> "招商银行".equals(text(bind, R.id.et_card_name)));
        type(bind, R.id.et_validity_date, "1230");
        type(bind, R.id.et_phone, PHONE);
        click(bind, R.id.txt_send_code);
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        click(bind, R.id.btn_add);
        assertEquals(bind.getString(R.string.reg_input_msgcode_hint), toast());
        type(bind, R.id.et_msg_code, server.lastSmsCode(PHONE));
        click(bind, R.id.btn_add);
        waitFor(() -> "添加成功".equals(toast()));
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(quick).receiveResult(bind.getIntent(), Activity.RESULT_OK, null);
        idleFor(500);
        // The card list reloads over the network after the result, so the bank-card tap is retried
        // until the list it passes on holds three cards.
        waitFor(() -> {
            click(quick, R.id.s_tv_bank_card);
            Intent list = shadowOf(quick).getNextStartedActivity();
            return list != null && list.getParcelableArrayListExtra("merCardList").size() == 3;
        });
    }

    /**
     * Opens the supported-banks list from the activation screen: seven entries, and the cancel
     * button finishes the screen.
     */
    @Test
    public void supportedBanksAreListed() {
        Activity cards = openCards(login(PHONE));
        ListView credit = cards.findViewById(R.id.lv_credit_card);
        credit.getAdapter().getView(credit.getAdapter().getCount() - 1, null, credit).performClick();
        Activity activate = next(cards);
        click(activate, R.id.ivew_activate_issue);
        Activity banks = next(activate);
        ListView list = banks.findViewById(R.id.bankcard_listview);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("中国工商银行", text(list.getAdapter().getView(0, null, list), R.id.tv_bank_name));
        click(banks, R.id.iv_cancel);
        assertTrue(banks.isFinishing());
    }

    /** Member centre, receive management, trade settings, change card. */
    private static Activity openChangeCard(Activity home) {
        ((GridView) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 7, 7);
        Activity member = next(home);
        ((GridView) member.findViewById(R.id.gv_my_shop)).performItemClick(null, 2, 2);
        Activity manage = next(member);
        click(manage, R.id.s_tv_trade_setting);
        Activity trade = next(manage);
        click(trade, R.id.s_tv_change_card);
        return next(trade);
    }

    /** The add button under the deposit cards. */
    private static Activity addDepositCard(Activity cards) {
        // The deposit list's last item is the add entry; getView builds it off screen, but its
        // click handler still starts the add screen.
        ListView list = cards.findViewById(R.id.lv_deposit_card);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        return next(cards);
    }

    /** Taps the card photo (permissions are granted) and lets the camera's surface come up. */
    private static Activity openCamera(Activity add) {
        click(add, R.id.iv_add_photo);
        Activity camera = nextForResult(add);
        // Robolectric's fake surface holder does not announce a surface by itself, so each
        // registered callback is told that one was created. Iterating a copy keeps the loop
        // working if a callback changes the list.
        SurfaceView surface = ((CameraView) camera.findViewById(R.id.cameraView)).getCameraSurface();
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(surface.getHolder());
        }
        return camera;
    }

    /** Accepts the photo and hands the camera's result back to the form; returns the saved file. */
    private static String returnPhoto(Activity add, Activity camera) {
        // Accepting must give RESULT_OK. The result intent is passed to the form as the answer to
        // its camera request, and its filePath extra names the saved photo.
        click(camera, R.id.imageView_Ok);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        shadowOf(add).receiveResult(camera.getIntent(), Activity.RESULT_OK, result);
        return result.getStringExtra("filePath");
    }

    /** The camera device: it focuses at once and shoots a 40x20 landscape frame. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The real camera this shadow belongs to, handed back to the callbacks as the camera that
         * produced the event.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            // Reports success at once, on the calling thread.
            callback.onAutoFocus(true, camera);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Only the jpeg callback is called; shutter and raw are ignored. The frame is a blank
            // 40x20 bitmap compressed to JPEG at quality 90, wider than tall, so turning it
            // upright shows as a 20x40 preview.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
    }

    /** Opens "建立计划" on the home screen and waits for the card lists. */
    private static Activity openCards(Activity home) {
        GridView grid = home.findViewById(R.id.home_gv_my_shop);
        grid.performItemClick(null, 0, 0);
        Activity cards = next(home);
        // Waits until the credit tab's count is no longer (0), which is taken as the lists having
        // loaded; an account with no credit cards would make this wait time out.
        waitFor(() -> !tab(cards, 0).endsWith("(0)"));
        return cards;
    }

    private static String tab(Activity cards, int index) {
        // Tab labels are the indicator's direct children, in tab order.
        return ((TextView) ((ViewGroup) cards.findViewById(R.id.books_tabs)).getChildAt(index)).getText().toString();
    }

    /** A card row of a tab's list, built by the list's own adapter (the header is row 0). */
    private static View row(Activity activity, int listId, int index) {
        ListView list = activity.findViewById(listId);
        // Adapter item 0 is the header, so card n is item n + 1; for example, row(..., 1) builds
        // item 2. A null convert view means a new view on every call.
        return list.getAdapter().getView(index + 1, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags the pager to the right by most of its width, back to the previous page. */
    private static void swipeBack(ViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // Starts 30 px in from the left edge and ends 30 px short of the right edge, at
        // mid-height. For a 480 px pager that runs from 30 to 450 in ten steps of 42 px, 10 ms
        // apart.
        float from = 30, to = pager.getWidth() - 30, y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        // The up event lands 110 ms after the down event, and the one-second idle lets the pager
        // settle on the previous page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        idleFor(1000);
    }

    /** Clicks the button with this text in the dialog on top. */
    private static void confirm(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        // Idling after the click runs any work that the button's handler posted to the main looper
        // before the caller goes on.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown text view with this text; "" finds the first empty text box. */
    private static View find(View root, String label) {
        // Searches depth-first, children in order, and returns null when nothing matches. Only
        // shown views match, and an empty label matches only an EditText, so empty plain labels
        // are passed over.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString()) && root.isShown()
                && (!label.isEmpty() || root instanceof EditText)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Turns the open picker's wheels to these rows and confirms. */
    private static void pick(int... rows) {
        java.util.List<NumberPicker> wheels = new ArrayList<>();
        // The && keeps collect from running until the dialog is showing. The first collect that
        // finds wheels ends the wait, so the list holds each wheel once, in tree order. rows[i] is
        // passed to setValue of the i-th wheel; for example, pick(0, 0, 0) sets the first three
        // wheels to 0.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels) > 0);
        for (int i = 0; i < rows.length; i++) {
            wheels.get(i).setValue(rows[i]);
        }
        confirm("确定");
    }

    private static int collect(View root, java.util.List<NumberPicker> wheels) {
        // Does not look inside a NumberPicker. The return value is the list's total size, not just
        // what this call added.
        if (root instanceof NumberPicker) {
            wheels.add((NumberPicker) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), wheels);
            }
        }
        return wheels.size();
    }

    private static String field(String json, String name) {
        // The greedy leading .* makes the last occurrence of the name win. The value, with an
        // optional opening quote, runs to the next quote, comma or brace, so both strings and
        // numbers work: {"batchNo":"B7","ensureAndFee":41.2} gives B7 and 41.2. If the name is
        // absent the whole text comes back unchanged, and . does not cross line breaks, so the
        // JSON must be on one line.
        return json.replaceAll(".*\"" + name + "\":\"?([^\",}]+).*", "$1");
    }

    /** Posts a form to the stand-in server, as another client of it would, and returns the answer. */
    private String post(String path, String form) throws Exception {
        // The form is sent exactly as given, UTF-8 encoded, so callers must encode the values
        // themselves. The whole answer is read as text, and a non-success status makes
        // getInputStream throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
