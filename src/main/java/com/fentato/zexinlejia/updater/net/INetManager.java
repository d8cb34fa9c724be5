/*
 * Starts file downloads and cancels them by the tag given when they started.
 */
package com.fentato.zexinlejia.updater.net;

import java.io.File;

public interface INetManager {
    //下载url到targetFile，tag用于取消
    void download(String url, File targetFile, INetDownloadCallBack callBack, Object tag);

    void cancel(Object tag);
}
