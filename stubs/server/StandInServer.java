/*
 * Loads the in-memory Store from DATA_DIR and lets each API class register its paths through on,
 * then serves them from an okhttp MockWebServer bound to 127.0.0.1. For each request, answer
 * merges query, urlencoded-form and multipart parameters into one Req, and find picks the route
 * for the path: an exact match first, then a pattern with one star. Unmatched paths get a 404
 * envelope. IllegalArgumentException, which includes number-parsing errors, and DateTimeException
 * become a 403 parameter failure. answer and the test hooks are synchronized on the server, so
 * requests and hooks take the same lock.
 */
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * 替身服务器（stand-in）：代替拿不到的应用后台（ApiConfig.baseUrl）、银行卡 OCR 云接口，
 * 与客服聊天服务器（ChatApi）。应用把每个请求的 scheme://host:port 换成保存的服务器地址，
 * 所以这里只按路径应答（如 /user/login、/merchant/accInfo、/ocr/parse_bankcard_ocr_result），
 * GET 查询串、urlencoded 与 multipart 表单一律接受，公共参数不强求。
 *
 * 数据保存在内存里，种子数据读自工作目录下的 stubs/server/*.json（在仓库根目录运行），
 * 每个应答都由请求和已存数据算出。以下外部服务只是替身：
 * - 短信网关：验证码随请求生成，写在服务器日志（System.out），测试用 lastSmsCode 读取；
 * - 登录：登录密码与支付密码以真实服务器的 RSA 公钥加密，PKCS#1 每次加密结果都不同，替身无法解密
 *   或比对，所以已知账户的任何非空密码都被接受，密码只作不透明数据保存；微信授权码即代表该微信用户；
 * - 计费（扣卡付款与出款）：默认答复未付款，只有测试自己调用 setBillingPaid(true) 才会成功；
 * - 银行卡 OCR：从扫描器替身放进 BankCard 的识别结果里读回卡号。
 *
 * 运行：mvn -q compile exec:java -Dexec.mainClass=server.StandInServer -Dexec.args=8080
 */
public final class StandInServer {
    static final String DATA_DIR = "stubs/server/";
    static final String OK = "200";

    interface Route {
        MockResponse answer(Req r) throws Exception;
    }

    /** 一个请求：路径（不带开头的 /）、合并后的参数、上传的文件、原始请求体 */
    static final class Req {
        String path, seg = "", host;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        byte[] raw;

        /** 按给出的几个参数名取第一个非空值 */
        String get(String... names) {
            for (String name : names) {
                String v = p.get(name);
                if (v != null && !v.trim().isEmpty()) return v.trim();
            }
            return "";
        }

        /** 本服务器上某路径的完整地址，主机取自请求 */
        String url(String path) {
            return "http://" + host + "/" + path;
        }
    }

    final Store store;
    boolean billingPaid;
    private final MockWebServer web = new MockWebServer();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final ChatApi chat;

    public StandInServer() throws IOException {
        store = Store.load(DATA_DIR);
        new AccountApi(this);
        new MerchantApi(this);
        new RepayApi(this);
        new GatherApi(this);
        chat = new ChatApi(this);
    }

    /** 登记路径；路径中的一个 * 匹配任意一段，匹配值放在 Req.seg */
    /** A second route on the same path answers first; where it gives null, the earlier one answers. */
    void on(String path, Route route) {
        Route before = routes.get(path);
        routes.put(path, before == null ? route : r -> {
            MockResponse answer = route.answer(r);
            return answer != null ? answer : before.answer(r);
        });
    }

    public void start(int port) throws IOException {
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), port);
    }

    public String url() {
        return "http://127.0.0.1:" + web.getPort();
    }

    public void shutdown() throws IOException {
        web.shutdown();
    }

    /** 测试钩子：最后发给该手机号的短信验证码 */
    public synchronized String lastSmsCode(String phone) {
        return store.lastCode.get(phone);
    }

    /** 测试钩子：计费替身是否答复已付款（默认未付款） */
    public synchronized void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    /** 测试钩子：审核收款服务申请，通过即开通，不通过记下原因 */
    public synchronized void decideReview(String merchantNo, boolean approve, String failCause) {
        GatherApi.decide(store.byMer(merchantNo), approve, failCause);
    }

    /** 测试钩子：把某张信用卡的扣款设为需短信确认的通道 */
    public synchronized void setSmsConfirm(String accountNo, boolean smsConfirm) {
        for (Store.Account a : store.accounts) {
            for (Store.Card c : a.cards) if (c.accountNo.equals(accountNo)) c.smsConfirm = smsConfirm;
        }
    }

    /** 测试钩子：计划生成时间（HH:mm:ss），此后不能再生成从今天开始的计划 */
    public synchronized void setPlanChangeTime(String time) {
        store.app.planChangeTime = time;
    }

    /** 测试钩子：最新版本，低于 minVersion 的客户端须强制更新 */
    public synchronized void setLatestVersion(String latest, String minVersion) {
        store.app.latest = latest;
        store.app.minVersion = minVersion;
    }

    /** 测试钩子：客服给该客户发一条消息，客户在线时立即推送，否则留待其取缓存 */
    public synchronized void pushChatMessage(String custId, String text) {
        chat.add(custId, UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis()), text, true);
    }

    /** 测试钩子：该客户发来的报文，按到达顺序，如 "getcache2 0"、"init 昵称"、"sendmessage2 内容" */
    public synchronized List<String> chatLog(String custId) {
        return new ArrayList<>(chat.log.getOrDefault(custId, new ArrayList<>()));
    }

    /** 测试钩子：该客户的聊天会话是否在线 */
    public synchronized boolean chatOnline(String custId) {
        return chat.sockets.containsKey(custId);
    }

    private synchronized MockResponse answer(RecordedRequest request) {
        Req r = new Req();
        HttpUrl url = request.getRequestUrl();
        r.path = url.encodedPath().substring(1);
        r.host = request.getHeader("Host") != null ? request.getHeader("Host") : "127.0.0.1:" + web.getPort();
        for (String name : url.queryParameterNames()) r.p.put(name, url.queryParameter(name));
        r.raw = request.getBody().readByteArray();
        String type = String.valueOf(request.getHeader("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(r.raw, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/")) {
            multipart(r, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        System.out.println("[请求] " + request.getMethod() + " /" + r.path);
        Route route = find(r);
        try {
            MockResponse response = route == null ? null : route.answer(r);
            return response != null ? response : s("404", "接口不存在", null).setResponseCode(404);
        } catch (IllegalArgumentException | DateTimeException e) {
            return fail("请求参数有误");
        } catch (Exception e) {
            e.printStackTrace();
            return s("500", "服务器内部错误", null);
        }
    }

    private Route find(Req r) {
        Route route = routes.get(r.path);
        if (route != null) return route;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            String key = e.getKey();
            int star = key.indexOf('*');
            String head = star < 0 ? null : key.substring(0, star), tail = star < 0 ? null : key.substring(star + 1);
            if (star >= 0 && r.path.length() > key.length() - 1 && r.path.startsWith(head) && r.path.endsWith(tail)) {
                r.seg = r.path.substring(head.length(), r.path.length() - tail.length());
                if (!r.seg.contains("/") || tail.isEmpty()) return e.getValue();
            }
        }
        return null;
    }

    private static void form(String body, Map<String, String> p) {
        try {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void multipart(Req r, String boundary) {
        Pattern namePattern = Pattern.compile("[; ]name=\"([^\"]*)\"");
        String body = new String(r.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int sep = part.indexOf("\r\n\r\n");
            Matcher name = namePattern.matcher(sep < 0 ? "" : part.substring(0, sep));
            if (!name.find()) continue;
            String content = part.substring(sep + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, sep).contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    static MockResponse json(Object o) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8").setBody(Store.GSON.toJson(o));
    }

    /** status 为字符串的信封：{"status":"200","msg":…,"data":…} */
    static MockResponse s(String status, String msg, Object data) {
        return json(m("status", status, "msg", msg, "data", data));
    }

    static MockResponse ok(Object data) {
        return s(OK, "成功", data);
    }

    static MockResponse fail(String msg) {
        return s("403", msg, null);
    }

    /** status 为数字的信封（收款记录、结算与 OkHttpManagerBuilder2 的 Result） */
    static MockResponse i(int status, String msg, Object data) {
        return json(m("status", status, "msg", msg, "data", data));
    }

    /** core2 的信封：{"header":{"succeed":…,"errMsg":…,"error":…},"body":…} */
    static MockResponse h(boolean succeed, String msg, Object body) {
        return json(m("header", m("succeed", succeed, "errMsg", msg, "error", succeed ? "" : msg), "body", body));
    }

    static MockResponse bytes(String type, byte[] data) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
        Thread.currentThread().join();
    }
}
