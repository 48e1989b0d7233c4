/*
 * Sends one JSON body by HTTP POST. post starts a new thread that runs request and then posts the
 * result to the main looper, so the listener runs on the main thread, once per post. Any failure,
 * whether a thrown exception or a status other than 200, becomes a null answer with event code 0.
 */
package com.android.sdk.shcore;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body on a background thread; the listener hears the answer on the main thread.
 */
public class MyHttpPost {

    /**
     * Applies separately to connecting and to reading; a server slower than 30 seconds ends as a
     * failure.
     */
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final JSONObject body;
    private final MyHttpListener listener;

    public MyHttpPost(String url, JSONObject body, MyHttpListener listener) {
        this.url = url;
        this.body = body;
        this.listener = listener;
    }

    public void post() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when request throws, so an error reaches the listener as a failed
                // event instead of ending the thread with an exception.
                String answer = null;
                try {
                    answer = request();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied to a final local because the inner Runnable can capture only final or
                // effectively final variables.
                final String recvStr = answer;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The event code depends on the text alone: 1 with text, 0 without; an
                        // empty 200 body still gives 1.
                        listener.onCompleted(recvStr, recvStr == null ? 0 : 1);
                    }
                });
            }
        }).start();
    }

    private String request() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Only 200 counts as an answer; for any other status the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                // The bytes are decoded only after all have arrived, so a UTF-8 character split
                // across two reads stays whole.
                return bytes.toString("UTF-8");
            }
        } finally {
            // The finally block disconnects on every path, including the early null return and a
            // thrown exception.
            connection.disconnect();
        }
    }
}
