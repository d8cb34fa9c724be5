/*
 * Downloads a URL into a file on OkHttp's thread and posts every callback to the main thread
 * through one shared Handler. The caller's tag rides on the request, so cancel can find the call
 * among the client's queued and running calls. Success is posted only after the body has been
 * copied and both streams closed. A non-2xx status or any IOException during the copy is posted as
 * failed instead.
 */
package com.fentato.zexinlejia.updater.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpNetManager implements INetManager {
    /**
     * One client for all downloads, which is what lets cancel see every call started here.
     */
    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).build();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public void download(String url, final File targetFile, final INetDownloadCallBack callBack, Object tag) {
        Request request = new Request.Builder().url(url).get().tag(tag).build();
        sOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sHandler.post(() -> callBack.failed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    // Turns a bad status into an IOException so it shares the catch below with
                    // read errors.
                    if (!r.isSuccessful()) {
                        throw new IOException("下载失败:" + r.code());
                    }
                    long total = r.body().contentLength();
                    long current = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8 * 1024];
                    try (InputStream is = r.body().byteStream(); OutputStream os = new FileOutputStream(targetFile)) {
                        int len;
                        while ((len = is.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                            current += len;
                            // 长度未知时不报进度
                            int progress = total > 0 ? (int) (current * 100 / total) : -1;
                            // For a 2000-byte body, 1000 bytes read gives 50. Later chunks still
                            // at 50 post nothing, so at most 101 progress posts occur.
                            if (progress != lastProgress && progress >= 0) {
                                lastProgress = progress;
                                sHandler.post(() -> callBack.progress(progress));
                            }
                        }
                    }
                    sHandler.post(() -> callBack.success(targetFile));
                } catch (IOException e) {
                    sHandler.post(() -> callBack.failed(e));
                }
            }
        });
    }

    //取消该tag的排队和进行中的下载
    @Override
    public void cancel(Object tag) {
        List<Call> calls = new ArrayList<>(sOkHttpClient.dispatcher().queuedCalls());
        calls.addAll(sOkHttpClient.dispatcher().runningCalls());
        for (Call call : calls) {
            // tag must not be null, since equals is called on it; calls with other tags are
            // untouched.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
