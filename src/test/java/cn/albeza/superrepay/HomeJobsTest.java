/*
 * Checks the home screens and the pages reached from them under Robolectric. Each test logs in
 * through AppTest, taps grid items or title buttons, and asks opened which screen a tap started;
 * opened waits for the next started intent and takes it from the queue. memberCentre is the shared
 * path into the personal centre and returns only after the balance has loaded. rows, pullToRefresh
 * and loadMore drive a ListView wrapped with a pull header and a load-more footer, and other tests
 * in the package can use them. bridge runs a page-script call on a thread of its own and then
 * idles the main looper.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.allen.library.SuperTextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;
import cn.albeza.superrepay.model.AndroidJS;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.*;
import cn.albeza.superrepay.view.CustomDisplayView;

/** Home, member centre, settings, notices, merchant info, fees and web pages, from login. */
public class HomeJobsTest extends AppTest {

    @Test
    public void homeShowsBannersAndOpensEachEntry() {
        Activity home = login(PHONE);
        assertTrue(home instanceof HomeSecondActivity);
        ViewGroup banners = home.findViewById(R.id.home_shop_rl_banner);
        // the server's banners take the placeholders' place; the first opens its page
        waitFor(() -> {
            // Each poll taps the first banner page when it exists and takes the next started
            // intent. The wait ends only when that intent carries the first server banner's title
            // and URL, so taps on placeholders are taken and ignored.
            View first = ((CustomDisplayView) banners.getChildAt(0)).getDisPager().getChildAt(0);
            if (first != null) first.findViewById(R.id.iv_sale_adv).performClick();
            Intent page = shadowOf(home).getNextStartedActivity();
            return page != null && "信用卡智能还款".equals(page.getStringExtra("title"))
                    && (server.url() + "/page/banner1.html").equals(page.getStringExtra("url"));
        });
        // The banners' auto-scroll stops when they leave the screen, and starts again when they come back
        View display = banners.getChildAt(0);
        // The count of scroll threads before detaching; removing the display must end one, and
        // adding it back must start one again.
        long scrolling = threadsIn(CustomDisplayView.class);
        banners.removeView(display);
        waitFor(() -> threadsIn(CustomDisplayView.class) == scrolling - 1);
        banners.addView(display);
        waitFor(() -> threadsIn(CustomDisplayView.class) == scrolling);

        AdapterView<?> grid = home.findViewById(R.id.home_gv_my_shop);
        Class<?>[] screens = {CreditCardAct.class, MerPayAct.class, WebViewActivity.class, OrderDetailAct.class,
                CollectionQueryAct.class, withdrawDetailAct.class, FeeQuotaAct.class, MemberAct.class};
        for (int i = 0; i < screens.length; i++) {
            // Eight grid positions open their screens in this order; a null view is passed, with
            // only position and id given.
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), opened(home));
        }
        // The title bar's right button opens settings, and the second one opens the chat session
        // screen.
        click(home, com.ralmemex.android.R.id.base_title_right);
        assertEquals(SettingAct.class.getName(), opened(home));
        click(home, com.ralmemex.android.R.id.base_title_right_second);
        assertEquals(SessionDetailsActivity.class.getName(), opened(home));
    }

    /** login → home → personal centre (grid entry 8). */
    private Activity memberCentre() {
        Activity home = login(PHONE);
        ((AdapterView<?>) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 7, 7);
        Activity member = next(home);
        // The balance loads asynchronously, and callers depend on it being shown.
        waitFor(() -> "1000.00".equals(text(member, R.id.tv_my_balance)));
        return member;
    }

    @Test
    public void memberCentreShowsAccountAndOpensEachEntry() {
        Activity member = memberCentre();
        assertEquals("张*", text(member, R.id.tv_name));
        assertEquals("编号:861100000000103", text(member, R.id.tv_number));
        assertEquals("0.00", text(member, R.id.tv_my_frozen));
        assertEquals("客服电话：400-000-0000", text(member, R.id.home_tv_telephone));
        assertEquals("信用卡还款服务中心", text(member, R.id.home_tv_company));
        waitFor(() -> ((ImageView) member.findViewById(R.id.iv_myicon)).getDrawable() != null);
        AdapterView<?> grid = member.findViewById(R.id.gv_my_shop);
        // Positions 0 to 4 in order; the notices and receive-management tests reopen positions 4
        // and 2.
        Class<?>[] screens = {OrderDetailAct.class, withdrawDetailAct.class, ReceiveManageAct.class,
                CollectionQueryAct.class, NoticeAct.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), opened(member));
        }
    }

    @Test
    public void settingRowsOpenTheirScreensCallAndExit() {
        Activity home = login(PHONE);
        click(home, com.ralmemex.android.R.id.base_title_right);
        Activity setting = next(home);
        int[] rows = {R.id.s_tv_modify_phone, R.id.s_tv_modify_pwd, R.id.s_tv_current_version};
        // The first two rows open the same screen class with different titles, and the version row
        // passes no title, which reads back as null.
        String[] titles = {"修改手机号", "修改登录密码", null};
        for (int i = 0; i < rows.length; i++) {
            click(setting, rows[i]);
            Intent started = shadowOf(setting).getNextStartedActivity();
            assertEquals((i < 2 ? UpdatePhoneAct.class : CurrentVersionAct.class).getName(),
                    started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
        }
        click(setting, R.id.s_tv_contact_us);
        // Contact-us first asks in a dialog, and confirming it places the call.
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Intent call = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        click(setting, R.id.s_tv_exit);
        assertEquals(LoginAct.class.getName(), opened(setting));
    }

    @Test
    public void deniedCallPermissionShowsTheSettingsDialog() {
        login(PHONE);
        // Denies the permission on the shadow application, then calls the result callback directly
        // with code 100 and a denial, as the system would after its prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Activity setting = start(SettingAct.class);
        setting.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        // Confirming the dialog opens the app's details settings and finishes the screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void noticesPageRefreshAndOpen() {
        Activity member = memberCentre();
        ((AdapterView<?>) member.findViewById(R.id.gv_my_shop)).performItemClick(null, 4, 4);
        Activity notices = next(member);
        ListView list = notices.findViewById(R.id.notice_listview);
        // The first page holds 10 rows and load more adds 2 for 12; another load more finds none
        // and shows a toast.
        waitFor(() -> rows(list).getCount() == 10);
        loadMore(list);
        waitFor(() -> rows(list).getCount() == 12);
        loadMore(list);
        assertEquals("已经是最后一页了", toast());
        pullToRefresh(list);
        // A pull to refresh reloads only the first page, back to 10 rows.
        waitFor(() -> rows(list).getCount() == 10);
        assertNull("a pull opens no notice", shadowOf(notices).getNextStartedActivity());
        list.performItemClick(null, 2, 2);
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals("快捷收款单笔限额调整公告", page.getStringExtra("title"));
        assertEquals(server.url() + "/notice/1.html", page.getStringExtra("url"));
    }

    @Test
    public void receiveManageShowsMerchantInfoFeesAndTradeSettings() {
        Activity member = memberCentre();
        ((AdapterView<?>) member.findViewById(R.id.gv_my_shop)).performItemClick(null, 2, 2);
        Activity manage = next(member);
        click(manage, R.id.s_tv_mer_info);
        Activity info = next(manage);
        waitFor(() -> "张三便利店".equals(((SuperTextView) info.findViewById(R.id.s_tv_mer_name)).getRightString()));
        assertEquals("861100000000103", ((SuperTextView) info.findViewById(R.id.s_tv_mer_no)).getRightString());
        click(manage, R.id.s_tv_fee_quota);
        Activity fees = next(manage);
        ListView list = fees.findViewById(R.id.lv_fee_quota);
        // Three fee rows; the third one is checked for its rate and daily count.
        waitFor(() -> list.getAdapter().getCount() == 3);
        View quick = list.getAdapter().getView(2, null, list);
        assertEquals("0.60%", ((SuperTextView) quick.findViewById(R.id.s_tv_trade_fee)).getRightString());
        assertEquals("5笔", ((SuperTextView) quick.findViewById(R.id.s_tv_day_card_max_trade_amount)).getRightString());
        click(manage, R.id.s_tv_trade_setting);
        assertEquals(TradeSettingAct.class.getName(), opened(manage));
    }

    @Test
    public void webPageLoadsGoesBackAndDownloadsTheApp() throws Exception {
        Activity home = login(PHONE);
        ((AdapterView<?>) home.findViewById(R.id.home_gv_my_shop)).performItemClick(null, 2, 2);
        Activity traffic = next(home);
        // Grid position 2 loads a page on the test server that carries the merchant key.
        assertEquals(server.url() + "/open/wx/index!index.action?merchantKey=CJH100001",
                shadowOf((WebView) traffic.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent intent = new Intent(home, WebViewActivity.class).putExtra("title", "新版客户端下载")
                .putExtra("url", server.url() + "/page/banner2.html");
        Activity page = build(intent);
        WebView web = page.findViewById(R.id.webView);
        assertEquals("新版客户端下载", ((TextView) page.findViewById(com.ralmemex.android.R.id.base_title_text)).getText().toString());
        // The client's override is called by hand, and the asserts check that it loads the link in
        // the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/page/banner1.html");
        assertEquals(server.url() + "/page/banner1.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the first back press go back a page instead of finishing; the
        // second press finishes the screen.
        shadowOf(web).pushEntryToHistory(server.url() + "/page/banner2.html");
        shadowOf(web).pushEntryToHistory(server.url() + "/page/banner1.html");
        click(page, com.ralmemex.android.R.id.base_title_left);
        assertEquals(server.url() + "/page/banner2.html", web.getOriginalUrl());
        assertTrue(!page.isFinishing());
        click(page, com.ralmemex.android.R.id.base_title_left);
        assertTrue(page.isFinishing());

        // Page script calls the bridge on the WebView's own thread; a page of another site may not download.
        AndroidJS js = (AndroidJS) shadowOf(web).getJavascriptInterface("AndroidJS");
        Dialog shown = ShadowDialog.getLatestDialog();
        // Moving to another site first; the latest dialog stays the same one afterwards, which
        // shows no download prompt appeared.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.test/app.html");
        bridge(() -> js.downloadAndroidApk("http://other.test/app.apk"));
        assertSame(shown, ShadowDialog.getLatestDialog());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url() + "/page/banner2.html");
        bridge(() -> js.downloadAndroidApk(server.url() + "/download/superrepay.apk"));
        // From a page on the server's own site a confirm dialog appears, and confirming it
        // downloads the file and starts the install intent.
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded file's size must match the 20480 bytes the server serves.
        assertEquals(20480, new File(install[0].getData().getPath()).length());
    }

    /** Runs a page script's call on a thread of its own, as the WebView does, and lets the main thread answer. */
    private static void bridge(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // Joining first makes the call finish before idleFor(0) runs the UI work it posted.
        thread.join();
        idleFor(0);
    }

    @Test
    public void olderHomeSwitchesTabsAndOpensItsEntries() {
        login(PHONE);
        HomeActivity home;
        // the stand-in answers the banner request sent on opening only once the balance one is sent too
        synchronized (server) {
            // Both the opening and the tab click happen under the server's lock, as one step.
            home = start(HomeActivity.class);
            click(home, R.id.tab_btn_me);
        }
        assertTrue(home.findViewById(R.id.tab_btn_me).isSelected());
        waitFor(() -> "1000.00".equals(text(home, R.id.tv_my_balance)));
        ViewGroup banners = home.findViewById(R.id.shop_rl_banner);
        // Two banners come from the server once both requests are answered.
        waitFor(() -> ((CustomDisplayView) banners.getChildAt(0)).getDisPager().getAdapter().getCount() == 2);
        AdapterView<?> grid = home.findViewById(R.id.gv_my_shop);
        Class<?>[] screens = {OrderDetailAct.class, withdrawDetailAct.class, NoticeAct.class, SettingAct.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), opened(home));
        }
        click(home, R.id.btn_tixian);
        Intent tixian = shadowOf(home).getNextStartedActivity();
        // The withdrawal screen receives the shown balance as an extra.
        assertEquals("1000.00", tixian.getStringExtra("strAvaliBalance"));
        click(home, R.id.tab_btn_cards);
        assertTrue(home.findViewById(R.id.tab_btn_cards).isSelected());
        assertTrue(home.findViewById(R.id.books_tabs).isShown());
    }

    /** The list's rows, without the pull header and the load-more footer. */
    static ListAdapter rows(ListView list) {
        // The cast assumes the list is wrapped with a header or footer; unwrapped, it throws.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Pulls the list down past its header from its first row and lets go: a refresh. */
    static void pullToRefresh(ListView list) {
        // At x 10: down at y 60, moved to 360, released at 360, a 300-pixel pull past the header.
        float[] ys = {60, 360, 360};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        }
        idleFor(100);
    }

    /** Taps the load-more footer. */
    static void loadMore(ListView list) {
        // The last adapter position is the footer; a freshly built view of it is clicked.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idleFor(10);
    }

    private static String opened(Activity from) {
        final Intent[] started = new Intent[1];
        // Polls until an activity start is recorded and takes it from the queue; the class name
        // comes from its component.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }
}
