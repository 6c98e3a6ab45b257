/*
 * Sends form-encoded GET and POST requests with HttpURLConnection and reads the whole body as
 * UTF-8. Both public methods encode the map the same way. GET appends it after a question mark,
 * and POST writes it as the request body. Any answer other than 200, and any I/O failure, is
 * logged as a warning and turned into null, so callers only need a null check.
 */
package com.torlavio.sdk.utils;

import com.torlavio.sdk.log.Log;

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
 * Plain HTTP requests; each answers the response body, or null when the request fails.
 */
public class MARHttpUtils {
    /**
     * Used for both the connect timeout and the read timeout, 10 s each.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    public static String httpGet(String url, Map<String, String> params) {
        // An empty map still adds the question mark, so url "/a" becomes "/a?".
        return request("GET", url + "?" + encode(params), null);
    }

    public static String httpPost(String url, Map<String, String> params) {
        return request("POST", url, encode(params));
    }

    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (query.length() > 0)
                    query.append('&');
                // URLEncoder uses form encoding: key "a b" and value "x&y" become "a+b=x%26y".
                // Pairs are joined with & in the map's iteration order.
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; UTF-8 is a required charset, so this
            // is not reached.
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    private static String request(String method, String url, String form) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT_MILLIS);
            conn.setReadTimeout(TIMEOUT_MILLIS);
            if (form != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any other code, including other 2xx codes such as 204, answers null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w("MARSDK", method + " " + url + " answered " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; )
                    body.write(buf, 0, n);
                return body.toString("UTF-8");
            }
        } catch (IOException e) {
            // Timeouts land here too, because SocketTimeoutException is an IOException.
            Log.w("MARSDK", method + " " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path: after the body is read, after a refused answer, or after a
            // failure.
            if (conn != null)
                conn.disconnect();
        }
    }
}
