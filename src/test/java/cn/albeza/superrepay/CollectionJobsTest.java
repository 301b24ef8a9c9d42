/*
 * Drives the merchant collection screens end to end under Robolectric against the test server from
 * AppTest. Each test logs in, opens an entry on the home grid by name with tapHome, follows each
 * started screen with next, and asserts on texts, toasts and started intents. The application test
 * fills the form through fillApplication, which closes pickers with confirmPicker and feeds photo
 * slots through takePhotos, then flips the server's review decision between visits. quickPay is
 * shared by the pay and records tests and reads the saved user's pay-password flag, so it runs
 * only after login. Server state such as billing-paid and offline mode carries across the steps of
 * a test.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import com.allen.library.SuperTextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albeza.superrepay.model.ShopInfo;
import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.fragment.FragmentArrivalRecord;
import cn.albeza.superrepay.fragment.FragmentTransactionRecord;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.CameraActivity;
import cn.albeza.superrepay.ui.CollectionRequestAct;
import cn.albeza.superrepay.ui.FeeQuotaAct;
import cn.albeza.superrepay.ui.GatheringApplyAct;
import cn.albeza.superrepay.ui.MerPayAct;
import cn.albeza.superrepay.ui.PayPwd1Act;
import cn.albeza.superrepay.ui.QRCodeAct;
import cn.albeza.superrepay.ui.QuickPay1Act;
import cn.albeza.superrepay.ui.QuickPay5Act;
import cn.albeza.superrepay.view.Numpad;

/** The collection service: its status check, applying, QR collection, quick pay and the records. */
public class CollectionJobsTest extends AppTest {

    /** Taps the personal centre's grid item with the given name, as the user does on the home screen. */
    private static void tapHome(Activity home, String name) {
        // Items are matched by name rather than position, so the grid's order may change; every
        // item is cast to ShopInfo.
        GridView grid = home.findViewById(R.id.home_gv_my_shop);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((ShopInfo) grid.getAdapter().getItem(i)).getName())) {
                // A fresh item view built by the adapter stands in as the clicked view, and the
                // position is passed again as the id.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        // No item carries that name; the error message is the name, so the failure says which
        // entry was missing.
        throw new AssertionError(name);
    }

    /** Confirms the picker dialog that the last tap opened, keeping its first options. */
    private static void confirmPicker() {
        // A one-slot array lets the lambda hand the found button back out, since a lambda may
        // capture only effectively final locals.
        final Button[] ok = new Button[1];
        // Polls until the latest dialog's decor view holds a shown button with the confirm text,
        // because the picker may not exist yet on the first poll; the assignment inside the
        // condition keeps the last look-up.
        waitFor(() -> (ok[0] = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定")) != null);
        ok[0].performClick();
        // Running the main looper's queued work lets the picked value reach the form before the
        // next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order for a Button whose text matches exactly and which is
     * shown; returns the first match, or null when none matches.
     */
    private static Button button(View view, String text) {
        // isShown also needs every ancestor to be visible, so a hidden button with the same text
        // is passed over.
        if (view instanceof Button && text.equals(((Button) view).getText().toString()) && view.isShown()) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The application form's fields, as shown. */
    private static final int[] FORM = {R.id.et_apply_merchantname, R.id.tv_apply_area, R.id.et_apply_detail, R.id.tv_apply_username,
            R.id.tv_appley_idcard, R.id.et_apply_bankno, R.id.tv_bank_name, R.id.et_apply_branchbank};

    /**
     * Appends each FORM field's text in order, each followed by a bar, so a whole form can be
     * compared in one assertion.
     */
    private static String form(Activity apply) {
        StringBuilder shown = new StringBuilder();
        for (int id : FORM) shown.append(text(apply, id)).append('|');
        return shown.toString();
    }

    /** Fills the application form's fields and pickers, and takes each photo the grid asks for. */
    private void fillApplication(Activity apply) throws Exception {
        type(apply, R.id.et_apply_merchantname, "赵六小吃店");
        click(apply, R.id.tv_apply_area);
        confirmPicker();
        type(apply, R.id.et_apply_detail, "长安街1号");
        type(apply, R.id.et_apply_bankno, "6222020200007654321");
        // The bank name is not typed: tapping the field makes the screen fill it asynchronously,
        // and the wait holds until the expected name shows.
        click(apply, R.id.tv_bank_name);
        waitFor(() -> text(apply, R.id.tv_bank_name).equals("中国工商银行"));
        // The bank-area and branch pickers come after the bank name, and each is closed with its
        // first options kept.
        click(apply, R.id.tv_apply_bank_area);
        confirmPicker();
        click(apply, R.id.et_apply_branchbank);
        confirmPicker();
        takePhotos(apply);
    }

    /** Takes each photo the application's grid asks for; returns how many. */
    private int takePhotos(Activity apply) throws Exception {
        int taken = 0;
        // One blank 8×8 image compressed to JPEG at quality 80 is enough for a readable file;
        // every slot receives this same path.
        File photo = new File(apply.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        GridView grid = apply.findViewById(R.id.gridview_photo);
        // Starts from earlier screens share the lists: drop them.
        clearStarted(apply);
        // Slots are tapped by adapter position with freshly built views, in the same way as
        // tapHome.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            ShadowActivity.IntentForResult camera = shadowOf(apply).getNextStartedActivityForResult();
            // A tap that starts no camera is skipped and not counted; on the rejected form only
            // one slot asks for a photo.
            if (camera == null) continue;
            // Also takes the launch from the plain started-activity queue, which Robolectric keeps
            // apart from the for-result queue, and checks that it targets the camera screen.
            assertEquals(CameraActivity.class.getName(), shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
            // Hands the result back as the camera would, with the photo's path under the filePath
            // extra.
            shadowOf(apply).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("filePath", photo.getPath()));
            taken++;
        }
        return taken;
    }

    @Test
    public void applicationGoesThroughReviewRejectionAndResubmission() throws Exception {
        // This account has no application yet, so the first tap on the entry opens the application
        // form.
        Activity home = login("13500135000");
        tapHome(home, "商户收款");
        Activity apply = next(home);
        assertTrue(apply instanceof GatheringApplyAct);
        // The applicant's name is already filled in from the account; fillApplication never types
        // it.
        assertEquals("赵六", text(apply, R.id.tv_apply_username));
        fillApplication(apply);
        // The filled form and bank area are kept to compare with later visits, which reload them
        // from the server.
        String filled = form(apply), bankArea = text(apply, R.id.tv_apply_bank_area);
        click(apply, R.id.btn_apply);
        // A successful submit closes the form, and waiting for isFinishing covers the asynchronous
        // request.
        waitFor(apply::isFinishing);
        assertEquals("提交成功", toast());

        tapHome(home, "商户收款");
        Activity review = next(home);
        assertEquals("资料审核中，请耐心等待", text(review, R.id.txt_appley_fail));
        assertEquals(filled, form(review));
        // The reloaded bank area may be shorter than the one picked, so it only has to be a
        // non-empty prefix of it; the picked value is the failure message.
        assertTrue(bankArea, !text(review, R.id.tv_apply_bank_area).isEmpty() && bankArea.startsWith(text(review, R.id.tv_apply_bank_area)));
        // While the application is under review the grid holds four photo slots.
        assertEquals(4, ((GridView) review.findViewById(R.id.gridview_photo)).getAdapter().getCount());

        // The server rejects this merchant number with a reason, and the next visit shows that
        // reason after the fixed prefix.
        server.decideReview("M00000000107", false, "手持身份证照片不清晰");
        tapHome(home, "商户收款");
        Activity rejected = next(home);
        assertEquals("审核未通过：手持身份证照片不清晰", text(rejected, R.id.txt_appley_fail));
        assertEquals(filled, form(rejected));
        // On the rejected form exactly one slot asks for a new photo.
        assertEquals(1, takePhotos(rejected));
        click(rejected, R.id.btn_apply);
        waitFor(rejected::isFinishing);
        assertEquals("资料已提交，请等待审核", toast());
        tapHome(home, "商户收款");
        // After the resubmission the form still shows the same data.
        assertEquals(filled, form(next(home)));

        // Approval turns the same entry from the form into the payment screen.
        server.decideReview("M00000000107", true, "");
        tapHome(home, "商户收款");
        assertTrue(next(home) instanceof MerPayAct);
    }

    /** Quick pay's dialog for a missing pay password, and the pay password screens it opens. */
    private void setPayPassword(Activity amount) {
        // Confirms the dialog that quick pay shows when no pay password is set, which opens the
        // first pay-password screen.
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Activity pwd1 = next(amount);
        assertTrue(pwd1 instanceof PayPwd1Act);
        type(pwd1, R.id.et_update_pwd, "a123456");
        click(pwd1, R.id.txt_msgcode);
        // The code is read from the server only after it has sent one, so the wait must come
        // before the typing.
        waitFor(() -> server.lastSmsCode(PHONE) != null);
        type(pwd1, R.id.et_reg_msgcode, server.lastSmsCode(PHONE));
        click(pwd1, R.id.btn_update);
        Activity pwd2 = next(pwd1);
        // The same six digits go in twice; quickPay later types this same password.
        type(pwd2, R.id.et_pay_pwd, "135790");
        type(pwd2, R.id.et_pay_pwd_2, "135790");
        click(pwd2, R.id.btn_update);
        waitFor(pwd2::isFinishing);
    }

    /** From the home screen: pays 100.00 by quick pay with the first card, setting the pay password first when there is none. */
    private Activity quickPay(Activity home) {
        tapHome(home, "商户收款");
        Activity pay = next(home);
        click(pay, R.id.s_tv_quick);
        Activity amount = next(pay);
        assertTrue(amount instanceof QuickPay1Act);
        // A saved flag of "0" means there is no pay password, and only then does the amount screen
        // show the dialog; the check has to follow its opening.
        if ("0".equals(UserInfo.loadSavedInstance().getPayPwd())) setPayPassword(amount);
        // The four keys enter the amount and then pay; in the numpad test the key tagged 15 is the
        // pay button.
        for (int key : new int[]{1, 10, 10, 15}) click(amount, key);
        Activity card = next(amount);
        loaded(card);
        click(card, R.id.s_tv_bank_card);
        Activity cards = next(card);
        ListView list = cards.findViewById(R.id.sett_bankcard_listview);
        // Picks the first saved card, then closes the list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(cards, R.id.tv_cancel);
        // Robolectric does not route results between activities, so the card list's result intent
        // is handed to the pay screen by hand under code 202.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, 202, shadowOf(cards).getResultIntent());
        type(card, R.id.et_cvv2, "123");
        click(card, R.id.btn_confirm_pay);
        Activity password = next(card);
        ((EditText) ((ViewGroup) password.findViewById(R.id.pswView)).getChildAt(1)).setText("135790");
        Activity sms = next(password);
        assertEquals("验证码已发送至13800138000", text(sms, R.id.tv_phone));
        // The SMS code is the last one the server sent to this phone during the payment.
        type(sms, R.id.et_sms_code, server.lastSmsCode(PHONE));
        click(sms, R.id.btn_confirm_pay);
        Activity result = next(sms);
        assertTrue(result instanceof QuickPay5Act);
        // The result screen is returned so the caller can read its status; whether it succeeds
        // depends on the server's billing flag.
        return result;
    }

    @Test
    public void quickPaySucceedsOnlyWhenBillingPays() {
        Activity home = login(PHONE);
        // The first run fails while billing is unpaid. The second run succeeds after the flag is
        // set and finds the pay password already in place, so it skips the password screens.
        assertEquals("交易失败", text(quickPay(home), R.id.tv_status));
        server.setBillingPaid(true);
        assertEquals("交易成功", text(quickPay(home), R.id.tv_status));
    }

    @Test
    public void numpadMadeInCodeTakesKeysAndNamesItsPayKey() {
        // A numpad built in code, not from a layout, with its keys found by tag.
        Numpad pad = new Numpad(RuntimeEnvironment.getApplication());
        TextView shown = new TextView(RuntimeEnvironment.getApplication());
        pad.setTextView(shown);
        // Tags 1 and 5 are digits and tag 11 is the decimal point, so the taps 1, point, 5 show
        // 1.5.
        for (String key : new String[]{"1", "11", "5"}) pad.findViewWithTag(key).performClick();
        assertEquals("1.5", shown.getText().toString());
        pad.setPayBtnText("付款");
        // The pay key, tag 15, takes its label from setPayBtnText.
        assertEquals("付款", ((Button) pad.findViewWithTag("15")).getText().toString());
    }

    /** The page of the records screen that the tab's fragment shows. */
    private static View page(FragmentActivity records, Class<?> tab) {
        View page = null;
        // Keeps the last fragment of the tab's class; the result is null when no such fragment is
        // added or it has no view yet.
        for (Fragment f : records.getSupportFragmentManager().getFragments()) if (tab.isInstance(f)) page = f.getView();
        return page;
    }

    /** The record list of one tab, once loaded, and a tap on the row that holds the given view. */
    private static Activity openRow(FragmentActivity records, Class<?> tab, int rowViewId) {
        RecyclerView list = page(records, tab).findViewById(R.id.rv_list);
        // Waits until a row holding the view is bound, then climbs parents up to the
        // RecyclerView's direct child, which is the row that takes the click.
        waitFor(() -> list.findViewById(rowViewId) != null);
        View row = list.findViewById(rowViewId);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        return next(records);
    }

    @Test
    public void recordsShowPaidCollectionAndItsSettlement() {
        // The default zone is global to the JVM, so it is saved here and restored in finally.
        TimeZone zone = TimeZone.getDefault();
        // A zone where it is now about 14:00, so the payment's time has an afternoon hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            Activity home = login(PHONE);
            server.setBillingPaid(true);
            quickPay(home);
            tapHome(home, "交易查询");
            FragmentActivity records = (FragmentActivity) next(home);
            Activity trade = openRow(records, FragmentTransactionRecord.class, R.id.tv_item_record_amount);
            waitFor(() -> text(trade, R.id.tv_transaction_amount).equals("100.00元"));
            assertEquals("交易成功", ((SuperTextView) trade.findViewById(R.id.stv_order_status)).getRightString());
            // The list shows the date as numbers joined by dashes, and the detail shows year,
            // month and day markers, so the regex rewrites the first three numbers before
            // comparing.
            assertEquals(text(records, R.id.tv_item_record_time).replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日"),
                    ((SuperTextView) trade.findViewById(R.id.stv_transaction_time)).getRightString());
            // The settlement tab's row for the same payment shows the bank of the card that was
            // paid to.
            Activity settle = openRow(records, FragmentArrivalRecord.class, R.id.tv_item_arrival_amount);
            waitFor(() -> !text(settle, R.id.tv_arrival_amount).isEmpty());
            assertEquals("中国工商银行", ((SuperTextView) settle.findViewById(R.id.stv_arrival_cardtype)).getRightString());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void recordPagesThatFailedLoadAgain() {
        Activity home = login(PHONE);
        server.setBillingPaid(true);
        quickPay(home);
        // ten more paid collections, as from other payers: the records fill two pages
        String merchant = UserInfo.loadSavedInstance().getMerchantNo();
        // Reads the merchant's gather code directly from the body of the server's JSON reply.
        String code = new JsonParser().parse(post("core2/gather/getGatherCode", "merchantNo", merchant)).getAsJsonObject()
                .getAsJsonObject("body").get("gatherCode").getAsString();
        for (int i = 0; i < 10; i++) {
            // Each round places a fast payment with that code and confirms it with the latest SMS
            // code, adding one paid order without going through the UI.
            String order = new JsonParser().parse(post("core2/preFastPay", "gatherCode", code, "payPwd", "x", "amount", "100",
                    "accountNo", "6225758800001231", "cvv", "123", "expireDate", "1228", "preMobile", PHONE)).getAsJsonObject()
                    .get("body").getAsString();
            post("core2/valFastPay", "merchantNo", merchant, "orderId", order, "yzm", server.lastSmsCode(PHONE));
        }
        // The network is off before the records open, so the first load of each tab fails.
        offline(true);
        tapHome(home, "交易查询");
        FragmentActivity records = (FragmentActivity) next(home);
        Class<?>[] tabs = {FragmentTransactionRecord.class, FragmentArrivalRecord.class};
        for (int i = 0; i < tabs.length; i++) {
            ((ViewPager) records.findViewById(R.id.viewpager)).setCurrentItem(i);
            View page = page(records, tabs[i]);
            View refresh = page.findViewById(R.id.refreshLayout);
            RecyclerView list = page.findViewById(R.id.rv_list);
            GroupedRecyclerViewAdapter groups = (GroupedRecyclerViewAdapter) list.getAdapter();
            // a first page that failed leaves the pull to refresh under the no-data text
            waitFor(() -> page.findViewById(R.id.tv_no_data).isShown());
            // The pull-to-refresh layout stays shown beneath the no-data text, so it can still be
            // dragged.
            assertTrue(refresh.isShown());
            offline(false);
            idleFor(1500);
            // Dragging down from y 10 to 610 pulls to refresh, and one group appears once the
            // first page loads.
            RepaymentJobsTest.drag(refresh, 10, 610);
            waitFor(() -> list.isShown() && groups.getGroupCount() == 1);
            // a second page that failed comes with the next load more
            list.scrollToPosition(groups.getItemCount() - 1);
            idleFor(1500);
            offline(true);
            // The toast count is taken before the drag so a new toast can be told apart from
            // earlier ones.
            int toasts = ShadowToast.shownToastCount();
            // Dragging up from 610 to 10 loads more; while offline it fails and shows a toast.
            RepaymentJobsTest.drag(refresh, 610, 10);
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
            offline(false);
            idleFor(1500);
            RepaymentJobsTest.drag(refresh, 610, 10);
            // Once back online, a second load more brings the next page as a second group.
            waitFor(() -> groups.getGroupCount() == 2);
        }
    }

    @Test
    public void collectionFormTakesPhotosIntoItsGrid() {
        CollectionRequestAct form = start(CollectionRequestAct.class);
        GridView grid = form.findViewById(R.id.gv_up_photo);
        // Slot 1, whose add icon is shown, starts the camera when tapped.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_add_photo).getVisibility());
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("filePath", form.getCacheDir() + "/p.jpg"));
        // After the result, slot 1 hides its add icon and slot 0 keeps showing its own.
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_add_photo).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_add_photo).getVisibility());
        click(form, R.id.btn_request);
        assertEquals("立即申请", toast());
    }

    @Test
    public void openServiceLeadsToPaymentAndRates() {
        Activity home = login(PHONE);
        tapHome(home, "商户收款");
        // This account already has the service open, so the entry leads straight to the payment
        // screen.
        assertTrue(next(home) instanceof MerPayAct);
        tapHome(home, "费率限额");
        assertTrue(next(home) instanceof FeeQuotaAct);
    }

    @Test
    public void scanOptionShowsQrOfPayUrlAndSavesIt() throws Exception {
        Activity home = login(PHONE);
        tapHome(home, "商户收款");
        Activity pay = next(home);
        click(pay, R.id.s_tv_alipay_wechat);
        Activity qr = next(pay);
        assertTrue(qr instanceof QRCodeAct);
        ImageView image = qr.findViewById(R.id.iv_qr_code);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the QR bitmap's ARGB pixels into an array, which ZXing wraps as a luminance
        // source, binarizes and decodes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The URL has to point at the test server's gather path and carry the settlement flag and
        // a gather code starting with G.
        assertTrue(url, url.startsWith(server.url() + "/gather/gatherProcess?&android_registerID="));
        assertTrue(url, url.contains("&settleMent=1&gatherCode=G"));
        // A long press saves the image and confirms it with a toast.
        image.performLongClick();
        assertEquals("二维码已保存到相册", toast());
    }
}
