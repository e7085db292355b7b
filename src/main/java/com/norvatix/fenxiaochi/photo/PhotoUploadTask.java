/*
 * Runs one upload on its own thread. run calls upload, which reads the whole stream into memory,
 * sends a single-part multipart body with a fixed length and returns the reply text. Exactly one
 * message reaches the handler per run.
 */
package com.norvatix.fenxiaochi.photo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 上传一张图片: posts the picture as multipart/form-data (field "file") to url and sends the
 * answer's body to handler as message UPLOAD_SUCCESS (obj = the body). A failed upload sends
 * UPLOAD_FAIL (obj = the error text).
 */
public class PhotoUploadTask extends Thread {

    public static final int UPLOAD_SUCCESS = 152;
    public static final int UPLOAD_FAIL = 153;

    private static final String TAG = "PhotoUploadTask";
    /**
     * Fixed when the class loads, from the clock in hex, so every upload in one process shares it;
     * by the multipart rules it must not occur inside the picture bytes.
     */
    private static final String BOUNDARY = "----PhotoUpload" + Long.toHexString(System.currentTimeMillis());

    private final String url;
    /**
     * Read to its end by upload but not closed here.
     */
    private final InputStream is;
    private final Handler handler;

    public PhotoUploadTask(String url, InputStream is, Context context, Handler handler) {
        this.url = url;
        this.is = is;
        this.handler = handler;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        try {
            msg.obj = upload();
            msg.what = UPLOAD_SUCCESS;
        } catch (IOException e) {
            Log.e(TAG, "upload to " + url + " failed", e);
            // The failure text is the exception's toString, for example java.io.IOException: HTTP
            // 500 for a server error.
            msg.obj = e.toString();
            msg.what = UPLOAD_FAIL;
        }
        handler.sendMessage(msg);
    }

    private String upload() throws IOException {
        byte[] head = ("--" + BOUNDARY + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"image.jpg\"\r\n"
                + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        // The whole picture is buffered so the exact body length is known before connecting.
        byte[] picture = readAll(is);
        byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8);

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            // The length is head plus picture plus tail; for example, 120 + 50000 + 40 bytes gives
            // 50160. Exactly that many bytes must then be written.
            conn.setFixedLengthStreamingMode(head.length + picture.length + tail.length);
            OutputStream out = conn.getOutputStream();
            out.write(head);
            out.write(picture);
            out.write(tail);
            out.close();

            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an IOException, so run
            // reports UPLOAD_FAIL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } finally {
            // Runs on success and failure alike, after the response stream has been closed.
            conn.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads in 8 KB chunks until the end of the stream; an empty stream gives an empty array.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
