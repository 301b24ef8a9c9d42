/*
 * Singleton that forwards an outgoing XML frame to Request.send without returning whether it went
 * out.
 */
package chat.icloudsoft.userwebchatlib.service;

import chat.icloudsoft.userwebchatlib.request.Request;

/***
 * 描述：发文字消息，回包由 SendMessage2Impl 接收
 */
public class SendMessageImpl {
    private static final SendMessageImpl mInstance = new SendMessageImpl();

    public static SendMessageImpl getInstance() {
        return mInstance;
    }

    public void sendMessageToServer(String xml) {
        Request.send(xml);
    }
}
