package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import okhttp3.mockwebserver.MockResponse;

import static server.StandInServer.Req;
import static server.StandInServer.fail;
import static server.StandInServer.h;
import static server.StandInServer.i;
import static server.StandInServer.m;
import static server.StandInServer.ok;

/**
 * 替身服务器：收款服务的申请与审核（merchant/isGatherService、merchant/gatherService、core2/merchant/*），
 * 收款码、无卡快捷收款（core2/gather/getGatherCode、core2/preFastPay、core2/valFastPay，扣款是计费替身：
 * 默认未付款），收款记录与结算记录（gather/*）。
 * 申请表的字段按提交时的参数名原样保存（公共参数除外），文件作为照片保存；提交后进入审核中，
 * 由 app.json 的 review（approve/reject）或测试调用 StandInServer.decideReview 决定通过或驳回。
 */
final class GatherApi {
    /** 公共参数与请求记账参数，不属于申请表 */
    private static final List<String> NOT_FORM = Arrays.asList("osVersion", "appName", "platform", "clientVersion", "oemNo", "teamId",
            "appType", "merchantNo", "bpId", "tag", "url", "c", "itemPhoto");
    private static final List<String> MER_INFO = Arrays.asList("merchant_name", "lawyer", "id_card_no", "account_name", "account_no", "mobilephone");
    private static final String NO_MERCHANT = "商户不存在";
    private final StandInServer server;
    private final Store d;

    GatherApi(StandInServer server) {
        this.server = server;
        d = server.store;
        server.on("merchant/isGatherService", this::isGatherService);
        server.on("merchant/gatherService", this::gatherService);
        server.on("core2/merchant/merInfoAddIssued", r -> apply(r, "0000"));
        server.on("core2/merchant/repayUpdateMerInfo", r -> apply(r, "1", "2", "3"));
        server.on("core2/merchant/BaseInfoCheck", this::reviewStatus);
        server.on("core2/merchant/repayfailMerCombo", this::application);
        server.on("upload/*", this::photo);
        server.on("core2/gather/getGatherCode", this::gatherCode);
        server.on("core2/preFastPay", this::preFastPay);
        server.on("core2/valFastPay", this::valFastPay);
        server.on("gather/selectCollectionRecordV22", this::records);
        server.on("gather/selectCollectionRecordDetailV22", this::recordDetail);
        server.on("gather/querySettle", this::settlements);
        server.on("gather/settleDetail", this::settleDetail);
    }

    /** 审核：通过即开通收款服务（4），驳回（3）记下原因 */
    static void decide(Store.Account a, boolean approve, String failCause) {
        if (a == null) return;
        a.gatherStatus = approve ? "4" : "3";
        a.failCause = approve ? "" : failCause;
    }

    private Store.Account account(Req r) {
        return d.byMer(r.get("merchantNo", "merchant_no_core"));
    }

    private MockResponse isGatherService(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        return ok(m("gatherStatus", a.activated ? a.gatherStatus : "0", "bpId", a.bpId));
    }

    /** 开始申请：签发申请号，带回申请表可预填的商户资料 */
    private MockResponse gatherService(Req r) {
        Store.Account a = account(r);
        if (a == null) return fail(NO_MERCHANT);
        if (!"0000".equals(a.gatherStatus)) return fail("已提交过开通申请");
        if (a.bpId.isEmpty()) a.bpId = d.no("B");
        Store.Card c = d.settleCard(a);
        return ok(m("gatherStatus", a.gatherStatus, "bpId", a.bpId, "merchant_name", a.userName, "account_name", a.userName,
                "id_card_no", a.idCardNo, "mobile_no", a.phone, "account_no", c == null ? "" : c.accountNo,
                "bank_name", c == null ? "" : c.bankName));
    }

    /** 提交或修改申请表，进入审核中 */
    private MockResponse apply(Req r, String... allowed) {
        Store.Account a = account(r);
        if (a == null) return h(false, NO_MERCHANT, null);
        if (!Arrays.asList(allowed).contains(a.gatherStatus)) return h(false, "当前状态不能提交申请", null);
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            if (!NOT_FORM.contains(e.getKey())) a.apply.put(e.getKey(), e.getValue());
        }
        a.photos.putAll(r.files);
        // 申请页把照片放在 itemPhoto（JSON 列表）里，新拍的 photo 为 base64，沿用的为本服务器上的地址
        for (Map<String, String> item : Store.GSON.<List<Map<String, String>>>fromJson(r.get("itemPhoto").isEmpty() ? "[]" : r.get("itemPhoto"),
                new TypeToken<List<Map<String, String>>>() {}.getType())) {
            String photo = item.get("photo");
            if (photo != null && !photo.isEmpty() && !photo.startsWith("http")) a.photos.put(item.get("item_name"), Base64.getDecoder().decode(photo));
        }
        if (a.bpId.isEmpty()) a.bpId = d.no("B");
        a.gatherStatus = "1";
        a.failCause = "";
        if (d.app.review != null && !d.app.review.isEmpty()) decide(a, "approve".equals(d.app.review), "资料不全，请重新提交");
        return h(true, "提交成功", m("bpId", a.bpId));
    }

    private MockResponse reviewStatus(Req r) {
        Store.Account a = account(r);
        if (a == null) return h(false, NO_MERCHANT, null);
        return h(true, "1".equals(a.gatherStatus) ? "资料已提交，请等待审核" : "", m("status", a.gatherStatus, "failCause", a.failCause, "bpId", a.bpId));
    }

    /** 已提交的申请表、审核状态与驳回原因，以及商户的费率与限额 */
    private MockResponse application(Req r) {
        Store.Account a = account(r);
        if (a == null || a.bpId.isEmpty() || !a.bpId.equals(r.get("bpId"))) return h(false, "申请不存在", null);
        Map<String, Object> merInfo = new LinkedHashMap<>();
        List<Object> prayer = new ArrayList<>(), photos = new ArrayList<>(), quotas = new ArrayList<>(), rates = new ArrayList<>();
        merInfo.put("merchant_no", a.merchantNoCore);
        for (Map.Entry<String, String> e : a.apply.entrySet()) {
            if (MER_INFO.contains(e.getKey())) merInfo.put(e.getKey(), e.getValue());
            else prayer.add(m("item_name", e.getKey(), "content", e.getValue(), "mri_id", e.getKey(), "status", a.gatherStatus));
        }
        // 驳回时，驳回原因里提到的照片标为 2（须重拍；原因未提到任何照片时全部重拍），其余 1（只显示）
        boolean retakeAll = a.photos.keySet().stream().noneMatch(a.failCause::contains);
        for (String name : a.photos.keySet()) {
            String url = r.url("upload/" + a.merchantNoCore + "_" + name);
            boolean retake = "3".equals(a.gatherStatus) && (retakeAll || a.failCause.contains(name));
            photos.add(m("item_name", name, "mri_id", name, "status", retake ? "2" : "1", "content", url, "photo", url));
        }
        for (Map<String, String> rate : d.app.rates) {
            quotas.add(m("service_name", rate.get("service_name"), "merchant_no", a.merchantNoCore,
                    "single_count_amount", Double.parseDouble(rate.get("single_count_amount")),
                    "single_daycard_amount", Double.parseDouble(rate.get("single_daycard_amount")),
                    "single_daycard_count", Integer.parseInt(rate.get("single_daycard_count")),
                    "single_day_amount", Double.parseDouble(rate.get("single_day_amount"))));
            rates.add(m("service_name", rate.get("service_name"), "service_id", Integer.parseInt(rate.get("service_type")),
                    "rate", rate.get("mer_rate")));
        }
        return h(true, "", m("merInfo", merInfo, "status", a.gatherStatus, "failCause", a.failCause, "remark", "",
                "itemPhoto", photos, "itemPrayer", prayer, "management", new ArrayList<>(), "quotaList", quotas, "rateList", rates));
    }

    private MockResponse photo(Req r) throws java.io.UnsupportedEncodingException {
        r.seg = java.net.URLDecoder.decode(r.seg, "UTF-8");
        for (Store.Account a : d.accounts) {
            if (r.seg.startsWith(a.merchantNoCore + "_") && a.photos.containsKey(r.seg.substring(a.merchantNoCore.length() + 1))) {
                return StandInServer.bytes("image/jpeg", a.photos.get(r.seg.substring(a.merchantNoCore.length() + 1)));
            }
        }
        return null;
    }

    /** 收款码每个商户签发一次；source 2 为快捷收款，3 为扫码收款 */
    private MockResponse gatherCode(Req r) {
        Store.Account a = account(r);
        if (a == null) return h(false, NO_MERCHANT, null);
        if (!"4".equals(a.gatherStatus)) return h(false, "收款服务未开通", null);
        if (a.gatherCode.isEmpty()) a.gatherCode = d.no("G");
        return h(true, "", m("gatherCode", a.gatherCode, "settleMent", a.settlement, "pay_pwd", a.payPwd.isEmpty() ? "0" : "1",
                "ip", r.host));
    }

    private Map<String, String> quickRate() {
        for (Map<String, String> rate : d.app.rates) if ("10004".equals(rate.get("service_type"))) return rate;
        throw new IllegalStateException("app.json 缺少快捷支付费率");
    }

    /** 快捷收款下单：核对收款码、支付密码、限额与付款卡，给付款卡预留手机发验证码，答复订单号 */
    private MockResponse preFastPay(Req r) {
        Store.Account a = null;
        for (Store.Account x : d.accounts) if (!x.gatherCode.isEmpty() && x.gatherCode.equals(r.get("gatherCode"))) a = x;
        if (a == null) return h(false, "收款码无效", null);
        if (a.payPwd.isEmpty()) return h(false, "请先设置支付密码", null);
        if (r.get("payPwd").isEmpty()) return h(false, "请输入支付密码", null);
        double amount = Double.parseDouble(r.get("amount").replace(",", ""));
        if (amount <= 0 || amount > Double.parseDouble(quickRate().get("single_count_amount"))) return h(false, "金额超出单笔限额", null);
        String error = d.cardError(r.get("accountNo"), "credit");
        if (error != null) return h(false, error, null);
        if (!r.get("cvv").matches("\\d{3}") || !r.get("expireDate").replaceAll("\\D", "").matches("\\d{4}")) {
            return h(false, "请输入正确的有效期和CVN2", null);
        }
        if (!Store.isPhone(r.get("preMobile"))) return h(false, "手机号格式不正确", null);
        Store.Trade t = new Store.Trade();
        t.id = ++d.seq;
        t.orderNo = d.no("F");
        t.amount = amount;
        t.fee = Store.round(amount * Double.parseDouble(quickRate().get("mer_rate").replace("%", "")) / 100);
        t.accountNo = r.get("accountNo");
        t.bankName = d.bank(d.bin(t.accountNo).bank_code).bank_name;
        t.mobile = r.get("preMobile");
        t.settlement = r.get("settlementMethod").isEmpty() ? a.settlement : r.get("settlementMethod");
        t.nonce = Long.toHexString(System.nanoTime());
        t.time = System.currentTimeMillis();
        a.trades.add(0, t);
        d.sendSms(t.mobile);
        return h(true, "下单成功", t.orderNo);
    }

    /** 确认快捷收款（计费替身）：已付款时成交并结算到结算卡，未付款时记为失败 */
    private MockResponse valFastPay(Req r) {
        Store.Account a = account(r);
        Store.Trade t = null;
        if (a != null) for (Store.Trade x : a.trades) if (x.orderNo.equals(r.get("orderId")) && "0".equals(x.status)) t = x;
        if (t == null) return h(false, "订单不存在或已处理", null);
        if (!d.useSms(t.mobile, r.get("yzm"))) return h(false, "验证码错误或已失效", null);
        t.status = server.billingPaid ? "1" : "2";
        if (!server.billingPaid) return h(false, "扣款未成功", null);
        t.settleTime = System.currentTimeMillis();
        return h(true, "支付成功", m("trans_status", "SUCCESS"));
    }

    private static String statusText(Store.Trade t) {
        return "1".equals(t.status) ? "已结算" : "2".equals(t.status) ? "交易失败" : "待支付";
    }

    private static List<Store.Trade> page(List<Store.Trade> all, String p) {
        int from = Math.max(0, Integer.parseInt(p.isEmpty() ? "1" : p) - 1) * 10;
        return from < all.size() ? all.subList(from, Math.min(all.size(), from + 10)) : new ArrayList<>();
    }

    /** 收款记录：按日期和结算方式分组 */
    @SuppressWarnings("unchecked")
    private MockResponse records(Req r) {
        Store.Account a = account(r);
        if (a == null) return i(403, NO_MERCHANT, null);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Store.Trade t : page(a.trades, r.get("p"))) {
            Map<String, Object> g = groups.computeIfAbsent(Store.day(t.time) + t.settlement, k -> m("settlement_method", t.settlement,
                    "trans_date", Store.day(t.time), "money", 0.0, "t0Money", 0.0, "t1Money", 0.0, "listCount", new ArrayList<>()));
            if ("1".equals(t.status)) {
                g.put("money", Store.round((Double) g.get("money") + t.amount));
                String key = "0".equals(t.settlement) ? "t0Money" : "t1Money";
                g.put(key, Store.round((Double) g.get(key) + t.amount));
            }
            ((List<Object>) g.get("listCount")).add(m("id", t.id, "order_no", t.orderNo, "trans_time", t.time, "trans_amount", t.amount,
                    "pay_method", "4", "settlement_method", t.settlement, "gather_code", a.gatherCode,
                    "settle_status", Integer.parseInt(t.status), "remark", "", "nonce_str", t.nonce, "settle_status_n", statusText(t)));
        }
        return i(200, "成功", new ArrayList<>(groups.values()));
    }

    private Store.Trade trade(Store.Account a, String id, boolean settled) {
        if (a != null) for (Store.Trade t : a.trades) if (String.valueOf(t.id).equals(id) && (!settled || t.settleTime > 0)) return t;
        return null;
    }

    private MockResponse recordDetail(Req r) {
        Store.Account a = account(r);
        Store.Trade t = trade(a, r.get("orderNo"), false);
        if (t == null) return i(403, "订单不存在", null);
        return i(200, "成功", m("id", t.id, "order_no", t.orderNo, "trans_time", t.time, "trans_amount", t.amount,
                "pay_method", "4", "settlement_method", t.settlement, "merchant_fee", t.fee, "actual_fee", Store.round(t.amount - t.fee),
                "merchant_name", a.apply.getOrDefault("merchant_name", a.userName), "merchant_no", a.merchantNoCore, "device_sn", "",
                "nonce_str", t.nonce, "account_no", t.accountNo, "bank_name", t.bankName, "trans_type", "1", "trans_type_n", "快捷支付",
                "trans_status_n", "1".equals(t.status) ? "交易成功" : "2".equals(t.status) ? "交易失败" : "待支付",
                "settle_status", Integer.parseInt(t.status), "settle_status_n", statusText(t)));
    }

    private List<Store.Trade> settled(Store.Account a) {
        List<Store.Trade> list = new ArrayList<>();
        for (Store.Trade t : a.trades) if (t.settleTime > 0) list.add(t);
        return list;
    }

    /** 结算记录：成交的收款扣除手续费后结算到结算卡，按日期分组 */
    @SuppressWarnings("unchecked")
    private MockResponse settlements(Req r) {
        Store.Account a = account(r);
        if (a == null) return i(403, NO_MERCHANT, null);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Store.Trade t : page(settled(a), r.get("p"))) {
            Map<String, Object> g = groups.computeIfAbsent(Store.day(t.settleTime), k -> m("money", 0.0, "trans_date", k, "listCount", new ArrayList<>()));
            g.put("money", Store.round((Double) g.get("money") + t.amount - t.fee));
            ((List<Object>) g.get("listCount")).add(m("id", t.id, "create_time", t.settleTime, "out_amount", Store.round(t.amount - t.fee),
                    "pay_method", "4", "settle_status1", "已到账", "settle_type", "0".equals(t.settlement) ? "1" : "3",
                    "settlement_method", t.settlement));
        }
        return i(200, "成功", new ArrayList<>(groups.values()));
    }

    private MockResponse settleDetail(Req r) {
        Store.Account a = account(r);
        Store.Trade t = trade(a, r.get("settleId"), true);
        if (t == null) return i(403, "结算记录不存在", null);
        Store.Card c = d.settleCard(a);
        return i(200, "成功", m("id", t.id, "settle_type", "0".equals(t.settlement) ? "1" : "3",
                "settle_type_n", "0".equals(t.settlement) ? "T0到账" : "T1到账", "out_amount", Store.round(t.amount - t.fee),
                "amount", t.amount, "fee_amount", t.fee, "in_acc_no", c == null ? "" : c.accountNo, "bank_name", c == null ? "" : c.bankName,
                "order_no", t.orderNo, "create_time", t.settleTime, "settle_status", "已到账", "settle_status1", "已到账",
                "pay_method", "4", "pay_method_n", "快捷支付", "settlement_method", t.settlement,
                "merchant_no", a.merchantNoCore, "merchant_name", a.apply.getOrDefault("merchant_name", a.userName)));
    }
}
