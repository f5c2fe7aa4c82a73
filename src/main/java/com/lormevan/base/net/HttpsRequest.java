/*
 * Sends form-encoded POST requests on a new background thread, parses the JSON reply and reports
 * the outcome on the main thread. post builds the body, writes it, reads the whole response as one
 * JSON object, then hands code, msg and the text of the data object to a Handler on the main
 * looper. A code equal to CODE_OK goes to onSuccess. Any other code goes to onFail, including
 * CODE_NET_ERROR for every thrown exception.
 */
package com.lormevan.base.net;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * 网络请求: 表单参数 POST 到服务器，应答为 {"code":0,"msg":...,"data":{...}}，在主线程回调
 */
public class HttpsRequest {
    /**
     * Reply code the server uses for success; only this value reaches onSuccess.
     */
    public static final int CODE_OK = 0;
    /**
     * Local code for any exception while sending or parsing; other codes come from the server's
     * reply unchanged.
     */
    public static final int CODE_NET_ERROR = -1;

    public interface RequestCallback {
        void onSuccess(String message, Object data);

        void onFail(int code, String message);
    }

    /**
     * 在子线程发送请求; callback 为 null 时只发送不回调
     */
    public static void post(final String url, final Map<String, String> params, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                // Stays null on failure and when the reply has no object under data.
                String data = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Joins pairs with & and URL-encodes keys and values as UTF-8, so key name
                        // with value a b becomes name=a+b.
                        body.append(body.length() == 0 ? "" : "&")
                                .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // The \A delimiter makes next() return the whole stream as one token; an HTTP
                    // error status or an empty reply throws and ends as CODE_NET_ERROR.
                    JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8")
                            .useDelimiter("\\A").next());
                    code = json.getInt("code");
                    message = json.optString("msg");
                    JSONObject dataJson = json.optJSONObject("data");
                    data = dataJson == null ? null : dataJson.toString();
                } catch (Exception e) {
                    code = CODE_NET_ERROR;
                    message = "网络请求失败，请稍后重试";
                }
                final int resultCode = code;
                final String resultMessage = message;
                final String resultData = data;
                // Callbacks run on the main looper so they may touch views, and the null-callback
                // check happens there as well.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (resultCode == CODE_OK) {
                            callback.onSuccess(resultMessage, resultData);
                        } else {
                            callback.onFail(resultCode, resultMessage);
                        }
                    }
                });
            }
        }).start();
    }
}
