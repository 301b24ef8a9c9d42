package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 替身服务器（stand-in）的内存数据：账户、银行卡、还款计划、订单、收款、结算、提现，
 * 以及从工作目录下 stubs/server/*.json 读入的种子数据（应用配置、银行与卡 BIN 表、支行、
 * 轮播图与公告页面、激活码、种子账户）。进程结束数据即丢失。
 */
final class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 账户（以手机号为键；微信登录而未激活的账户暂无手机号） */
    static class Account {
        String phone = "", pwd = "", merchantNo = "", merchantNoCore = "", userName = "", idCardNo = "";
        String unionId = "", agentNo = "", payPwd = "";
        boolean activated;
        double avail, freeze;
        /** 收款服务：0000 未申请，1 审核中，2 审核通过，3 审核未通过，4 已开通 */
        String gatherStatus = "0000", bpId = "", failCause = "", gatherCode = "", settlement = "1";
        Map<String, String> apply = new LinkedHashMap<>();
        Map<String, byte[]> photos = new LinkedHashMap<>();
        List<Card> cards = new ArrayList<>();
        List<Plan> plans = new ArrayList<>();
        List<Trade> repays = new ArrayList<>(), trades = new ArrayList<>();
        List<Cash> cashes = new ArrayList<>();
    }

    static class Card {
        int id;
        /** credit 或 debit */
        String type = "credit";
        String accountNo = "", accountName = "", idCardNo = "", bankCode = "", bankName = "", mobile = "";
        String statementDate = "", repaymentDate = "", effectiveDate = "";
        String cnaps = "", zhName = "", province = "", city = "", district = "";
        /** 储蓄卡：是否为结算卡 */
        boolean settle;
        /** 信用卡：扣款需短信确认的通道 */
        boolean smsConfirm;
    }

    /** 还款计划：还款笔数与日程在生成时算好，状态由是否已付保证金、何时终止和当前时间得出 */
    static class Plan {
        String batchNo, begin, end, remark, accountNo, bankName;
        int cardId, num;
        double amount, rate, bond, fee;
        long created, stoppedAt;
        boolean paid;
        List<Item> items = new ArrayList<>();

        /** 0 待支付，1 未执行，2 还款中，3 已完成，6 终止 */
        String status() {
            if (stoppedAt > 0) return "6";
            if (!paid) return "0";
            int done = 0;
            for (Item item : items) if (done(item)) done++;
            return done == 0 ? "1" : done < items.size() ? "2" : "3";
        }

        /** 已付保证金后，到时间且未被终止的一笔视为已执行 */
        boolean done(Item item) {
            return paid && item.time <= (stoppedAt > 0 ? stoppedAt : System.currentTimeMillis());
        }
    }

    /** 计划中的一笔：IN 入账（还入信用卡），OUT 消费（从信用卡扣回） */
    static class Item {
        String type;
        double amount;
        long time;
    }

    /** 支付订单：还款计划的保证金与手续费（repay），或收款的快捷支付（fast） */
    static class Trade {
        int id;
        String orderNo, batchNo = "", accountNo = "", bankName = "", mobile = "", settlement = "1", nonce = "";
        /** 0 待确认，1 成功，2 失败 */
        String status = "0";
        double amount, fee;
        long time, settleTime;
    }

    static class Cash {
        String orderNo, accNo;
        /** 0 初始化，1 出账中，2 出账成功，3 出账失败 */
        String status;
        double amount;
        long time;
    }

    static class App {
        String latest, minVersion, verDesc, servicePhone, companyName, planChangeTime, review;
        /** 代还手续费率，百分比 */
        double repayRate;
        List<Map<String, String>> rates;
    }

    static class Bank {
        String bank_code, bank_name;
        boolean support, smsConfirm;
    }

    static class Bin {
        String bin, bank_code, card_type;
    }

    static class Banks {
        List<Bank> banks;
        List<Bin> bins;
        /** 银行代码 → 城市 → 支行（cnaps_no、bank_name） */
        Map<String, Map<String, List<Map<String, String>>>> branches;
    }

    static class Page {
        String title, body;
    }

    static class Pages {
        /** bannerName、page、image */
        List<Map<String, String>> banners;
        /** title、create_time、body */
        List<Map<String, String>> notices;
        Map<String, Page> pages;
    }

    final App app;
    final Banks banks;
    final Pages pages;
    final List<String> activationCodes;
    final List<String> usedCodes = new ArrayList<>();
    final List<Account> accounts;
    final String dir;
    /** 手机号 → 未用的短信验证码；lastCode 保留最后发出的，供测试读取 */
    final Map<String, String> sms = new HashMap<>(), lastCode = new HashMap<>();
    /** 校验步骤签发的凭证 → {手机号, 用途} */
    final Map<String, String[]> tokens = new HashMap<>();
    int seq = 1000;

    private Store(String dir) throws IOException {
        this.dir = dir;
        app = read("app.json", App.class);
        banks = read("banks.json", Banks.class);
        pages = read("pages.json", Pages.class);
        activationCodes = read("activation.json", new TypeToken<List<String>>() {}.getType());
        accounts = read("accounts.json", new TypeToken<List<Account>>() {}.getType());
        for (Account a : accounts) for (Card c : a.cards) seq = Math.max(seq, c.id);
    }

    static Store load(String dir) throws IOException {
        return new Store(dir);
    }

    private <T> T read(String file, Type type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(Paths.get(dir, file)), StandardCharsets.UTF_8), type);
    }

    byte[] file(String name) throws IOException {
        return Files.readAllBytes(Paths.get(dir, name));
    }

    Account byPhone(String phone) {
        for (Account a : accounts) if (!phone.isEmpty() && phone.equals(a.phone)) return a;
        return null;
    }

    /** 商户号或核心商户号 */
    Account byMer(String no) {
        for (Account a : accounts) if (!no.isEmpty() && (no.equals(a.merchantNo) || no.equals(a.merchantNoCore))) return a;
        return null;
    }

    Account byUnion(String unionId) {
        for (Account a : accounts) if (!unionId.isEmpty() && unionId.equals(a.unionId)) return a;
        return null;
    }

    Account newAccount(String phone) {
        Account a = new Account();
        a.phone = phone;
        int n = ++seq;
        a.merchantNo = "8611" + String.format("%011d", n);
        a.merchantNoCore = "M" + String.format("%011d", n);
        accounts.add(a);
        return a;
    }

    String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(phone, code);
        lastCode.put(phone, code);
        System.out.println("[短信] " + phone + " 验证码 " + code);
        return code;
    }

    boolean checkSms(String phone, String code) {
        return !code.isEmpty() && code.equals(sms.get(phone));
    }

    /** 验证码只能用一次 */
    boolean useSms(String phone, String code) {
        return checkSms(phone, code) && sms.remove(phone) != null;
    }

    String issueToken(String phone, String purpose) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[]{phone, purpose});
        return token;
    }

    boolean useToken(String token, String phone, String purpose) {
        String[] t = tokens.get(token);
        if (t == null || !t[0].equals(phone) || !t[1].equals(purpose)) return false;
        tokens.remove(token);
        return true;
    }

    /** 按最长前缀查 BIN 表 */
    Bin bin(String cardNo) {
        Bin best = null;
        if (cardNo.matches("\\d{12,19}")) {
            for (Bin b : banks.bins) {
                if (cardNo.startsWith(b.bin) && (best == null || b.bin.length() > best.bin.length())) best = b;
            }
        }
        return best;
    }

    /** 按 BIN 表核对卡号与卡种（credit 或 debit），不符时给出原因 */
    String cardError(String cardNo, String type) {
        Bin bin = bin(cardNo);
        if (bin == null) return "无法识别该卡号所属银行";
        if (!bin.card_type.equals(type)) return "credit".equals(type) ? "请输入信用卡卡号" : "请输入储蓄卡卡号";
        if ("credit".equals(type) && !bank(bin.bank_code).support) return "暂不支持该银行的信用卡";
        return null;
    }

    Bank bank(String code) {
        for (Bank b : banks.banks) if (b.bank_code.equals(code)) return b;
        return null;
    }

    Card card(Account a, String id) {
        for (Card c : a.cards) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    Card cardByNo(Account a, String accountNo, String type) {
        for (Card c : a.cards) if (c.accountNo.equals(accountNo) && c.type.equals(type)) return c;
        return null;
    }

    Card settleCard(Account a) {
        for (Card c : a.cards) if (c.settle) return c;
        return null;
    }

    Card newCard(Account a, String type, String accountNo, Bin bin) {
        Card c = new Card();
        c.id = ++seq;
        c.type = type;
        c.accountNo = accountNo;
        c.bankCode = bin.bank_code;
        Bank bank = bank(bin.bank_code);
        c.bankName = bank.bank_name;
        c.smsConfirm = bank.smsConfirm;
        c.accountName = a.userName;
        c.idCardNo = a.idCardNo;
        a.cards.add(c);
        return c;
    }

    /** 卡上有已付保证金且未结束的计划时为 1（还款中） */
    String cardStatus(Account a, Card c) {
        for (Plan p : a.plans) {
            if (p.cardId == c.id && ("1".equals(p.status()) || "2".equals(p.status()))) return "1";
        }
        return "0";
    }

    String no(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
    }

    static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String tail(String accountNo) {
        return accountNo.length() > 4 ? accountNo.substring(accountNo.length() - 4) : accountNo;
    }
}
