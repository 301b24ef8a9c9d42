package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static server.StandInServer.Req;
import static server.StandInServer.fail;
import static server.StandInServer.h;
import static server.StandInServer.m;
import static server.StandInServer.ok;
import static server.StandInServer.s;

/**
 * 替身服务器：首页与会员（轮播图、余额、公告、商户信息与费率、网页、图片、安装包），
 * 激活，信用卡与储蓄卡，结算卡，银行卡 OCR，提现。
 */
final class MerchantApi {
    static final String ID_CARD = "[1-9](\\d{14}|\\d{17}|\\d{16}[Xx])";
    private static final String NO_MERCHANT = "商户不存在";
    private static final String CODE_WRONG = "验证码错误或已失效";
    /** TiXianAct 的签名密钥（与客户端一致） */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private final StandInServer server;
    private final Store d;

    MerchantApi(StandInServer server) {
        this.server = server;
        d = server.store;
        server.on("merchant/getBannerList", this::banners);
        server.on("merchant/accInfo", this::accInfo);
        server.on("notice/getAppNotice", this::notices);
        server.on("gather/getMerchantDetail", this::merchantDetail);
        server.on("gather/getMerchantRate", r -> d.byMer(r.get("merchant_no_core")) == null ? fail(NO_MERCHANT) : ok(d.app.rates));
        server.on("page/*", r -> page(r, d.pages.pages.get(r.seg.replace(".html", ""))));
        server.on("agreement/*", r -> page(r, d.pages.pages.get("agreement")));
        server.on("open/wx/*", r -> page(r, d.pages.pages.get("openh5")));
        server.on("notice/*", this::noticePage);
        server.on("img/*", r -> r.seg.matches("[a-z0-9_]+\\.png") ? StandInServer.bytes("image/png", d.file(r.seg)) : null);
        // Answers every download path with the same 20480 zero bytes, labelled as an Android
        // package whatever the requested name; an Android package is a ZIP archive, so this body
        // cannot be opened or installed as one. A client can only check that the download finishes
        // and that its byte count is right.
        server.on("download/*", r -> StandInServer.bytes("application/vnd.android.package-archive", new byte[20480]));
        server.on("merchant/checkActivationCode", this::checkActivationCode);
        server.on("merchant/checkCard", this::checkCard);
        server.on("merchant/getBankAndCnap", this::branches);
        server.on("merchant/dfCreditCard", this::supportBanks);
        server.on("merchant/merInfoAdd", this::activate);
        server.on("merchant/creditCardAdd", this::creditCardAdd);
        server.on("merchant/queryMyCardByApp", this::myCards);
        server.on("merchant/delCard", this::delCard);
        server.on("merchant/updateCard", this::updateCard);
        server.on("merchant/bindAccCard", this::bindAccCard);
        server.on("merchant/debitCardAdd", this::debitCardAdd);
        server.on("core2/card/showSettlementAccount", this::settlementAccount);
        server.on("core2/card/updateRepaySettlementAccount", this::updateSettlementAccount);
        server.on("core2/creditCard/getBankName", this::bankName);
        server.on("core2/creditCard/addCreditCard", this::addCreditCard);
        server.on("core2/creditCard/getMerCreditCard", this::merCreditCards);
        server.on("ocr/parse_bankcard_ocr_result", this::ocr);
        server.on("merchant/hasAcc", this::hasAcc);
        server.on("merchant/merCardList", this::merCardList);
        server.on("postalCash/clientCash", this::clientCash);
        server.on("withdrawHis/getAppWithdrawHisList", this::withdrawals);
    }

    private Store.Account account(Req r) {
        return d.byMer(r.get("merchantNo", "merNo", "merchant_no_core"));
    }

    /** 每页 10 条；nextPage 为 "1" 表示还有下一页 */
    static Object page(List<?> all, String pageNum) {
        int from = Math.max(0, Integer.parseInt(pageNum.isEmpty() ? "1" : pageNum) - 1) * 10;
        List<?> rows = from < all.size() ? all.subList(from, Math.min(all.size(), from + 10)) : new ArrayList<>();
        return m("nextPage", from + 10 < all.size() ? "1" : "0", "data", rows);
    }

    private MockResponse page(Req r, Store.Page page) {
        if (page == null) return null;
        String html = "<html><head><meta charset=\"utf-8\"><title>" + page.title + "</title></head><body><h3>"
                + page.title + "</h3>" + page.body.replace("{host}", "http://" + r.host) + "</body></html>";
        return StandInServer.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private MockResponse banners(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> b : d.pages.banners) {
            list.add(m("httpUrl", r.url("page/" + b.get("page") + ".html"), "imageUrl", r.url("img/" + b.get("image")),
                    "bannerName", b.get("bannerName")));
        }
        return ok(m("data", list));
    }

    private MockResponse accInfo(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        List<Object> list = new ArrayList<>();
        list.add(m("avaliBalance", Store.round(a.avail), "freezeAmount", Store.round(a.freeze),
                "preFreezeAmount", Store.round(a.avail), "settlingAmount", Store.round(a.freeze)));
        return ok(list);
    }

    private MockResponse notices(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < d.pages.notices.size(); i++) {
            Map<String, String> n = d.pages.notices.get(i);
            list.add(m("link", r.url("notice/" + i + ".html"), "title", n.get("title"), "create_time", n.get("create_time")));
        }
        return ok(page(list, r.get("pageNum")));
    }

    private MockResponse noticePage(Req r) {
        int i = Integer.parseInt(r.seg.replace(".html", ""));
        if (i < 0 || i >= d.pages.notices.size()) return null;
        Store.Page page = new Store.Page();
        page.title = d.pages.notices.get(i).get("title");
        page.body = d.pages.notices.get(i).get("body");
        return page(r, page);
    }

    private MockResponse merchantDetail(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        Store.Card c = d.settleCard(a);
        return ok(m("merchant_name", a.apply.getOrDefault("merchant_name", a.userName), "account_name", a.userName,
                "mobilephone", a.phone, "account_no", c == null ? "" : c.accountNo));
    }

    private MockResponse checkActivationCode(Req r) {
        String code = r.get("activationCode");
        if (!d.activationCodes.contains(code)) return fail("激活码无效");
        if (d.usedCodes.contains(code)) return fail("激活码已使用");
        return ok(code);
    }

    private static String type(Req r) {
        return "2".equals(r.get("reqCardType")) ? "debit" : "credit";
    }

    private MockResponse checkCard(Req r) {
        String error = d.cardError(r.get("accountNo"), type(r));
        if (error != null) return fail(error);
        Store.Bank bank = d.bank(d.bin(r.get("accountNo")).bank_code);
        return ok(m("bank_name", bank.bank_name, "bank_code", bank.bank_code));
    }

    /** 卡号所属银行在该城市的支行 */
    private MockResponse branches(Req r) {
        Store.Bin bin = d.bin(r.get("account_no"));
        if (bin == null) return fail("无法识别该卡号所属银行");
        String city = r.get("cityName").replaceAll("市$", "");
        Map<String, List<Map<String, String>>> cities = d.banks.branches.get(bin.bank_code);
        if (cities != null && !city.isEmpty()) {
            for (Map.Entry<String, List<Map<String, String>>> e : cities.entrySet()) {
                if (e.getKey().startsWith(city) || city.startsWith(e.getKey())) return ok(e.getValue());
            }
        }
        return fail("该地区暂无该银行的支行信息");
    }

    private MockResponse supportBanks(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store.Bank b : d.banks.banks) if (b.support) list.add(m("bank_code", b.bank_code, "bank_name", b.bank_name));
        return ok(list);
    }

    private static boolean isDay(String day) {
        return day.matches("[1-9]|[12]\\d|3[01]");
    }

    /** 快速进件：核对身份、卡、激活码与短信验证码后激活账户并存下这张信用卡 */
    private MockResponse activate(Req r) {
        String phone = r.get("mobile_no"), unionId = r.get("unionid"), accountNo = r.get("account_no"), code = r.get("uuid_code");
        Store.Account a = unionId.isEmpty() ? d.byPhone(phone) : d.byUnion(unionId);
        Store.Account owner = d.byPhone(phone);
        if (a == null) return fail("该账户不存在");
        if (a.activated || owner != null && owner.activated) return fail("该账户已激活");
        if (r.get("user_name").isEmpty()) return fail("请输入姓名");
        if (!r.get("id_card_no").matches(ID_CARD)) return fail("身份证号格式不正确");
        String error = d.cardError(accountNo, "credit");
        if (error != null) return fail(error);
        if (!Store.isPhone(phone)) return fail("手机号格式不正确");
        if (!isDay(r.get("statement_date")) || !isDay(r.get("repayment_date"))) return fail("请选择账单日和还款日");
        if (!d.activationCodes.contains(code)) return fail("激活码无效");
        if (d.usedCodes.contains(code)) return fail("激活码已使用");
        if (!d.useSms(phone, r.get("mobile_code"))) return fail(CODE_WRONG);
        if (owner != null && owner != a) {
            d.accounts.remove(a);
            owner.unionId = unionId;
            a = owner;
        }
        a.phone = phone;
        a.userName = r.get("user_name");
        a.idCardNo = r.get("id_card_no").toUpperCase();
        a.activated = true;
        d.usedCodes.add(code);
        addCredit(a, r, accountNo);
        return s(StandInServer.OK, "激活成功", null);
    }

    private Store.Card addCredit(Store.Account a, Req r, String accountNo) {
        Store.Card c = d.newCard(a, "credit", accountNo, d.bin(accountNo));
        c.mobile = r.get("mobile_no", "mobile");
        c.statementDate = r.get("statement_date");
        c.repaymentDate = r.get("repayment_date");
        c.effectiveDate = r.get("effectiveDate");
        return c;
    }

    private MockResponse creditCardAdd(Req r) {
        Store.Account a = account(r);
        String accountNo = r.get("account_no");
        if (a == null) return fail(NO_MERCHANT);
        String error = d.cardError(accountNo, "credit");
        if (error != null) return fail(error);
        if (d.cardByNo(a, accountNo, "credit") != null) return fail("该卡已添加");
        if (!isDay(r.get("statement_date")) || !isDay(r.get("repayment_date"))) return fail("请选择账单日和还款日");
        if (!d.useSms(r.get("mobile_no"), r.get("mobile_code"))) return fail(CODE_WRONG);
        addCredit(a, r, accountNo);
        return s(StandInServer.OK, "添加成功", null);
    }

    private static Object credit(Store d, Store.Account a, Store.Card c) {
        return m("bank_code", c.bankCode, "bank_name", c.bankName, "account_no", c.accountNo, "account_name", c.accountName,
                "statement_date", c.statementDate, "repayment_date", c.repaymentDate, "card_no", String.valueOf(c.id),
                "status", d.cardStatus(a, c), "business_code", c.idCardNo, "mobile_no", c.mobile, "effective_date", c.effectiveDate);
    }

    static List<Object> credits(Store d, Store.Account a) {
        List<Object> list = new ArrayList<>();
        for (Store.Card c : a.cards) if ("credit".equals(c.type)) list.add(credit(d, a, c));
        return list;
    }

    private MockResponse myCards(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        List<Object> debits = new ArrayList<>();
        for (Store.Card c : a.cards) {
            if ("debit".equals(c.type)) {
                debits.add(m("id", c.id, "bank_code", c.bankCode, "bank_name", c.bankName, "account_no", c.accountNo,
                        "account_name", c.accountName, "hasAcc", c.settle ? "1" : "0", "card_no", String.valueOf(c.id),
                        "business_code", c.idCardNo));
            }
        }
        return ok(m("creditCardList", credits(d, a), "debitCardList", debits));
    }

    private MockResponse delCard(Req r) {
        Store.Account a = account(r);
        Store.Card c = a == null ? null : d.card(a, r.get("card_no"));
        if (c == null || !c.accountNo.equals(r.get("account_no"))) return fail("银行卡不存在");
        if ("1".equals(d.cardStatus(a, c))) return fail("该卡有进行中的还款计划，不能删除");
        a.cards.remove(c);
        return s(StandInServer.OK, "删除成功", null);
    }

    private MockResponse updateCard(Req r) {
        for (Store.Account a : d.accounts) {
            Store.Card c = d.card(a, r.get("card_no"));
            if (c != null && c.accountNo.equals(r.get("account_no"))) {
                if (!isDay(r.get("statement_date")) || !isDay(r.get("repayment_date"))) return fail("请选择账单日和还款日");
                c.statementDate = r.get("statement_date");
                c.repaymentDate = r.get("repayment_date");
                return s(StandInServer.OK, "修改成功", null);
            }
        }
        return fail("银行卡不存在");
    }

    private static void makeSettle(Store.Account a, Store.Card card) {
        for (Store.Card c : a.cards) c.settle = c == card;
    }

    private MockResponse bindAccCard(Req r) {
        Store.Account a = account(r);
        Store.Card c = a == null ? null : d.card(a, r.get("cardNo"));
        if (c == null || !"debit".equals(c.type)) return fail("结算卡不存在");
        makeSettle(a, c);
        return s(StandInServer.OK, "结算卡设置成功", null);
    }

    private MockResponse debitCardAdd(Req r) {
        Store.Account a = account(r);
        String accountNo = r.get("account_no");
        if (a == null) return fail(NO_MERCHANT);
        String error = d.cardError(accountNo, "debit");
        if (error != null) return fail(error);
        if (d.cardByNo(a, accountNo, "debit") != null) return fail("该卡已添加");
        if (r.files.isEmpty()) return fail("请上传银行卡照片");
        if (r.get("cnaps").isEmpty()) return fail("请选择开户支行");
        if (!d.useSms(r.get("mobile_no"), r.get("mobile_code"))) return fail(CODE_WRONG);
        Store.Card c = d.newCard(a, "debit", accountNo, d.bin(accountNo));
        c.accountName = r.get("account_name");
        c.mobile = r.get("mobile_no");
        c.cnaps = r.get("cnaps");
        c.zhName = r.get("zh_name");
        c.province = r.get("account_province");
        c.city = r.get("account_city");
        c.district = r.get("account_district");
        return s(StandInServer.OK, "添加成功", null);
    }

    private MockResponse settlementAccount(Req r) {
        Store.Account a = account(r);
        if (a == null) return h(false, NO_MERCHANT, null);
        Store.Card c = d.settleCard(a);
        return h(true, "", m("name", a.userName, "account_no", c == null ? "" : c.accountNo, "id_card_no", a.idCardNo));
    }

    /** 更换结算卡：核对卡号与短信验证码，要求卡片照片，新卡成为结算卡 */
    private MockResponse updateSettlementAccount(Req r) {
        Store.Account a = account(r);
        String accountNo = r.get("cardNo");
        if (a == null) return h(false, NO_MERCHANT, null);
        String error = d.cardError(accountNo, "debit");
        if (error != null) return h(false, error, null);
        if (r.files.isEmpty()) return h(false, "请上传银行卡照片", null);
        if (r.get("cnapsNo").isEmpty()) return h(false, "请选择开户支行", null);
        if (!d.useSms(r.get("mobileNo"), r.get("verifyCode"))) return h(false, CODE_WRONG, null);
        Store.Card c = d.cardByNo(a, accountNo, "debit");
        if (c == null) c = d.newCard(a, "debit", accountNo, d.bin(accountNo));
        c.accountName = r.get("name");
        c.mobile = r.get("mobileNo");
        c.cnaps = r.get("cnapsNo");
        c.zhName = r.get("zhAddress");
        makeSettle(a, c);
        return h(true, "结算卡修改成功", null);
    }

    private MockResponse bankName(Req r) {
        Store.Bin bin = d.bin(r.get("accountNo"));
        return bin == null ? h(false, "无法识别该卡号所属银行", null) : h(true, "", m("bankName", d.bank(bin.bank_code).bank_name));
    }

    private MockResponse addCreditCard(Req r) {
        Store.Account a = account(r);
        String accountNo = r.get("accountNo");
        if (a == null) return h(false, NO_MERCHANT, null);
        String error = d.cardError(accountNo, "credit");
        if (error != null) return h(false, error, null);
        if (d.cardByNo(a, accountNo, "credit") != null) return h(false, "该卡已添加", null);
        if (!Store.isPhone(r.get("mobile"))) return h(false, "手机号格式不正确", null);
        if (r.get("effectiveDate").isEmpty()) return h(false, "请输入有效期", null);
        if (!d.useSms(r.get("mobile"), r.get("verifyCode"))) return h(false, CODE_WRONG, null);
        addCredit(a, r, accountNo);
        return h(true, "添加成功", null);
    }

    private MockResponse merCreditCards(Req r) {
        Store.Account a = account(r);
        if (a == null) return h(false, NO_MERCHANT, null);
        List<Object> list = new ArrayList<>();
        for (Store.Card c : a.cards) {
            if ("credit".equals(c.type)) {
                list.add(m("bank_name", c.bankName, "account_no", c.accountNo, "mobile", c.mobile, "effective_date", c.effectiveDate));
            }
        }
        return h(true, "", list);
    }

    /** 银行卡 OCR 替身：扫描器替身（BankCardActivity）把卡号的 ASCII 数字放进识别结果，这里读回 */
    private MockResponse ocr(Req r) {
        String digits = new String(r.raw, StandardCharsets.UTF_8).trim();
        if (!digits.matches("\\d{12,19}")) return StandInServer.json(m("status", "ERROR", "reason", "无法识别银行卡"));
        return StandInServer.json(m("status", "OK", "num_item", m("valid", 1, "digit_count", digits.length(), "digit_content", digits)));
    }

    private MockResponse hasAcc(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        for (Store.Card c : a.cards) if ("debit".equals(c.type)) return s(StandInServer.OK, "已有储蓄卡", null);
        return fail("请先绑定储蓄卡");
    }

    /** 已设结算卡时 200；未设时 403，并列出可选的储蓄卡 */
    private MockResponse merCardList(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        List<Object> list = new ArrayList<>();
        for (Store.Card c : a.cards) {
            if ("debit".equals(c.type) && (c.settle || d.settleCard(a) == null)) {
                list.add(m("bankName", c.bankName, "accNoT", Store.tail(c.accountNo), "accName", c.accountName, "cardNo", String.valueOf(c.id)));
            }
        }
        return d.settleCard(a) != null ? ok(list) : s("403", "请选择结算卡", list);
    }

    /** 提现（出款替身）：核对签名与余额；未付款时记为出账失败 */
    private MockResponse clientCash(Req r) throws Exception {
        Store.Account a = account(r);
        String amount = r.get("amount");
        if (a == null) return s("404", NO_MERCHANT, null);
        String sign = md5("merNo=" + r.get("merNo") + "&amount=" + amount + SIGN_KEY);
        if (!sign.equalsIgnoreCase(r.get("sign"))) return s("404", "签名错误", null);
        double value = Double.parseDouble(amount.replace(",", ""));
        Store.Card c = d.settleCard(a);
        if (value <= 0) return s("404", "提现金额有误", null);
        if (c == null) return s("404", "请先设置结算卡", null);
        if (value > Store.round(a.avail)) return fail("可提现余额不足");
        Store.Cash cash = new Store.Cash();
        cash.orderNo = d.no("W");
        cash.amount = value;
        cash.accNo = c.accountNo;
        cash.time = System.currentTimeMillis();
        cash.status = server.billingPaid ? "1" : "3";
        a.cashes.add(0, cash);
        if (!server.billingPaid) return fail("出款未成功");
        a.avail -= value;
        a.freeze += value;
        return s(StandInServer.OK, "提现申请成功", null);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private MockResponse withdrawals(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        List<Object> list = new ArrayList<>();
        for (Store.Cash c : a.cashes) {
            list.add(m("order_no", c.orderNo, "status", c.status, "amount", c.amount, "acc_no", "尾号" + Store.tail(c.accNo),
                    "create_time", Store.time(c.time)));
        }
        return ok(page(list, r.get("pageNum")));
    }
}
