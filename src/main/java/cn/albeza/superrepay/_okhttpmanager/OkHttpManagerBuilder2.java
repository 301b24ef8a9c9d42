/*
 * Sends a POST set up by a builder and turns its JSON envelope into typed callbacks. Builder
 * collects the path, tag, params and callback, build wraps them, and start passes them to
 * HttpClient2 along with the tag. The response string is parsed using the callback's bean class
 * and then routed to onSucceed or onFailure by status. Parse failures and network errors also end
 * in onFailure, with a resource message formatted with the tag.
 */
package cn.albeza.superrepay._okhttpmanager;

import cn.albeza.superrepay.oem.dididaihuan.R;

import com.ralmemex.android.http.HttpClient2;
import com.ralmemex.android.ui.GApplication;
import com.squareup.okhttp.Request;

import java.util.Map;

/**
 * 请求返回 {status, msg, data} 的接口：status 为 200 时把 data 解析为
 * ResultCallBack.getJavaBeanclass() 交给 onSucceed，否则把 msg 交给 onFailure。
 */
public class OkHttpManagerBuilder2 {
    private final Builder builder;

    public interface ResultCallBack<T> {
        Class<T> getJavaBeanclass();

        void onSucceed(Object tag, T data);

        void onFailure(Object tag, String msg);
    }

    private OkHttpManagerBuilder2(Builder builder) {
        this.builder = builder;
    }

    public void start() {
        final String tag = builder.tag;
        // The raw callback type lets result.data be passed to onSucceed without a cast; the
        // callback must be set before start, since every path calls it.
        final ResultCallBack callBack = builder.callBack;
        HttpClient2.post(builder.path, builder.params, new HttpClient2.ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                Result result;
                try {
                    // A body that will not parse ends here with the data-exception text, and the
                    // return skips the status check.
                    result = ParseJsonUtils.fromJsonObject((String) response, callBack.getJavaBeanclass());
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onFailure(tag, String.format(GApplication.getApp().getString(R.string.exception_getdata), tag));
                    return;
                }
                // The status is compared as the number 200; anything else passes the server's msg
                // through.
                if (result.status == 200) {
                    callBack.onSucceed(tag, result.data);
                } else {
                    callBack.onFailure(tag, result.msg);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // The request and exception are not passed on, so the caller sees only the
                // formatted network-error text.
                callBack.onFailure(tag, String.format(GApplication.getApp().getString(R.string.network_error), tag));
            }
        }, tag);
    }

    public static class Builder {
        private String path;
        private String tag;
        private Map<String, String> params;
        private ResultCallBack callBack;

        public Builder requestPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setResultCallBack(ResultCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        /**
         * build checks no fields, so any field never set reaches HttpClient2 or the callback as
         * null.
         */
        public OkHttpManagerBuilder2 build() {
            return new OkHttpManagerBuilder2(this);
        }
    }
}
