/*
 * Drives the app's broadcast receivers under Robolectric and checks what they leave behind: shadow
 * log lines, started activities, dialogs and fields of MyApplication. Every broadcast goes through
 * send, which delivers it and then idles, and push also addresses it to this app under its package
 * as category. logged scans ShadowLog entries under one tag with a predicate, so the checks match
 * message endings, prefixes or whole lines as each needs. In the notification test the order
 * matters: the first NOTIFICATION_OPENED goes out with overlay drawing refused and the second with
 * it granted.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import cn.albeza.superrepay.app.MyApplication;
import cn.jpush.android.api.JPushInterface;

/** Push broadcasts, the WeChat register broadcast and the system broadcasts that MyApplication's monitor hears. */
public class ReceiverJobsTest extends AppTest {

    /**
     * The networking test casts this to MyApplication, so the test manifest must declare that
     * class as the application.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Sends a broadcast as the system would, and lets it be delivered. */
    private static void send(Intent intent) {
        app().sendBroadcast(intent);
        // The idle after sending lets the looper deliver the broadcast before the caller asserts
        // on what the receiver did.
        idleFor(100);
    }

    /** Sends a broadcast as the push service does: to this app, under its package as category. */
    private static void push(Intent intent) {
        // setPackage limits delivery to this app, and the package name doubles as the category,
        // which receivers that filter on that category need in order to match.
        send(intent.setPackage(app().getPackageName()).addCategory(app().getPackageName()));
    }

    private static boolean logged(String tag, Predicate<String> message) {
        // True if any entry under the tag passes the predicate; entries under other tags are
        // ignored, and a tag with no entries gives false.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> message.test(item.msg));
    }

    @Test
    public void pushBroadcastsReachMyReceiverAndOpenedNotificationShowsItsText() {
        // Idles first so that work started at launch has run before the registration id is read
        // and its log line looked for.
        idleFor(100);
        String registrationId = JPushInterface.getRegistrationID(app());
        // Matched by ending, so whatever the receiver logs before the label does not matter.
        assertTrue(logged("JIGUANG-Example", m -> m.endsWith("接收Registration Id : " + registrationId)));
        push(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "账单已出"));
        assertTrue(logged("JIGUANG-Example", m -> m.endsWith("自定义消息: 账单已出")));
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        assertTrue(logged("JIGUANG-Example", m -> m.endsWith("通知的ID: 7")));

        // With overlay drawing refused, opening a notification starts the system's overlay
        // permission screen instead of showing a dialog.
        ShadowSettings.setCanDrawOverlays(false);
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "还款成功"));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The same broadcast with the permission granted shows the alert text in a dialog whose
        // window is an application overlay, which lets it sit above other apps.
        push(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.ALERT", "还款成功"));
        // The dialog's message view has its id in the library module's R, not the app's.
        TextView message = ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("还款成功", message.getText().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
    }

    @Test
    public void tagAndAliasResultsReachHelperAndWeChatRefreshRegistersApp() {
        // This result carries no errorCode extra, yet the expected line shows errorCode 0, so a
        // missing code is logged as zero.
        push(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("operation", "alias").putExtra("alias", "u138"));
        push(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").putExtra("operation", "tag")
                .putExtra("tags", new String[]{"vip"}).putExtra("errorCode", 6002));
        assertTrue(logged("JIGUANG-TagAliasHelper", m -> m.equals("alias: u138, errorCode: 0")));
        assertTrue(logged("JIGUANG-TagAliasHelper", m -> m.equals("tags: [vip], errorCode: 6002")));

        // No WeChat on this machine: the SDK refuses the registration, as it does on a phone without it.
        send(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Only the prefix is checked; the rest of the SDK's message is not relied on.
        assertTrue(logged("MicroMsg.SDK.WXApiImplV10", m -> m.startsWith("register app failed")));
    }

    @Test
    public void networkHeadsetAndBluetoothChangesReachMyApplication() {
        MyApplication application = (MyApplication) app();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        // networkType follows the active network: TYPE_MOBILE while a mobile network is connected,
        // then -1 once ConnectivityManager reports none.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Read through reflection by name, so renaming this field in MyApplication breaks the
        // test.
        assertEquals(ConnectivityManager.TYPE_MOBILE, (int) ReflectionHelpers.getField(application, "networkType"));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(-1, (int) ReflectionHelpers.getField(application, "networkType"));

        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(ReflectionHelpers.<Boolean>getField(application, "headsetPlugged"));
        // This broadcast has no state extra and leaves headsetPlugged false, so a missing state
        // counts as unplugged.
        send(new Intent(Intent.ACTION_HEADSET_PLUG));
        assertFalse(ReflectionHelpers.<Boolean>getField(application, "headsetPlugged"));

        send(new Intent("com.cn.albeza.device.blue").putExtra("state", true));
        assertTrue(MyApplication.isBluetoothConnected);
        // As with the headset, a missing state extra counts as not connected and clears the static
        // flag.
        send(new Intent("com.cn.albeza.device.blue"));
        assertFalse(MyApplication.isBluetoothConnected);
    }
}
