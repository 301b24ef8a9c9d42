/*
 * Singleton pairing an outgoing send with the listener that Request.receive reads directly for
 * each getcache2 message.
 */
package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.request.Request;

/***
 * 描述：取缓存（离线）消息，服务器以 getcache2 报文返回，逐条交给监听
 */
public class GetCache2Impl {
    private static final GetCache2Impl mInstance = new GetCache2Impl();
    public RequestCallBack<messBean> mSessionListListener;

    public static GetCache2Impl getInstance() {
        return mInstance;
    }

    public void sendMessToServer(String xml) {
        // The boolean from Request.send is not returned, so the caller gets no sign when no
        // session is open.
        Request.send(xml);
    }

    /** 设置缓存消息的监听 */
    public void setSessionListListener(RequestCallBack<messBean> listener) {
        mSessionListListener = listener;
    }
}
