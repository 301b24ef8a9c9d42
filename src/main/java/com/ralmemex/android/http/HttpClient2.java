/*
 * Sends HTTP requests through one shared OkHttpClient and hands each outcome to a ResponseCallback
 * on the main thread. Every public send method builds a Request.Builder with its URL rewritten by
 * applyServerAddress, then calls send. send tags the request, records the call in the calls map
 * and enqueues it. OkHttp's background callback passes the body or error to deliver, which posts
 * to the main-thread handler. There the call is removed from the map, and the callback runs unless
 * cancel(tag) has cancelled the call first.
 */
package com.ralmemex.android.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralmemex.android.util.PreferenceUtils;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求（OkHttp）。请求异步发出，回调在主线程执行，响应体以 String 交给 onResponse；
 * 每个请求带一个 tag，cancel(tag) 取消后不再回调。
 * 保存了服务器地址（SERVER_ADDRESS_KEY）时，所有请求都发往该地址。
 */
public class HttpClient2 {

    /**
     * 服务器地址的保存键，值如 "http://127.0.0.1:8080"
     */
    public static final String SERVER_ADDRESS_KEY = "server_address";

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whatever thread enqueued the
     * request.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 已发出、还未回调的请求及其 tag
     */
    private static final Map<Call, String> calls = new HashMap<Call, String>();

    /**
     * onResponse receives the response body as a String. onError gets network failures and also
     * non-2xx statuses, the latter as an IOException with a message such as "HTTP 404"; by default
     * it does nothing.
     */
    public abstract static class ResponseCallback {
        public abstract void onResponse(Object response);

        public void onError(Request request, Exception e) {
        }
    }

    /**
     * 把 url 的 scheme://host:port 换成保存的服务器地址（ws/wss 地址保持 ws 协议），没有保存时原样返回
     */
    public static String applyServerAddress(String url) {
        // getString returns an empty string when no address is saved, so the TextUtils.isEmpty
        // check below leaves the URL unchanged in that case.
        String address = PreferenceUtils.getString(SERVER_ADDRESS_KEY);
        if (TextUtils.isEmpty(address) || url == null || !url.contains("://")) {
            return url;
        }
        if (url.startsWith("ws")) {
            address = address.replaceFirst("^http", "ws");
        }
        int pathStart = url.indexOf('/', url.indexOf("://") + 3);
        return pathStart < 0 ? address : address + url.substring(pathStart);
    }

    /**
     * 表单 POST
     */
    public static void post(String url, Map<String, String> params, ResponseCallback callback, String tag) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than skipped.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(applyServerAddress(url)).post(form.build()), callback, tag);
    }

    /**
     * 以 url 为 tag 的表单 POST
     */
    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        // Using the url as the tag means cancel(url) cancels every pending post to that url.
        post(url, params, callback, url);
    }

    /**
     * request, requestWithTag, sendRequest and postAsync all forward to post without changes.
     */
    public static void request(String url, Map<String, String> params, ResponseCallback callback) {
        post(url, params, callback, url);
    }

    public static void request(String url, Map<String, String> params, ResponseCallback callback, String tag) {
        post(url, params, callback, tag);
    }

    public static void requestWithTag(String url, Map<String, String> params, ResponseCallback callback, String tag) {
        post(url, params, callback, tag);
    }

    public static void sendRequest(String url, Map<String, String> params, ResponseCallback callback, String tag) {
        post(url, params, callback, tag);
    }

    public static void postAsync(String url, Map<String, String> params, ResponseCallback callback, String tag) {
        post(url, params, callback, tag);
    }

    public static void get(String url, ResponseCallback callback, String tag) {
        // No body is set, so OkHttp sends a GET.
        send(new Request.Builder().url(applyServerAddress(url)), callback, tag);
    }

    /**
     * multipart 表单：params 各为一个字段，file 为名为 partName 的文件字段
     *
     * @throws IOException 文件不存在
     */
    public static void postFile(String url, File file, String partName, Map<String, String> params,
                                ResponseCallback callback, String tag) throws IOException {
        // Checked before any request is built, so a missing file throws to the caller and no
        // callback runs.
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The file part goes after all the text fields and is sent as application/octet-stream
        // under the file's own name.
        multipart.addFormDataPart(partName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        send(new Request.Builder().url(applyServerAddress(url)).post(multipart.build()), callback, tag);
    }

    /**
     * 以原始字节为请求体 POST
     *
     * @param params      附在地址后的查询参数，可为 null
     * @param contentType 请求体类型，null 时为 application/octet-stream
     * @param headers     请求头，可为 null
     */
    public static void postBytes(String url, Map<String, String> params, String contentType, byte[] body,
                                 Map<String, String> headers, ResponseCallback callback, String tag) {
        // The rewritten url must be one that HttpUrl.parse accepts, such as http or https;
        // otherwise parse returns null and newBuilder throws.
        HttpUrl.Builder httpUrl = HttpUrl.parse(applyServerAddress(url)).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes keys and values and appends them to any query already
                // in the url.
                httpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        MediaType mediaType = MediaType.parse(contentType == null ? "application/octet-stream" : contentType);
        Request.Builder builder = new Request.Builder().url(httpUrl.build()).post(RequestBody.create(mediaType, body));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header replaces any earlier value set for the same name.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        send(builder, callback, tag);
    }

    /**
     * 取消 tag 相同的所有请求，它们不会再回调
     */
    public static void cancel(String tag) {
        synchronized (calls) {
            // Calls are only cancelled here; their entries stay in the map until deliver removes
            // them on the main thread. Tags are compared with TextUtils.equals, so a null tag
            // matches calls sent with a null tag.
            for (Map.Entry<Call, String> entry : calls.entrySet()) {
                if (TextUtils.equals(entry.getValue(), tag)) {
                    entry.getKey().cancel();
                }
            }
        }
    }

    /**
     * cancelRequest and cancelTag are aliases of cancel.
     */
    public static void cancelRequest(String tag) {
        cancel(tag);
    }

    public static void cancelTag(String tag) {
        cancel(tag);
    }

    private static void send(Request.Builder builder, final ResponseCallback callback, String tag) {
        final Request request = builder.tag(tag).build();
        final Call call = client.newCall(request);
        // The map entry is added before enqueue, so a cancel issued right after send finds the
        // call.
        synchronized (calls) {
            calls.put(call, tag);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                deliver(call, request, null, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read in full even for non-2xx statuses; in that case it is
                    // dropped and onError gets the status error. string() can itself throw, which
                    // also ends in onError.
                    String body = response.body().string();
                    deliver(call, request, body, response.isSuccessful() ? null : new IOException("HTTP " + response.code()), callback);
                } catch (IOException e) {
                    deliver(call, request, null, e, callback);
                }
            }
        });
    }

    /**
     * 回到主线程回调；请求已取消时不回调
     */
    private static void deliver(final Call call, final Request request, final String body, final Exception error,
                                final ResponseCallback callback) {
        // Cleanup and the cancel check run on the main thread, so a cancel made on the main thread
        // before this runnable runs still stops the callback. A cancelled call is removed from the
        // map like any other.
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    calls.remove(call);
                }
                if (call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(request, error);
                } else {
                    callback.onResponse(body);
                }
            }
        });
    }
}
