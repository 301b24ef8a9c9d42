package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;

import chat.icloudsoft.userwebchatlib.activity.SessionDetailsActivity;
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
        waitFor(() -> banners.getChildCount() == 2);
        ViewPager pager = ((CustomDisplayView) banners.getChildAt(1)).getDisPager();
        idleFor(100);
        pager.getChildAt(0).findViewById(R.id.iv_sale_adv).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("信用卡智能还款", page.getStringExtra("title"));
        assertEquals(server.url() + "/page/banner1.html", page.getStringExtra("url"));

        AdapterView<?> grid = home.findViewById(R.id.home_gv_my_shop);
        Class<?>[] screens = {CreditCardAct.class, MerPayAct.class, WebViewActivity.class, OrderDetailAct.class,
                CollectionQueryAct.class, withdrawDetailAct.class, FeeQuotaAct.class, MemberAct.class};
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), opened(home));
        }
        click(home, com.ralmemex.android.R.id.base_title_right);
        assertEquals(SettingAct.class.getName(), opened(home));
        click(home, com.ralmemex.android.R.id.base_title_right_second);
        assertEquals(SessionDetailsActivity.class.getName(), opened(home));
    }

    /** The list's rows, without the pull header and the load-more footer. */
    static ListAdapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Pulls the list down past its header and lets go: a refresh. */
    static void pullToRefresh(ListView list) {
        float[] ys = {0, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, actions[i], 10, ys[i], 0));
        }
    }

    /** Taps the load-more footer. */
    static void loadMore(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idleFor(10);
    }

    private static String opened(Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0].getComponent().getClassName();
    }
}
