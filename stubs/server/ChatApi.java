package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

import static server.StandInServer.Req;

/**
 * 替身服务器：客服聊天服务器（拿不到）。httpif 是 WebSocket 会话，收发 imcc 报文：
 * getcache2 答复该客户在所给序号之后收到的消息，init 记下进线，sendmessage2 存下客户的消息并以
 * backpack 回包其 msgid；客服一方的消息由测试调用 StandInServer.pushChatMessage 发出。
 * upload 保存上传的文件，答复 <url>编号</url>，download/编号 取回。每条消息有按客户递增的序号。
 */
final class ChatApi {
    /** 一条消息：toCustomer 为客服发给客户的 */
    static final class Msg {
        int sequence;
        String msgid, datetime, content;
        boolean toCustomer;
    }

    private final StandInServer server;
    final Map<String, List<Msg>> messages = new HashMap<>();
    /** 每个客户收到的报文命令与内容，按到达顺序，如 "getcache2 0"、"init 昵称"、"sendmessage2 内容" */
    final Map<String, List<String>> log = new HashMap<>();
    final Map<String, WebSocket> sockets = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    ChatApi(StandInServer server) {
        this.server = server;
        server.on("httpif", r -> new MockResponse().withWebSocketUpgrade(new Session()));
        server.on("upload", this::upload);
        server.on("download/*", r -> files.containsKey(r.seg) ? StandInServer.bytes("application/octet-stream", files.get(r.seg)) : null);
    }

    private MockResponse upload(Req r) {
        if (r.files.isEmpty()) return new MockResponse().setResponseCode(400);
        String id = UUID.randomUUID().toString().replace("-", "");
        files.put(id, r.files.values().iterator().next());
        return new MockResponse().setBody("<result><url>" + id + "</url></result>");
    }

    /** 存下一条消息并给出序号；发给客户的消息在客户在线时立即推送 */
    Msg add(String custId, String msgid, String datetime, String content, boolean toCustomer) {
        List<Msg> list = messages.computeIfAbsent(custId, k -> new ArrayList<>());
        Msg msg = new Msg();
        msg.sequence = list.size() + 1;
        msg.msgid = msgid;
        msg.datetime = datetime;
        msg.content = content;
        msg.toCustomer = toCustomer;
        list.add(msg);
        WebSocket socket = sockets.get(custId);
        if (toCustomer && socket != null) socket.send(imcc("sendmessage2", request(custId, msg)));
        return msg;
    }

    private void receive(WebSocket socket, String xml) {
        String code = node(xml, "code"), custId = node(xml, "custimnumber");
        if (custId == null) return;
        sockets.put(custId, socket);
        String content = node(xml, "content");
        String detail = "getcache2".equals(code) ? node(xml, "sequence") : "init".equals(code) ? node(xml, "imUserNick") : content;
        log.computeIfAbsent(custId, k -> new ArrayList<>()).add(code + " " + detail);
        if ("getcache2".equals(code)) {
            int after = Integer.parseInt(node(xml, "sequence"));
            StringBuilder requests = new StringBuilder();
            for (Msg msg : messages.getOrDefault(custId, new ArrayList<>())) {
                if (msg.toCustomer && msg.sequence > after) requests.append(request(custId, msg));
            }
            socket.send(imcc("getcache2", requests.toString()));
        } else if ("sendmessage2".equals(code) && content != null) {
            add(custId, node(xml, "msgid"), node(xml, "datetime"), content, false);
            socket.send(imcc("backpack", "<request><msgid>" + node(xml, "msgid") + "</msgid></request>"));
        }
    }

    private static String imcc(String code, String requests) {
        return "<imcc><command><code>" + code + "</code></command>" + requests + "</imcc>";
    }

    private static String request(String custId, Msg msg) {
        return "<request><sequence>" + msg.sequence + "</sequence><hostimnumber>1</hostimnumber><custimnumber>" + custId
                + "</custimnumber><msgid>" + msg.msgid + "</msgid><message><datetime>" + msg.datetime + "</datetime><content>"
                + escape(msg.content) + "</content></message></request>";
    }

    /** 第一个 tag 节点的文字（已反转义），没有时为 null */
    private static String node(String xml, String tag) {
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 一个 WebSocket 会话，报文在服务器的锁内处理 */
    private final class Session extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (server) {
                receive(socket, text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
            onFailure(socket, null, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (server) {
                sockets.values().remove(socket);
            }
        }
    }
}
