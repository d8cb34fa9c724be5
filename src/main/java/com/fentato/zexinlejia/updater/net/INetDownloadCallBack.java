/*
 * Receives one download's outcome: the written file, a percentage, or the failure.
 */
package com.fentato.zexinlejia.updater.net;

import java.io.File;

//下载回调，都在主线程执行
public interface INetDownloadCallBack {
    void success(File targetFile);

    void progress(int progress);

    void failed(Throwable throwable);
}
