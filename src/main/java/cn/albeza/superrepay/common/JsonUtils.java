/*
 * Wraps one shared Gson instance for deserialization and uses org.json to check whether a string
 * parses as a JSON object.
 */
package cn.albeza.superrepay.common;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: JsonUtils
 * @Description: json解析工具类
 */
public class JsonUtils {

	private static final Gson gson = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * 解析json数据
	 *
	 * @param json
	 * @param type
	 * @param <T>
	 * @return
	 */
	public static <T> T fromJsonType(String json, Type type) {
		T result = null;
		try {
			// Malformed JSON yields null here instead of an exception, whereas fromJson above lets
			// JsonSyntaxException propagate.
			result = gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
		}
		return result;
	}

	/**
	 * 判断json字符的合法性
	 *
	 * @param jsonInString
	 * @return
	 */
	public static boolean isValidJson(String jsonInString) {
		try {
			// Only an object counts as valid; a JSON array string throws JSONException, so false
			// is returned.
			new JSONObject(jsonInString);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
