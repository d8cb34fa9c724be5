/*
 * Downloads a URL into dir/fileName through one client owned by a process-wide singleton, calling
 * the listener directly on OkHttp's background thread. Success is reported only after the copy
 * finishes and the streams close without error. A non-2xx status or any exception during the copy
 * goes to onDownloadFailed instead.
 */
package com.fentato.zexinlejia.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 文件下载，回调在下载线程中
 */
public class DownloadUtilNew {
    private static final DownloadUtilNew INSTANCE = new DownloadUtilNew();
    private final OkHttpClient okHttpClient = new OkHttpClient();

    public static DownloadUtilNew get() {
        return INSTANCE;
    }

    public void download(String url, File dir, String fileName, OnDownloadListener listener) {
        okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed before failing because the body is never read on this path.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onDownloadFailed(new IOException("HTTP " + response.code()));
                    return;
                }
                // An existing file of this name is overwritten; a missing dir makes the stream
                // throw into the catch below.
                File file = new File(dir, fileName);
                try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is reported after every chunk, so one percentage can repeat; an
                        // unknown length of -1 reports nothing.
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                    // Returning here keeps a failed copy from also reporting success.
                    return;
                }
                listener.onDownloadSuccess(file);
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }
}
