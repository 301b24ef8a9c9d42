/*
 * Turns JSON into a Result wrapper whose data is the given class, or a list of it. It builds the
 * generic type at runtime and passes it to one shared Gson instance.
 */
package cn.albeza.superrepay._okhttpmanager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

public class ParseJsonUtils {

    /**
     * Gson实例
     */
    private static final Gson MGSON = new Gson();

    public static <T> Result<T> fromJsonObject(String json, Class<T> clazz) {
        Type type = new ParameterizedTypeImpl(Result.class, new Class[]{clazz});
        return MGSON.fromJson(json, type);
    }

    public static <T> Result<List<T>> fromJsonArray(String json, Class<T> clazz) {
        Type arrayType = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
        Type type = new ParameterizedTypeImpl(Result.class, new Type[]{arrayType});
        return MGSON.fromJson(json, type);
    }
}
