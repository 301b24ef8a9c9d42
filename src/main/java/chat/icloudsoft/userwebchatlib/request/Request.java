/*
 * Single process-wide WebSocket session to the chat server, held in static fields. connect opens a
 * socket and replaces any previous one, and isCurrent ignores callbacks from a replaced socket. A
 * failure or close of the current socket clears mWebSocket, reports onFaile and sends a broadcast,
 * after which a receiver may call reconnect. Incoming text is moved to the UI thread and routed by
 * its code tag. backpack acknowledgements go to SendMessage2Impl. getcache2 and sendmessage2
 * messages are completed, stored, their sequence saved, then passed to the matching listener.
 * exitLogin clears the callback so no reconnect follows.
 */
package chat.icloudsoft.userwebchatlib.request;

import android.content.Intent;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.db.DbMessTransUtils;
import chat.icloudsoft.userwebchatlib.service.GetCache2Impl;
import chat.icloudsoft.userwebchatlib.service.SendMessage2Impl;
import chat.icloudsoft.userwebchatlib.utils.Constant;
import chat.icloudsoft.userwebchatlib.utils.ContextHelper;
import chat.icloudsoft.userwebchatlib.utils.LogUtil;
import chat.icloudsoft.userwebchatlib.utils.SPUtil;
import chat.icloudsoft.userwebchatlib.utils.TextUtil;
import chat.icloudsoft.userwebchatlib.utils.ThreadHelper;
import chat.icloudsoft.userwebchatlib.utils.XmlTool;

import com.ralmemex.android.http.HttpClient2;

import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/***
 * 描述：与客服服务器的 WebSocket 会话（Constant.WebSocketUrl），收发 XmlTool 的 imcc 报文
 * 收到的消息记入本地库、记下序号，再交给 GetCache2Impl（getcache2）或 SendMessage2Impl（sendmessage2、backpack）的监听
 */
public class Request {
    private static final String TAG = "Request";
    private static OkHttpClient mClient;
    /**
     * volatile so send can read it without the class lock; every write happens inside a
     * synchronized method.
     */
    private static volatile WebSocket mWebSocket;
    /** 最近一次 connect 的回调，exitLogin 后为 null */
    private static RequestCallBack<String> mCallBack;

    public static synchronized void connect(final RequestCallBack<String> callBack) {
        if (mClient == null) {
            // Created lazily once and shared by every later connection.
            mClient = new OkHttpClient();
        }
        if (mWebSocket != null) {
            // Cancelling makes OkHttp report a failure for the old socket. By then mWebSocket
            // points to the new one, so isCurrent rejects that report and no broadcast goes out.
            mWebSocket.cancel();
        }
        // Kept so reconnect can call connect again with the same callback.
        mCallBack = callBack;
        final String url = HttpClient2.applyServerAddress(Constant.WebSocketUrl);
        mWebSocket = mClient.newWebSocket(new okhttp3.Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // Uses the callBack captured for this socket, not mCallBack, so a later connect
                // does not receive this socket's results.
                if (isCurrent(webSocket, false)) {
                    callBack.onSuccess(url);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                LogUtil.showLogI(TAG, "onMessage:" + text);
                // OkHttp calls the listener on its own thread; receive and every listener it calls
                // run on the UI thread instead.
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        receive(text);
                    }
                });
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                // Answers the server's close with the same code, then handles it as a failure. A
                // later onFailure for this socket finds it no longer current and does nothing.
                webSocket.close(code, null);
                onFailure(webSocket, new Exception(reason), null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // With end set to true, isCurrent clears mWebSocket. Each socket therefore reports
                // one failure and one broadcast at most, and reconnect sees no session.
                if (!isCurrent(webSocket, true)) {
                    return;
                }
                // t.getMessage may be null; String.valueOf then passes the text "null".
                callBack.onFaile(-1, String.valueOf(t.getMessage()));
                // 在主线程发出，使刚在 onCreate 里注册的广播也能收到
                ThreadHelper.postUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ContextHelper.getContext().sendBroadcast(new Intent(Constant.BROADCAST_RECEIVER_mWebSocketBroadcast_ACTION_KEY));
                    }
                });
            }
        });
    }

    /** 是否当前的会话，end 时把它记为已断开；与 connect 同锁，连得快时回调等 connect 记下会话再判断 */
    private static synchronized boolean isCurrent(WebSocket webSocket, boolean end) {
        boolean current = webSocket == mWebSocket;
        if (current && end) {
            mWebSocket = null;
        }
        return current;
    }

    /** 会话断开后，未退出时用上次的回调重连 */
    public static synchronized void reconnect() {
        // Does nothing after exitLogin and while a socket exists. A socket still opening counts,
        // because connect stores it at once.
        if (mCallBack != null && mWebSocket == null) {
            connect(mCallBack);
        }
    }

    public static synchronized void exitLogin() {
        mCallBack = null;
        // Cleared before close so this socket's closing callbacks fail isCurrent and send no
        // broadcast; 1000 is the normal-closure code.
        WebSocket webSocket = mWebSocket;
        mWebSocket = null;
        if (webSocket != null) {
            webSocket.close(1000, "exitLogin");
        }
    }

    /** 发出一条报文，未连接时返回 false */
    public static boolean send(String xml) {
        WebSocket webSocket = mWebSocket;
        LogUtil.showLogI(TAG, "send:" + xml);
        // OkHttp's send returns false once the socket is closing or closed, as well as when no
        // session exists.
        return webSocket != null && webSocket.send(xml);
    }

    private static void receive(String xml) {
        String code = XmlTool.analyzeNode(xml, "code");
        if ("backpack".equals(code)) {
            RequestCallBack<String> backPackListener = SendMessage2Impl.getInstance().mBackPackMessListener;
            String msgId = XmlTool.analyzeNode(xml, "msgid");
            // A backpack is not stored; only its msgid is reported, which matches the msgid of an
            // earlier outgoing row.
            if (backPackListener != null && msgId != null) {
                backPackListener.onSuccess(msgId);
            }
            return;
        }
        RequestCallBack<messBean> listener;
        if ("getcache2".equals(code)) {
            listener = GetCache2Impl.getInstance().mSessionListListener;
        } else if ("sendmessage2".equals(code)) {
            listener = SendMessage2Impl.getInstance().mSessionListListener;
        } else {
            // Any other code, or none, is dropped without storing anything.
            return;
        }
        // One frame may carry several messages; each is completed, stored and reported in order.
        for (messBean mess : XmlTool.analyzeMessages(xml)) {
            messBean.ImccBean.RequestBean request = mess.getImcc().getRequest();
            // Gives the row a key for msgid updates even when the server sent none.
            if (TextUtil.isEmpty(request.getmsgID())) {
                request.setmsgID(UUID.randomUUID().toString());
            }
            if (TextUtil.isEmpty(request.getMessage().getDatetime())) {
                request.getMessage().setDatetime(System.currentTimeMillis() + "");
            }
            // 收到的消息不再等待回包
            request.setsendStatus("1");
            // Stored before the listener runs, so the row exists even when no listener is set.
            DbMessTransUtils.AddMT(mess);
            // Saved for each message, so the last non-empty sequence in the frame is what remains;
            // empty ones keep the previous value.
            if (!TextUtil.isEmpty(request.getSequence())) {
                SPUtil.putString(ContextHelper.getContext(), Constant.Sp_Name_Ucc, Constant.Sequence_Key, request.getSequence());
            }
            if (listener != null) {
                listener.onSuccess(mess);
            }
        }
    }
}
