package server;

import okhttp3.mockwebserver.MockResponse;

import static server.StandInServer.Req;
import static server.StandInServer.fail;
import static server.StandInServer.h;
import static server.StandInServer.m;
import static server.StandInServer.ok;
import static server.StandInServer.s;

/**
 * 替身服务器：版本信息、注册、登录、找回与修改密码、修改手机号、微信登录、短信验证码和支付密码
 * （versionController/*、user/*、merchant/createMobileCode、core2/mer/user/*、core2/userUpdateController/*）。
 * 密码只作不透明数据保存，已知账户的非空密码即通过（见 StandInServer 顶部说明）。
 */
final class AccountApi {
    private static final String CODE_WRONG = "验证码错误或已失效";
    private static final String NO_ACCOUNT = "该账户不存在";
    private final Store d;

    AccountApi(StandInServer server) {
        d = server.store;
        server.on("versionController/getVersionInfo", this::version);
        server.on("merchant/createMobileCode", r -> "1003".equals(r.get("type")) && d.byPhone(phone(r)) != null ? fail("该手机号已注册")
                : "1002".equals(r.get("type")) && d.byPhone(phone(r)) == null ? fail(NO_ACCOUNT)
                : sendSms(r) ? s(StandInServer.OK, "验证码已发送", null) : fail("手机号格式不正确"));
        server.on("core2/mer/user/mobileCode.do", r -> sendSms(r) ? h(true, "验证码已发送", null) : h(false, "手机号格式不正确", null));
        server.on("core2/mer/user/verifyMobileCode", r -> d.checkSms(phone(r), r.get("code", "mobile_code", "verifyCode", "yzm"))
                ? h(true, "验证成功", null) : h(false, CODE_WRONG, null));
        server.on("user/verifyRegister", this::verifyRegister);
        server.on("user/register", this::register);
        server.on("user/login", this::login);
        server.on("user/weixin_auth_login", this::wechatLogin);
        server.on("user/pwdMobileCode", this::pwdMobileCode);
        server.on("user/updatePwd", r -> setPwd(r, "forget"));
        server.on("user/setUpdatePwd", r -> setPwd(r, "setpwd"));
        server.on("user/updateMobileOrPwdCheck", this::pwdCheck);
        server.on("user/updateMobileNo", this::updateMobileNo);
        server.on("core2/userUpdateController/userValidationPayPwd", this::validatePayPwd);
        server.on("core2/userUpdateController/commitPayPwd", this::commitPayPwd);
    }

    private static String phone(Req r) {
        return r.get("mobile_no", "mobile", "mobileNo");
    }

    private boolean sendSms(Req r) {
        if (!Store.isPhone(phone(r))) return false;
        d.sendSms(phone(r));
        return true;
    }

    private MockResponse version(Req r) {
        Store.App app = d.app;
        String client = r.get("clientVersion");
        String flag = compare(client, app.minVersion) < 0 ? "2" : compare(client, app.latest) < 0 ? "1" : "0";
        return ok(m("downFlag", flag, "verDesc", app.verDesc, "downloadUrl", r.url("download/superrepay.apk"),
                "latestVersion", app.latest, "servicePhone", app.servicePhone, "companyName", app.companyName));
    }

    /** 按点分数字比较版本号 */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (u != v) return Integer.compare(u, v);
        }
        return 0;
    }

    private MockResponse verifyRegister(Req r) {
        String phone = r.get("mobile_no");
        if (!Store.isPhone(phone)) return fail("手机号格式不正确");
        if (d.byPhone(phone) != null) return fail("该手机号已注册");
        if (!d.useSms(phone, r.get("mobile_code"))) return fail(CODE_WRONG);
        return ok(m("code", d.issueToken(phone, "register")));
    }

    private MockResponse register(Req r) {
        String phone = r.get("mobile_no");
        if (r.get("login_pwd").isEmpty()) return fail("请输入密码");
        if (d.byPhone(phone) != null) return fail("该手机号已注册");
        if (!d.useToken(r.get("mobile_code"), phone, "register")) return fail(CODE_WRONG);
        d.newAccount(phone).pwd = r.get("login_pwd");
        return s(StandInServer.OK, "注册成功", m("code", ""));
    }

    private MockResponse login(Req r) {
        Store.Account a = d.byPhone(phone(r));
        if (a == null) return fail(NO_ACCOUNT);
        if (r.get("login_pwd", "password").isEmpty()) return fail("请输入密码");
        return ok(user(a, r));
    }

    /** 登录后 UserInfo 保存的内容 */
    private Object user(Store.Account a, Req r) {
        String merchantName = a.apply.getOrDefault("merchant_name", a.userName);
        return m("merchantNo", a.merchantNo, "merchantNoCore", a.merchantNoCore, "userName", a.userName,
                "idCardNo", a.idCardNo, "mobileNo", a.phone, "headImgUrl", r.url("img/head.png"),
                "jumpActivate", a.activated ? "0" : "1", "payPwd", a.payPwd.isEmpty() ? "0" : "1",
                "servicePhone", d.app.servicePhone, "companyName", d.app.companyName,
                "merchantNameCore", merchantName, "unionId", a.unionId, "openIdCache", a.agentNo);
    }

    /**
     * 微信登录。weixin_auth：授权码（微信替身中即代表该微信用户）换得 unionid，未绑定的微信先建一个
     * 待激活账户；weixin_login：用激活时绑定的 unionid 登录。
     */
    private MockResponse wechatLogin(Req r) {
        String unionId = r.get("unionid");
        if (unionId.isEmpty() && !r.get("code").isEmpty()) unionId = "wx_" + r.get("code");
        if (unionId.isEmpty()) return fail("微信授权失败");
        Store.Account a = d.byUnion(unionId);
        if (a == null) {
            if ("weixin_login".equals(r.get("type"))) return fail("该微信未绑定账户");
            a = d.newAccount("");
            a.unionId = unionId;
        }
        return ok(user(a, r));
    }

    private MockResponse pwdMobileCode(Req r) {
        String phone = r.get("mobile_no");
        if (d.byPhone(phone) == null) return fail(NO_ACCOUNT);
        if (!d.useSms(phone, r.get("mobile_code"))) return fail(CODE_WRONG);
        return ok(m("code", d.issueToken(phone, "forget")));
    }

    /** 新密码与上一步签发的凭证一起到来 */
    private MockResponse setPwd(Req r, String purpose) {
        String phone = r.get("mobile_no");
        Store.Account a = d.byPhone(phone);
        if (a == null) return fail(NO_ACCOUNT);
        if (r.get("login_pwd").isEmpty()) return fail("请输入密码");
        if (!d.useToken(r.get("mobile_code"), phone, purpose)) return fail(CODE_WRONG);
        a.pwd = r.get("login_pwd");
        return s(StandInServer.OK, "修改成功", m("code", ""));
    }

    /** 修改手机号或登录密码前核对登录密码 */
    private MockResponse pwdCheck(Req r) {
        String phone = r.get("mobile_no");
        if (d.byPhone(phone) == null) return fail(NO_ACCOUNT);
        if (r.get("login_pwd").isEmpty()) return fail("请输入登录密码");
        return ok(m("code", d.issueToken(phone, "1".equals(r.get("codeSource")) ? "setpwd" : "phone")));
    }

    private MockResponse updateMobileNo(Req r) {
        Store.Account a = d.byPhone(r.get("mobile_no"));
        String phone = r.get("newMobileNo");
        if (a == null) return fail(NO_ACCOUNT);
        if (!Store.isPhone(phone)) return fail("手机号格式不正确");
        if (d.byPhone(phone) != null) return fail("该手机号已注册");
        if (!d.useSms(phone, r.get("mobile_code"))) return fail(CODE_WRONG);
        a.phone = phone;
        return s(StandInServer.OK, "修改成功", m("code", ""));
    }

    private Store.Account payPwdAccount(Req r) {
        Store.Account a = d.byPhone(phone(r));
        return a != null ? a : d.byMer(r.get("merchantNo"));
    }

    private MockResponse validatePayPwd(Req r) {
        if (payPwdAccount(r) == null) return h(false, NO_ACCOUNT, null);
        if (r.get("login_pwd", "loginPwd", "password").isEmpty()) return h(false, "请输入登录密码", null);
        return h(true, "验证成功", null);
    }

    /** 带 code 时须是发给本人手机的有效验证码 */
    private MockResponse commitPayPwd(Req r) {
        Store.Account a = payPwdAccount(r);
        if (a == null) return h(false, NO_ACCOUNT, null);
        if (r.get("password").isEmpty()) return h(false, "请输入支付密码", null);
        if (r.p.containsKey("code") && !d.useSms(a.phone, r.get("code"))) return h(false, CODE_WRONG, null);
        a.payPwd = r.get("password");
        return h(true, "支付密码设置成功", null);
    }
}
