/*
 * Sends GET, JSON POST and file-download requests over one shared OkHttp client and reports
 * results through the abstract Callback. Every request uses the client held by the HttpManager
 * enum, whose interceptor passes each URL through toBase before sending. GET and POST both end in
 * execute, which hands results to postSuccess or postError for delivery on the main looper.
 * Downloads instead stream the body to disk in writeBodyToFile and call the callback, including
 * percentage progress, directly on OkHttp's callback thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {

    private final static String TAG = HttpUtils.class.getSimpleName();

    //post错误
    private static void postError(final Callback callback, final String msg) {
        HttpManager.INSTANCE.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }
        });
    }

    //post成功
    private static void postSuccess(final Callback callback, final String body) {
        HttpManager.INSTANCE.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(body);
                }
            }
        });
    }

    public static void download(final String url, final String path, final Callback callback) {
        Request request = new Request.Builder().url(url).build();

        // Unlike execute, both outcomes here call the callback on OkHttp's background thread, not
        // through the main handler.
        HttpManager.INSTANCE.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage(), e);
                if (callback != null) {
                    callback.onFailure("下载失败");
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The file name is the text after the last slash, e.g. a URL ending in
                    // /files/app.apk gives app.apk; a URL without a slash gives the whole string.
                    int last = url.lastIndexOf("/");
                    String fileName = url.substring(last+1);
                    writeBodyToFile(response.body(), path, fileName, callback);
                } else {
                    Log.e(TAG, response.toString());
                    // Closing the unsuccessful response frees its connection; on success
                    // writeBodyToFile's try-with-resources closes the body instead.
                    response.close();
                    if (callback != null) {
                        callback.onFailure("下载失败");
                    }
                }
            }
        });
    }


    //Get 请求
    public static void get(String url, final Callback callback) {
        Request request = new Request.Builder().get().url(url).build();
        execute(request, callback);
    }

    /**
     * 提交json的方式
     *
     */
    public static void postJson(String url, String json, boolean header, final Callback callback) {
        // Input that StringUtil.isEmpty reports as empty is replaced by a zero-length string
        // before the body is built.
        if (StringUtil.isEmpty(json)) {
            json = "";
        }
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json;charset=utf-8"));
        Request.Builder builder = new Request.Builder();
        // Only with header true is the current TokenManager access token attached as a Bearer
        // Authorization header.
        if (header) {
            String token = TokenManager.getAccessToken();
            builder.addHeader("Authorization", "Bearer " + token);
        }
        Request request = builder.url(url).post(body).build();
        execute(request, callback);
    }

    /**
     * Shared callback path for GET and POST requests: every outcome reaches the callback once on
     * the main looper.
     */
    private static void execute(Request request, final Callback callback) {
        HttpManager.INSTANCE.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, e.getMessage(), e);
                postError(callback, "请求失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory and closes it, so this branch
                    // needs no explicit close.
                    String body = response.body().string();
                    postSuccess(callback, body);
                } else {
                    Log.e(TAG, "请求失败：" + response.code());
                    response.close();
                    postError(callback, "请求失败");
                }
            }

        });
    }


    private static void writeBodyToFile(ResponseBody body, String path, String fileName, Callback callback) {
        File outFile = new File(path, fileName);

        // FileOutputStream fails when the directory is missing, so the parent is created first; a
        // failure to open still lands in the catch as a download failure.
        if (!outFile.exists()) {
            outFile.getParentFile().mkdirs();
        }

        try {
            try (InputStream inputStream = body.byteStream();
                OutputStream outputStream = new FileOutputStream(outFile)) {

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                int done = 0;

                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    fileSizeDownloaded += read;

                    outputStream.write(buffer, 0, read);


                    // When the server sends no length (-1) or 0, no percentage can be given and
                    // none is reported.
                    int n = fileSize > 0 ? (int) (100*fileSizeDownloaded / fileSize) : done;
                    // Progress fires only when the whole percentage changes: with a length of
                    // 10000 and 4096-byte reads, 100*4096/10000 gives 40, then 81, then 100, so
                    // three calls. Multiplying before dividing keeps small fractions from
                    // truncating to 0, and long arithmetic avoids overflow on large files.
                    if (done != n) {
                        done = n;
                        if (callback != null) {
                            callback.onProgress(done);
                        }
                    }

                }
                outputStream.flush();

                // On success the callback gets the absolute path of the written file rather than a
                // response body.
                if (callback != null) {
                    callback.onSuccess(outFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (callback != null) {
                callback.onFailure("下载失败");
            }
        }
    }

    /**
     * With the system property axjk.baseUrl set, the address moved to that base, keeping its path
     * and query; unset, the address as the code gives it.
     */
    public static String toBase(String url) {
        HttpUrl base = HttpUrl.parse(System.getProperty("axjk.baseUrl", ""));
        HttpUrl u = HttpUrl.parse(url);
        // If either the base or the given URL fails to parse, the URL comes back unchanged;
        // otherwise only scheme, host and port come from the base.
        return base == null || u == null ? url : u.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build().toString();
    }

    /**
     * Enum singleton: the client and handler are built once, when INSTANCE is first used, and
     * shared by every request.
     */
    public enum HttpManager {
        INSTANCE;

        private OkHttpClient okHttpClient;

        private Handler handler;

        HttpManager() {
            // Connect, read and write each time out after 5 seconds, and the pool keeps up to 50
            // idle connections for 60 seconds. The interceptor rewrites every request URL through
            // toBase, so requests go to the base host whenever the property holds a parsable URL.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(50, 60, TimeUnit.SECONDS))
                    .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                            .url(toBase(chain.request().url().toString())).build()))
                    .build();
            // Bound to the main looper so runnables posted by postSuccess and postError run on the
            // UI thread.
            handler = new Handler(Looper.getMainLooper());
        }

        public Handler getHandler() {
            return handler;
        }

        public OkHttpClient getOkHttpClient() {
            return okHttpClient;
        }
    }

    /**
     * onProgress has an empty default and is called only from writeBodyToFile.
     */
    public static abstract class Callback {

        public abstract void onSuccess(String json);

        public abstract void onFailure(String msg);

        public void onProgress(int p) {

        }
    }
}
