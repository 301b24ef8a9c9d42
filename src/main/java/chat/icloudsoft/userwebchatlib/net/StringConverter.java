/*
 * Reads a whole response body into a String for Retrofit; one shared INSTANCE serves all calls.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.Converter;

import chat.icloudsoft.userwebchatlib.utils.LogUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

public class StringConverter implements Converter<ResponseBody, String> {
    private static final String TAG = "StringConverter";
    public static final StringConverter INSTANCE = new StringConverter();

    @Override
    public String convert(ResponseBody value) throws IOException {
        LogUtil.showLogI(TAG, value.toString());
        // OkHttp's string() reads the whole body and closes it, so the body can be read only once.
        return value.string();
    }
}
