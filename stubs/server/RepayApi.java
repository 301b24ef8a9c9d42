package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static server.StandInServer.Req;
import static server.StandInServer.fail;
import static server.StandInServer.m;
import static server.StandInServer.ok;
import static server.StandInServer.s;

/**
 * 替身服务器：信用卡还款计划（merRepay/*）、保证金与手续费的支付（quickPay、hlb/confirmPay，
 * 扣款是计费替身：默认未付款；付款成功过的卡免填CVN2和有效期，client/hasToken 答复此事）、
 * 支付结果查询（appQueryOrderInfo/*）。
 * 计划由请求算出：还款笔数 = 100 / 保证金比例（向上取整），每天最多 3 笔，在起止日期间均匀排开，
 * 每笔先入账（IN）后消费（OUT）；保证金 = 金额 × 比例，手续费 = 金额 × 商户代还费率。
 */
final class RepayApi {
    private static final List<Double> BOND_RATES = Arrays.asList(5.0, 10.0, 20.0, 30.0, 50.0);
    private static final int PER_DAY = 3;
    private final StandInServer server;
    private final Store d;

    /** 计划不合规则，附原因 */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    RepayApi(StandInServer server) {
        this.server = server;
        d = server.store;
        server.on("merRepay/loadPlanChangeTime", r -> ok(d.app.planChangeTime));
        server.on("merRepay/previewPlan", this::preview);
        server.on("merRepay/*/appGenerateRepayPlan", this::generate);
        server.on("quickPay", this::quickPay);
        server.on("client/hasToken", this::hasToken);
        server.on("hlb/confirmPay", this::confirmPay);
        server.on("appQueryOrderInfo/*", this::orderInfo);
        server.on("merRepay/getAppMerRepayPlan", this::plans);
        server.on("merRepay/getAppMerRepayPlanByAccountNo", this::plans);
        server.on("merRepay/getAppMerRepayPlanDetail", this::planDetail);
        server.on("merRepay/getRepayPlanInfo", this::planInfo);
        server.on("merRepay/*/stop", this::stop);
    }

    /** 由金额、保证金比例（百分数）和起止日期（yyyy-MM-dd）算出计划 */
    Store.Plan compute(String amountText, String rateText, String begin, String end) {
        double amount = Double.parseDouble(amountText), rate = Math.round(Double.parseDouble(rateText) * 1000) / 1000.0;
        if (amount < 1000 || amount > 200000) throw new Refused("还款金额须在1000至200000元之间");
        if (!BOND_RATES.contains(rate)) throw new Refused("请选择保证金比例");
        LocalDate from = LocalDate.parse(begin), to = LocalDate.parse(end), today = LocalDate.now();
        if (from.isBefore(today)) throw new Refused("开始日期不能早于今天");
        if (from.equals(today) && LocalTime.now().isAfter(LocalTime.parse(d.app.planChangeTime))) {
            throw new Refused("今天" + d.app.planChangeTime + "之后只能从明天开始还款");
        }
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        int num = (int) Math.ceil(100 / rate - 1e-9);
        if (days < 2) throw new Refused("结束日期须晚于开始日期");
        if (num > days * PER_DAY) throw new Refused("还款周期太短，请提高保证金比例或延长周期");
        Store.Plan plan = new Store.Plan();
        plan.amount = amount;
        plan.rate = rate;
        plan.num = num;
        plan.begin = begin;
        plan.end = end;
        plan.bond = Store.round(amount * rate / 100);
        plan.fee = Store.round(amount * d.app.repayRate / 100);
        plan.remark = begin + "至" + end + "，共还款" + num + "次";
        double each = Store.round(amount / num);
        for (int i = 0, slot = 0; i < num; i++) {
            slot = i > 0 && i * days / num == (i - 1) * days / num ? slot + 1 : 0;
            long time = from.plusDays(i * days / num).atTime(10 + 3 * slot, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            double share = i < num - 1 ? each : Store.round(amount - each * (num - 1));
            plan.items.add(item("IN", share, time));
            plan.items.add(item("OUT", share, time + 3600000));
        }
        return plan;
    }

    private static Store.Item item(String type, double amount, long time) {
        Store.Item item = new Store.Item();
        item.type = type;
        item.amount = amount;
        item.time = time;
        return item;
    }

    private MockResponse preview(Req r) {
        if (d.byMer(r.get("merNo")) == null) return fail("商户不存在");
        try {
            Store.Plan plan = compute(r.get("repaymentTotalAmount"), r.get("ensureAmountRate"),
                    r.get("repaymentAmountBeginTime"), r.get("repaymentAmountEndTime"));
            return ok(m("remark", plan.remark, "merFee", Store.money(plan.fee), "repayNum", String.valueOf(plan.num)));
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    private MockResponse generate(Req r) {
        Store.Account a = d.byMer(r.seg);
        Store.Card card = a == null ? null : d.card(a, r.get("cardNo"));
        if (card == null || !"credit".equals(card.type)) return fail("请选择信用卡");
        if ("1".equals(d.cardStatus(a, card))) return fail("该卡已有进行中的还款计划");
        try {
            Store.Plan plan = compute(r.get("repayAmount"), r.get("ensureAmountRate"), r.get("repayBeginTime"), r.get("repayEndTime"));
            plan.batchNo = d.no("P");
            plan.cardId = card.id;
            plan.accountNo = card.accountNo;
            plan.bankName = card.bankName;
            plan.created = System.currentTimeMillis();
            a.plans.add(0, plan);
            return ok(m("batchNo", plan.batchNo, "ensureAndFee", Store.money(plan.bond + plan.fee),
                    "cardList", MerchantApi.credits(d, a)));
        } catch (Refused e) {
            return fail(e.getMessage());
        }
    }

    private static Store.Plan plan(Store.Account a, String batchNo) {
        if (a != null) for (Store.Plan p : a.plans) if (p.batchNo.equals(batchNo)) return p;
        return null;
    }

    /** 支付保证金与手续费；短信确认通道的卡先发验证码，否则直接扣款 */
    private MockResponse quickPay(Req r) {
        Store.Account a = d.byMer(r.get("merchantNo"));
        Store.Plan plan = plan(a, r.get("batchNo"));
        if (plan == null) return fail("还款计划不存在");
        if (!"0".equals(plan.status())) return fail("该计划无需支付");
        Store.Card card = d.card(a, r.get("cardNo"));
        if (card == null || !"credit".equals(card.type)) return fail("请选择信用卡");
        boolean token = tokened(a, card);
        if (!token && !r.get("cvn2").matches("\\d{3}")) return fail("请输入正确的CVN2");
        if (!token && !r.get("expDate").replaceAll("\\D", "").matches("\\d{4}")) return fail("请输入正确的有效期");
        if (Math.abs(Double.parseDouble(r.get("transAmount")) - Store.round(plan.bond + plan.fee)) > 0.005) return fail("支付金额有误");
        Store.Trade t = new Store.Trade();
        t.orderNo = d.no("R");
        t.batchNo = plan.batchNo;
        t.accountNo = card.accountNo;
        t.mobile = card.mobile;
        t.amount = Store.round(plan.bond + plan.fee);
        t.time = System.currentTimeMillis();
        a.repays.add(0, t);
        if (!card.smsConfirm) return charge(plan, t, "QUICK", r.get("cvn2"));
        d.sendSms(card.mobile);
        return pay(t, "HLB", r.get("cvn2"));
    }

    /** 付款成功过的卡，通道存有令牌，之后免填CVN2和有效期 */
    private static boolean tokened(Store.Account a, Store.Card card) {
        for (Store.Trade t : a.repays) if ("1".equals(t.status) && t.accountNo.equals(card.accountNo)) return true;
        return false;
    }

    /** 按计划所属商户查该卡是否存有令牌 */
    private MockResponse hasToken(Req r) {
        for (Store.Account a : d.accounts) {
            Store.Card card = plan(a, r.get("planNo")) == null ? null : d.card(a, r.get("cardNo"));
            if (card != null && tokened(a, card)) return s(StandInServer.OK, "已存有令牌", null);
        }
        return fail("请填写CVN2和有效期");
    }

    private MockResponse pay(Store.Trade t, String acqCode, String cvn2) {
        return ok(m("acqCode", acqCode, "batchNo", t.batchNo, "orderNo", t.orderNo, "transAmount", Store.money(t.amount),
                "acqFeeRate", Store.money(d.app.repayRate), "cvn2", cvn2));
    }

    /** 计费替身：未付款时订单记为失败 */
    private MockResponse charge(Store.Plan plan, Store.Trade t, String acqCode, String cvn2) {
        t.status = server.billingPaid ? "1" : "2";
        if (!server.billingPaid) return s("403", "扣款未成功", m("resMsg", "扣款未成功"));
        plan.paid = true;
        return pay(t, acqCode, cvn2);
    }

    private MockResponse confirmPay(Req r) {
        Store.Account a = d.byMer(r.get("merchantNo"));
        Store.Plan plan = plan(a, r.get("batchNo"));
        Store.Trade t = null;
        if (plan != null) for (Store.Trade x : a.repays) if (x.orderNo.equals(r.get("orderNo")) && "0".equals(x.status)) t = x;
        if (t == null) return fail("订单不存在或已处理");
        if (!d.useSms(t.mobile, r.get("validateCode"))) return fail("验证码错误或已失效");
        return charge(plan, t, "HLB", r.get("cvn2"));
    }

    private MockResponse orderInfo(Req r) {
        for (Store.Account a : d.accounts) {
            for (Store.Trade t : a.repays) {
                if (t.orderNo.equals(r.seg)) {
                    Store.Plan p = plan(a, t.batchNo);
                    return ok(m("resOrderNo", t.orderNo, "repayAmount", Store.money(p.amount), "ensureAmount", Store.money(p.bond),
                            "repayFee", Store.money(p.fee), "transTotle", Store.money(t.amount), "repayTime", Store.time(t.time),
                            "repayCycle", p.begin + " 至 " + p.end));
                }
            }
        }
        return fail("订单不存在");
    }

    private MockResponse plans(Req r) {
        Store.Account a = d.byMer(r.get("merchantNo"));
        if (a == null) return fail("商户不存在");
        List<Object> list = new ArrayList<>();
        for (Store.Plan p : a.plans) {
            if (r.get("accountNo").isEmpty() || r.get("accountNo").equals(p.accountNo)) {
                list.add(m("status", p.status(), "batch_no", p.batchNo, "repay_amount", p.amount, "ensure_amount", p.bond,
                        "repay_fee", p.fee, "create_time", Store.time(p.created)));
            }
        }
        return ok(MerchantApi.page(list, r.get("pageNum")));
    }

    private Store.Plan planOf(String batchNo) {
        for (Store.Account a : d.accounts) {
            Store.Plan p = plan(a, batchNo);
            if (p != null) return p;
        }
        return null;
    }

    /** 计划的每一笔，按日分组 */
    private MockResponse planDetail(Req r) {
        Store.Plan p = planOf(r.get("batchNo"));
        if (p == null) return fail("还款计划不存在");
        Map<String, List<Object>> days = new LinkedHashMap<>();
        for (Store.Item item : p.items) {
            days.computeIfAbsent(Store.day(item.time), k -> new ArrayList<>()).add(m("plan_type", item.type,
                    "plan_status", p.done(item) ? "2" : "0", "card_no", "尾号" + Store.tail(p.accountNo),
                    "plan_amount", item.amount, "create_time", Store.time(item.time)));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : days.entrySet()) list.add(m("transDate", e.getKey(), "date", e.getValue()));
        return ok(MerchantApi.page(list, r.get("pageNum")));
    }

    private MockResponse planInfo(Req r) {
        Store.Plan p = planOf(r.get("batchNo"));
        if (p == null) return fail("还款计划不存在");
        return ok(m("batch_no", p.batchNo, "status", p.status(), "repay_amount", p.amount, "ensure_amount", p.bond,
                "repay_fee", p.fee, "repay_num", p.num, "begin_time", p.begin, "end_time", p.end, "remark", p.remark,
                "account_no", p.accountNo, "bank_name", p.bankName, "create_time", Store.time(p.created)));
    }

    /** 路径中是计划批次号（或参数 batchNo）；未结束的计划可以终止 */
    private MockResponse stop(Req r) {
        Store.Plan p = planOf(r.seg);
        if (p == null) p = planOf(r.get("batchNo"));
        if (p == null) return fail("还款计划不存在");
        if (!Arrays.asList("0", "1", "2").contains(p.status())) return fail("该计划已结束，不能终止");
        p.stoppedAt = System.currentTimeMillis();
        return s(StandInServer.OK, "计划已终止", null);
    }
}
