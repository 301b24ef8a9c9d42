/*
 * Turns any request value into an octet-stream body that holds its toString() text, logging that
 * text first; a null value throws before anything is sent.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.Converter;

import chat.icloudsoft.userwebchatlib.utils.LogUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final String TAG = "JsonRequestBodyConverter";


    /**
     * Convert a value to an HTTP request body.
     *
     * @param value
     */
    @Override
    public RequestBody convert(T value) {
        LogUtil.showLogI(TAG, value.toString());
        return RequestBody.create(MediaType.parse("application/octet-stream"), value.toString());
    }
}
