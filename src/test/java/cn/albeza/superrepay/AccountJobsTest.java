/*
 * Drives account screens end to end under Robolectric against the test server held in server,
 * chaining inherited helpers that start a screen, type into fields, click views, read the latest
 * toast and take the next started activity. Checks the screens make themselves read the toast
 * right after the click, while answers that come back from the server are polled with waitFor.
 * clickOn, signIn, smsCode and settings exist only to chain these steps, and SMS codes are read
 * from the server's per-phone record rather than typed by hand.
 */
package cn.albeza.superrepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.view.View;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.util.PreferenceUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.albeza.superrepay.common.UserInfo;
import cn.albeza.superrepay.oem.dididaihuan.R;
import cn.albeza.superrepay.ui.ActivateBeforeAct;
import cn.albeza.superrepay.ui.ForgetAct;
import cn.albeza.superrepay.ui.ForgetInputPwdAct;
import cn.albeza.superrepay.ui.HomeSecondActivity;
import cn.albeza.superrepay.ui.LoginAct;
import cn.albeza.superrepay.ui.PayPwd1Act;
import cn.albeza.superrepay.ui.PayPwd2Act;
import cn.albeza.superrepay.ui.RegAct;
import cn.albeza.superrepay.ui.RegInputPwdAct;
import cn.albeza.superrepay.ui.SettingAct;
import cn.albeza.superrepay.ui.TestUpdateIPAct;
import cn.albeza.superrepay.ui.TradeSettingAct;
import cn.albeza.superrepay.ui.UpdatePhoneAct;
import cn.albeza.superrepay.ui.WelcomeAct;
import cn.albeza.superrepay.wxapi.WXEntryActivity;

/** The account jobs: server address, version check, login, registration, passwords, phone, WeChat, log out. */
public class AccountJobsTest extends AppTest {
    /**
     * The tests expect this phone to be free at the start: registration succeeds with it and the
     * phone change moves the account onto it.
     */
    private static final String NEW_PHONE = "13300133000";
    /**
     * Message the server answers for an SMS code that does not match or was already used.
     */
    private static final String CODE_WRONG = "验证码错误或已失效";

    /**
     * An unreachable address is stored first, so the address screen must show it and a failed save
     * would make the closing sign-in fail.
     */
    @Test
    public void serverAddressIsEnteredFromThePasswordBoxAndUsedByLaterCalls() {
        PreferenceUtils.putString(HttpClient2.SERVER_ADDRESS_KEY, "http://127.0.0.1:1");
        LoginAct login = start(LoginAct.class);
        // The special code typed into the password field opens the address screen instead of
        // logging in.
        type(login, R.id.et_pwd, "#*apptype*#");
        Activity ip = next(login);
        assertTrue(ip instanceof TestUpdateIPAct);
        assertEquals("http://127.0.0.1:1", text(ip, R.id.et_server_address));
        // Refused in turn: empty text, no scheme, and a port above 65535; each shows the same
        // error toast.
        for (String bad : new String[]{"", "127.0.0.1:8080", "http://127.0.0.1:99999"}) {
            type(ip, R.id.et_server_address, bad);
            click(ip, R.id.btn_save);
            assertEquals(ip.getString(R.string.views_server_address_error), toast());
        }
        // None of the refused inputs may have moved on to another screen.
        assertNull(shadowOf(ip).getNextStartedActivity());
        // The trailing slash is dropped on save, since the stored value must equal server.url()
        // without it.
        type(ip, R.id.et_server_address, server.url() + "/");
        click(ip, R.id.btn_save);
        assertEquals(ip.getString(R.string.views_server_address_saved), toast());
        assertEquals(server.url(), PreferenceUtils.getString(HttpClient2.SERVER_ADDRESS_KEY));
        // Reaching home after signing in proves later calls use the saved address.
        assertTrue(next(signIn(next(ip), PHONE, "a123456")) instanceof HomeSecondActivity);
    }

    @Test
    public void loginRefusesBadInputShowsServerMessageAndRemembersCredentials() {
        LoginAct login = start(LoginAct.class);
        // Ten digits are refused by the screen before anything is sent.
        type(login, R.id.et_phone, "1380013800");
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.please_input_right_phone), toast());
        type(login, R.id.et_phone, NEW_PHONE);
        click(login, R.id.btn_login);
        // A valid phone with an empty password gets the password hint instead.
        assertEquals(login.getString(R.string.please_input_right_loginpwd), toast());
        type(login, R.id.et_pwd, "a123456");
        // The eye toggles the password field's input type to another value and a second click
        // restores it.
        click(login, R.id.login_eye);
        assertEquals(144, ((EditText) login.findViewById(R.id.et_pwd)).getInputType());
        click(login, R.id.login_eye);
        assertEquals(129, ((EditText) login.findViewById(R.id.et_pwd)).getInputType());
        click(login, R.id.btn_login);
        // This message comes from the server, so it is polled rather than read at once.
        waitFor(() -> "该账户不存在".equals(toast()));

        assertTrue(login(PHONE) instanceof HomeSecondActivity);
        assertEquals("861100000000103", UserInfo.getInstance().getMerchantNo());
        // A fresh login screen must be prefilled with the phone and password of the last
        // successful login.
        LoginAct back = start(LoginAct.class);
        assertEquals(PHONE, text(back, R.id.et_phone));
        assertEquals("a123456", text(back, R.id.et_pwd));
        // The clear button empties both fields, and the following start shows that the remembered
        // phone is gone too.
        click(back, R.id.iv_del_all);
        assertEquals("", text(back, R.id.et_phone) + text(back, R.id.et_pwd));
        assertEquals("", text(start(LoginAct.class), R.id.et_phone));

        // This account exists but still needs activation, so login leads to the activation screen
        // instead of home.
        assertTrue(login("13900139000") instanceof ActivateBeforeAct);
    }

    @Test
    public void registerVerifiesTheSmsCodeThenSetsThePasswordAndLogsIn() {
        Activity reg = next(clickOn(start(LoginAct.class), R.id.txt_reg));
        assertTrue(reg instanceof RegAct);
        type(reg, R.id.et_reg_phone, NEW_PHONE);
        String code = smsCode(reg, R.id.txt_reg_msgcode, NEW_PHONE);
        type(reg, R.id.et_reg_msgcode, code);
        // Without the agreement box checked the screen only shows the agreement hint.
        click(reg, R.id.btn_reg);
        assertEquals(reg.getString(R.string.reg_xieyi_hint), toast());
        Activity page = next(clickOn(reg, R.id.txt_reg_xieyi));
        // The agreement page URL is built from the server address and the oem_no string resource.
        assertEquals(server.url() + "/agreement/agreement_" + reg.getString(R.string.oem_no) + ".html",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        ((CheckBox) reg.findViewById(R.id.cbox_reg)).setChecked(true);
        Activity pwd = next(clickOn(reg, R.id.btn_reg));
        assertTrue(pwd instanceof RegInputPwdAct);
        // Letters alone are refused; the accepted password mixes letters and digits.
        type(pwd, R.id.et_reg_pwd, "abcdef");
        click(pwd, R.id.btn_reg);
        assertEquals(pwd.getString(R.string.reg_input_pwd_hint), toast());
        type(pwd, R.id.et_reg_pwd, "abc123");
        click(pwd, R.id.btn_reg);
        assertTrue(next(pwd) instanceof ActivateBeforeAct);
        assertEquals(NEW_PHONE, UserInfo.getInstance().getMobileNo());

        // the used code and an existing phone are refused
        Activity second = start(RegAct.class);
        type(second, R.id.et_reg_phone, NEW_PHONE);
        type(second, R.id.et_reg_msgcode, code);
        ((CheckBox) second.findViewById(R.id.cbox_reg)).setChecked(true);
        click(second, R.id.btn_reg);
        waitFor(() -> "该手机号已注册".equals(toast()));
    }

    @Test
    public void smsCodesMustMatchAndServeOnce() {
        Activity reg = start(RegAct.class);
        // Asking for a code for an already registered phone is refused with the server's message.
        smsCodeRefused(reg, R.id.et_reg_phone, R.id.txt_reg_msgcode, PHONE, "该手机号已注册");
        type(reg, R.id.et_reg_phone, "13200132000");
        String code = smsCode(reg, R.id.txt_reg_msgcode, "13200132000");
        // Picks a code guaranteed to differ from the one sent: if the sent code is all zeros, all
        // ones is used.
        type(reg, R.id.et_reg_msgcode, code.equals("000000") ? "111111" : "000000");
        ((CheckBox) reg.findViewById(R.id.cbox_reg)).setChecked(true);
        click(reg, R.id.btn_reg);
        waitFor(() -> CODE_WRONG.equals(toast()));
        type(reg, R.id.et_reg_msgcode, code);
        // The right code moves on; next consumes that start so the later check sees no stale one.
        next(clickOn(reg, R.id.btn_reg));
        // Clearing the toasts keeps the following waitFor from matching the earlier CODE_WRONG
        // toast.
        ShadowToast.reset();
        click(reg, R.id.btn_reg);
        // The used code is refused and no screen is started this time.
        waitFor(() -> CODE_WRONG.equals(toast()) && shadowOf(reg).peekNextStartedActivity() == null);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        Activity forget = next(clickOn(start(LoginAct.class), R.id.txt_forget));
        assertTrue(forget instanceof ForgetAct);
        // A code request for an unknown phone is refused.
        smsCodeRefused(forget, R.id.et_forget_phone, R.id.txt_forget_msgcode, "13200132000", "该账户不存在");
        type(forget, R.id.et_forget_phone, PHONE);
        type(forget, R.id.et_forget_msgcode, smsCode(forget, R.id.txt_forget_msgcode, PHONE));
        Activity pwd = next(clickOn(forget, R.id.btn_forget));
        assertTrue(pwd instanceof ForgetInputPwdAct);
        type(pwd, R.id.et_forget_pwd, "abc123");
        // Repeats that differ are caught by the screen before anything is sent.
        type(pwd, R.id.et_forget_pwd_again, "abc124");
        click(pwd, R.id.btn_forget);
        assertEquals(pwd.getString(R.string.forget_pwd_diff_hint), toast());
        type(pwd, R.id.et_forget_pwd_again, "abc123");
        // A successful reset returns to the login screen with a success toast.
        Activity login = next(clickOn(pwd, R.id.btn_forget));
        assertEquals("修改成功", toast());
        assertTrue(login instanceof LoginAct);
        // Signing in with the new password proves it was stored.
        assertTrue(next(signIn(login, PHONE, "abc123")) instanceof HomeSecondActivity);
    }

    @Test
    public void phoneNumberIsChangedFromSettings() {
        Activity check = next(clickOn(settings(), R.id.s_tv_modify_phone));
        assertTrue(check instanceof UpdatePhoneAct);
        // A blank password is refused by the screen itself: nothing is sent (no loading shows).
        Dialog shown = ShadowDialog.getLatestDialog();
        // Two spaces count as no password.
        type(check, R.id.et_update_pwd, "  ");
        click(check, R.id.btn_update);
        assertEquals(check.getString(R.string.update_loginpwd_hint), toast());
        assertSame(shown, ShadowDialog.getLatestDialog());
        type(check, R.id.et_update_pwd, "a123456");
        // After the password check the forgot-password screen is reused to enter and verify the
        // new phone.
        Activity forget = next(clickOn(check, R.id.btn_update));
        assertTrue(forget instanceof ForgetAct);
        type(forget, R.id.et_forget_phone, NEW_PHONE);
        type(forget, R.id.et_forget_msgcode, smsCode(forget, R.id.txt_forget_msgcode, NEW_PHONE));
        // Success returns to settings, and the stored user and remembered login phone both switch
        // to the new number.
        assertTrue(next(clickOn(forget, R.id.btn_forget)) instanceof SettingAct);
        assertEquals(NEW_PHONE, UserInfo.getInstance().getMobileNo());
        assertEquals(NEW_PHONE, text(start(LoginAct.class), R.id.et_phone));
        assertTrue(login(NEW_PHONE) instanceof HomeSecondActivity);
        // The old phone no longer names an account.
        signIn(start(LoginAct.class), PHONE, "a123456");
        waitFor(() -> "该账户不存在".equals(toast()));
    }

    @Test
    public void loginPasswordIsChangedFromSettings() {
        Activity check = next(clickOn(settings(), R.id.s_tv_modify_pwd));
        type(check, R.id.et_update_pwd, "a123456");
        // The reset screen from the forgotten-password flow is reused to type the new login
        // password twice.
        Activity pwd = next(clickOn(check, R.id.btn_update));
        assertTrue(pwd instanceof ForgetInputPwdAct);
        type(pwd, R.id.et_forget_pwd, "xyz789");
        type(pwd, R.id.et_forget_pwd_again, "xyz789");
        assertTrue(next(clickOn(pwd, R.id.btn_forget)) instanceof SettingAct);
        // The new password is not kept in plain text, and the remembered old one is dropped.
        assertEquals("", text(start(LoginAct.class), R.id.et_pwd));
    }

    @Test
    public void payPasswordIsSetThenUpdatedWithoutSmsCode() {
        login(PHONE);
        TradeSettingAct trade = start(TradeSettingAct.class);
        click(trade, R.id.s_tv_update_pay_pwd);
        // Confirms the dialog shown before a first pay password is set; its button id comes from
        // the library module's R.
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Activity check = next(trade);
        assertTrue(check instanceof PayPwd1Act);
        type(check, R.id.et_update_pwd, "a123456");
        // Setting the pay password the first time requires an SMS code.
        type(check, R.id.et_reg_msgcode, smsCode(check, R.id.txt_msgcode, PHONE));
        Activity pay = next(clickOn(check, R.id.btn_update));
        assertTrue(pay instanceof PayPwd2Act);
        type(pay, R.id.et_pay_pwd, "123456");
        type(pay, R.id.et_pay_pwd_2, "123456");
        click(pay, R.id.btn_update);
        // The screen finishes only after the server answers, so the test waits for it.
        waitFor(pay::isFinishing);
        assertEquals("支付密码设置成功", toast());
        // "1" in the user info marks a set pay password, and it must survive a new login.
        assertEquals("1", UserInfo.getInstance().getPayPwd());
        login(PHONE);
        assertEquals("1", UserInfo.getInstance().getPayPwd());

        Activity update = next(clickOn(trade, R.id.s_tv_update_pay_pwd));
        // Once a pay password exists, updating it hides the SMS code row.
        assertEquals(View.GONE, update.findViewById(R.id.layout_sms_code).getVisibility());
        type(update, R.id.et_update_pwd, "a123456");
        assertTrue(next(clickOn(update, R.id.btn_update)) instanceof PayPwd2Act);
    }

    @Test
    public void payPasswordResetRefusesAWrongSmsCode() {
        login(PHONE);
        Activity reset = next(clickOn(start(TradeSettingAct.class), R.id.s_tv_reset_pay_pwd));
        type(reset, R.id.et_update_pwd, "a123456");
        // A missing code is refused by the screen before any request.
        click(reset, R.id.btn_update);
        assertEquals(reset.getString(R.string.reg_input_msgcode_hint), toast());
        String code = smsCode(reset, R.id.txt_msgcode, PHONE);
        type(reset, R.id.et_reg_msgcode, code.equals("000000") ? "111111" : "000000");
        click(reset, R.id.btn_update);
        waitFor(() -> CODE_WRONG.equals(toast()));
    }

    @Test
    public void wechatLoginAnswerReachesTheServerThroughTheLoginScreen() {
        LoginAct login = start(LoginAct.class);
        Activity wx = next(clickOn(login, R.id.ivew_login_wechat));
        assertTrue(wx instanceof WXEntryActivity);
        // One-element array so the lambda can store the intent it polls for.
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = shadowOf(wx).getNextStartedActivity()) != null);
        // The scanner screen hands off to the WeChat app package.
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = SendAuth.Resp.ErrCode.ERR_USER_CANCEL;
        ((WXEntryActivity) wx).onResp(answer);
        // The cancel toast appears only after the main looper runs.
        idleFor(1);
        assertEquals("操作取消", toast());
        answer.errCode = SendAuth.Resp.ErrCode.ERR_OK;
        answer.code = "c0de";
        ((WXEntryActivity) wx).onResp(answer);
        assertTrue(wx.isFinishing());
        Activity activate = next(login);
        assertTrue(activate instanceof ActivateBeforeAct);
        // The test expects the activation screen to receive the code prefixed with "wx_" as the
        // union id.
        assertEquals("wx_c0de", activate.getIntent().getExtras().getString("wechat_unionid"));
        // Waiting half a second shows the login screen starts no further screen after the
        // activation one.
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logOutFromHomeAndFromSettings() {
        Activity home = login(PHONE);
        // Back on home opens an exit dialog instead of leaving; confirming it logs out.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        assertTrue(next(home) instanceof LoginAct);
        // Logging out clears the in-memory user.
        assertNull(UserInfo.getInstance().getMerchantNo());

        Activity settings = settings();
        assertTrue(next(clickOn(settings, R.id.s_tv_exit)) instanceof LoginAct);
        assertNull(UserInfo.getInstance().getMerchantNo());
        // Settings log-out also empties the stored user_info preference.
        assertEquals("", PreferenceUtils.getString("user_info"));
    }

    @Test
    public void pendingUpdateIsOfferedAtStartAndDownloadedForTheInstaller() {
        // With these two versions the welcome screen stores downFlag "2" and the update offer
        // cannot be cancelled.
        server.setLatestVersion("2.0", "1.5");
        WelcomeAct welcome = start(WelcomeAct.class);
        waitFor(() -> "2".equals(PreferenceUtils.getString("downFlag")));
        // Advances idle time so the welcome screen moves on to the login screen.
        idleFor(1100);
        LoginAct login = (LoginAct) next(welcome);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertFalse(shadowOf(offer).isCancelable());
        offer.findViewById(com.ralmemex.android.R.id.tv_ok).performClick();
        Intent install = null;
        // The download runs in the background, so the installer intent is polled for up to 15
        // seconds.
        for (long end = System.currentTimeMillis() + 15000; install == null && System.currentTimeMillis() < end; ) {
            idleFor(10);
            install = shadowOf(login).getNextStartedActivity();
        }
        // The installer is opened with ACTION_VIEW and the APK MIME type, and the login screen
        // finishes behind it.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void optionalUpdateBeforeLoginCanBeIgnored() {
        // With these versions the offer is stored as downFlag "1" and can be cancelled.
        server.setLatestVersion("2.0", "1.0");
        Activity login = signIn(start(LoginAct.class), PHONE, "a123456");
        waitFor(() -> "1".equals(PreferenceUtils.getString("downFlag")));
        ShadowDialog.getLatestDialog().findViewById(com.ralmemex.android.R.id.tv_cancel).performClick();
        // After cancelling, the login screen has started nothing yet.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Returns the same activity so a click can feed straight into next.
     */
    private static Activity clickOn(Activity activity, int id) {
        click(activity, id);
        return activity;
    }

    /**
     * Only clicks login; callers decide whether to follow with next or wait for a toast.
     */
    private static Activity signIn(Activity login, String phone, String password) {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        return clickOn(login, R.id.btn_login);
    }

    /** Taps the screen's get-code link and returns the code the stand-in's SMS gateway sent. */
    private String smsCode(Activity activity, int link, String phone) {
        // The previous code is kept so a code left from an earlier request is not taken for the
        // new one.
        String before = server.lastSmsCode(phone);
        click(activity, link);
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
        return server.lastSmsCode(phone);
    }

    /** Logs in and opens the settings from the home screen's title bar. */
    private Activity settings() {
        // The right button of the home title bar opens settings.
        Activity settings = next(clickOn(login(PHONE), com.ralmemex.android.R.id.base_title_right));
        assertTrue(settings instanceof SettingAct);
        return settings;
    }
}
