/*
 * Starts activities that no tested flow navigates to and inflates layouts that hold the custom
 * views, checking only that each comes up in the expected state. The first test starts three
 * screens and expects none to be finishing, then logs in and starts the Test screen, whose tv_test
 * click must open HomeSecondActivity. The second inflates three layouts with an inflater bound to
 * a started MainActivity.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;

import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.AddCreditCardsAct;
import cn.albeza.superrepay.ui.HomeSecondActivity;
import cn.albeza.superrepay.ui.XqfTestAct;
import cn.albeza.superrepay.view.AlwaysMarqueeTextView;
import cn.albeza.superrepay.view.CommonListView;
import cn.albeza.superrepay.view.CustomFontTextView;

/** The screens that only the manifest reaches, and the custom views that only layouts reach. */
public class RemainingScreensTest extends AppTest {

    @Test
    public void manifestOnlyScreensStartAndTestScreenOpensHome() {
        // The simple name labels the assertion, so a failure names the screen that finished.
        for (Class<? extends Activity> screen : java.util.Arrays.asList(MainActivity.class, XqfTestAct.class, AddCreditCardsAct.class)) {
            assertFalse(screen.getSimpleName(), start(screen).isFinishing());
        }
        // Login comes before the Test screen so that its click can reach the home screen.
        login(PHONE);
        Activity test = start(cn.albeza.superrepay.ui.Test.class);
        click(test, R.id.tv_test);
        assertTrue(next(test) instanceof HomeSecondActivity);
    }

    @Test
    public void customViewsInflateFromTheirLayouts() {
        LayoutInflater inflater = LayoutInflater.from(start(MainActivity.class));
        View notice = inflater.inflate(R.layout.item_notice, null).findViewById(R.id.tv_notice_content);
        // The marquee view must report focus straight after inflating, with no focus request,
        // since a TextView marquee scrolls only while focused or selected.
        assertTrue(notice instanceof AlwaysMarqueeTextView && notice.isFocused());
        assertTrue(inflater.inflate(R.layout.activity_fee_quota, null).findViewById(R.id.lv_fee_quota) instanceof CommonListView);
        View balance = inflater.inflate(R.layout.activity_tixian, null).findViewById(R.id.tv_tixian_balance);
        assertTrue(balance instanceof CustomFontTextView);
        // A typeface other than the default shows the view has loaded its own font.
        assertNotSame(Typeface.DEFAULT, ((CustomFontTextView) balance).getTypeface());
    }
}
