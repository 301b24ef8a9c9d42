/*
 * Posts a form request through HttpClient2 and turns the JSON reply into a typed object for the
 * caller. RequestBuilder gathers url, params, tag and callback; build() hands them to a new
 * request, and execute() sends the post registered under that tag. On a reply, Gson parses the
 * same text twice: once as CommonBean for status and msg, and once as callback.getType() for the
 * result. A parse error or a network error reaches onFailure with a resource message formatted
 * with the tag.
 */
package cn.albeza.superrepay.common;

import cn.albeza.superrepay.bean.CommonBean;
import cn.albeza.superrepay.oem.dididaihuan.R;

import com.google.gson.Gson;
import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.GApplication;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 分页列表请求：返回 status 为 "200" 时按 callback.getType() 解析整个返回，
 * 否则把 msg 交给 onFailure。请求以 tag 登记，可用 HttpClient2.cancel(tag) 取消。
 */
public class ApiRequest<T> {
    private final RequestBuilder<T> builder;

    /**
     * getType must return the full generic type of T, because the Gson parse of the result uses it
     * and not the erased type parameter.
     */
    public interface ResponseCallback<T> {
        void onSuccess(Object tag, T response);

        void onFailure(Object tag, String errorMsg);

        Type getType();
    }

    private ApiRequest(RequestBuilder<T> builder) {
        this.builder = builder;
    }

    public void execute() {
        final String tag = builder.tag;
        final ResponseCallback<T> callback = builder.callback;
        HttpClient2.post(builder.url, builder.params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                T result;
                CommonBean common;
                try {
                    Gson gson = new Gson();
                    common = gson.fromJson((String) response, CommonBean.class);
                    // Both parses must succeed before any callback runs; if either throws, only
                    // onFailure is called, with the data-exception text.
                    result = gson.fromJson((String) response, callback.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(tag, errorText(R.string.exception_getdata, tag));
                    return;
                }
                // status must equal the string "200". Any other value, null included, sends msg to
                // onFailure even though result parsed.
                if ("200".equals(common.getStatus())) {
                    callback.onSuccess(tag, result);
                } else {
                    callback.onFailure(tag, common.getMsg());
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // Transport failures never reach the status check; the caller only gets the
                // network-error text with the tag filled in.
                callback.onFailure(tag, errorText(R.string.network_error, tag));
            }
        }, tag);
    }

    /**
     * The resource text is a format string, and the tag fills its placeholder.
     */
    private static String errorText(int resId, String tag) {
        return String.format(GApplication.getApp().getString(resId), tag);
    }

    public static class RequestBuilder<T> {
        private String url;
        private String tag;
        private Map<String, String> params;
        private ResponseCallback<T> callback;

        public RequestBuilder<T> url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder<T> tag(String tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder<T> params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder<T> callback(ResponseCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * No field is checked here; execute reads url, params, tag and callback exactly as they
         * were set.
         */
        public ApiRequest<T> build() {
            return new ApiRequest<>(this);
        }
    }
}
