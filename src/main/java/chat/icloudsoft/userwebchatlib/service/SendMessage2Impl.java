/*
 * Singleton holding the two listeners Request.receive reads, one for sendmessage2 messages and one
 * for backpack acknowledgements, plus a send that forwards XML to the shared session.
 */
package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.bean.messBean;
import chat.icloudsoft.userwebchatlib.callback.RequestCallBack;
import chat.icloudsoft.userwebchatlib.request.Request;

/***
 * 描述：发消息，收客服的实时消息（sendmessage2）与服务器的回包（backpack，带消息的 msgid）
 */
public class SendMessage2Impl {
    private static final SendMessage2Impl mInstance = new SendMessage2Impl();
    /**
     * Called with every stored sendmessage2 message; when it is null, those messages are only
     * saved.
     */
    public RequestCallBack<messBean> mSessionListListener;
    public RequestCallBack<String> mBackPackMessListener;

    public static SendMessage2Impl getInstance() {
        return mInstance;
    }

    public void sendMessageToServer(String xml) {
        // The result of Request.send is not passed on.
        Request.send(xml);
    }

    /** 设置实时消息的监听 */
    public void setSessionListListener(RequestCallBack<messBean> listener) {
        mSessionListListener = listener;
    }

    /** 设置回包的监听，后设的替换先设的 */
    public void setBackPackMessListener(RequestCallBack<String> listener) {
        mBackPackMessListener = listener;
    }
}
