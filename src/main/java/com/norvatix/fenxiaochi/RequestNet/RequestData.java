/*
 * Runs one HTTP request per call on a new background thread and hands the response body, decoded
 * as UTF-8, to a Callback on the main looper. Postrequest and GetRequest both go through send,
 * which calls request. request opens the connection, writes a url-encoded form body only when
 * params is non-null, and reads the whole reply through readAll. An IOException during the
 * exchange is logged with the method and URL, and the callback is then never invoked, so callers
 * get no signal on failure.
 */
package com.norvatix.fenxiaochi.RequestNet;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 网络请求: sends the request off the main thread and hands the answer's body to the callback on
 * the main thread, form fields url-encoded.
 */
public class RequestData {

    private static final String TAG = "RequestData";
    /**
     * Receives the raw response body, always on the main thread, so implementations may update
     * views directly.
     */
    public interface Callback {
        void requestData(String result);
    }

    public static void Postrequest(final RequestParams params, final String url, final Callback callback) {
        send("POST", params, url, callback);
    }

    /**
     * GET sends null params, so request writes no body for it.
     */
    public static void GetRequest(final String url, final Callback callback) {
        send("GET", null, url, callback);
    }

    /**
     * Each call starts its own thread, so concurrent calls run in parallel and their callbacks can
     * arrive in any order.
     */
    private static void send(final String method, final RequestParams params, final String url, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String result = request(method, params, url);
                    // Posting to a Handler on the main looper moves the callback off the worker
                    // thread; result is final so the inner Runnable can capture it.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.requestData(result);
                        }
                    });
                } catch (IOException e) {
                    // Only IOException is caught here; the callback is skipped for that request.
                    Log.e(TAG, method + " " + url + " failed", e);
                }
            }
        }).start();
    }

    private static String request(String method, RequestParams params, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 30 s for each read.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestMethod(method);
        // A POST with a non-null but empty RequestParams still switches to output mode and sends
        // an empty body.
        if (params != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = formBody(params);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
        }
        // Status codes below 400 read the normal stream, and 400 and above read the error stream,
        // so the body of an error reply reaches the callback like any other result.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        try {
            return new String(readAll(in), StandardCharsets.UTF_8);
        } finally {
            // The finally block closes the stream and disconnects even when reading throws.
            in.close();
            conn.disconnect();
        }
    }

    /**
     * Joins each body parameter as key=value with '&' between pairs, url-encoding both sides as
     * UTF-8; a null value becomes empty, e.g. {a=1, b=null} gives a=1&b=. The field order follows
     * the entry set's iteration order.
     */
    private static byte[] formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
            // The separator goes only before the second and later pairs, so there is no leading or
            // trailing '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies the stream in 8 KB chunks until read returns -1, writing only the n bytes each
        // read filled.
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
