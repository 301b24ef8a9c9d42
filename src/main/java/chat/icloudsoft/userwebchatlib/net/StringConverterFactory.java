/*
 * Supplies Retrofit converters: JsonRequestBodyConverter builds every request body, and
 * StringConverter reads every response declared as String.
 */
package chat.icloudsoft.userwebchatlib.net;

import retrofit2.Converter;
import retrofit2.Retrofit;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 描述：自定义converterfactory  添加对请求参数和String类型数据的处理类
 */

public class StringConverterFactory extends Converter.Factory {
    /**
     * Shared single instance; create() always returns it, so every Retrofit that uses this factory
     * shares the same Gson.
     */
    public static final StringConverterFactory INSTANCE = new StringConverterFactory();
    private Gson gson = new Gson();

    public static StringConverterFactory create() {
        return INSTANCE;
    }


    /**
     * 请求参数的转化
     *
     * @param type
     * @param parameterAnnotations
     * @param methodAnnotations
     * @param retrofit
     * @return
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        gson.getAdapter(TypeToken.get(type));
        return new JsonRequestBodyConverter<>();
    }

    /**
     * 返回参数的转化
     *
     * @param type
     * @param annotations
     * @param retrofit
     * @return
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null for other types lets Retrofit try the next factory, such as Gson.
        if (type == String.class) {
            return StringConverter.INSTANCE;
        }
        return null;
    }
}
