/*
 * Gives a transformer that subscribes on the io pool and emits on the main thread, through a
 * scheduler wrapping a main-looper Handler's post.
 */
package com.fentato.zexinlejia.utils;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class RxUtils {
    // 主线程调度器
    private static final Scheduler MAIN = Schedulers.from(new Handler(Looper.getMainLooper())::post);

    // 子线程执行，主线程回调
    public static <T> ObservableTransformer<T, T> io2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(MAIN);
    }
}
