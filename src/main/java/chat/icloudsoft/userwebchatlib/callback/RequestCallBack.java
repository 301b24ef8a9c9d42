/*
 * Result callback with a value on success, or a code and message on failure; Request passes -1 as
 * the code.
 */
package chat.icloudsoft.userwebchatlib.callback;

/***
 * 描述：请求结果回调
 */
public interface RequestCallBack<T> {
    void onSuccess(T t);

    void onFaile(int errCode, String errMsg);
}
