/*
 * Runs on a worker thread to enqueue one download with the system DownloadManager, then polls its
 * status until it ends, reporting each poll to the caller's Handler. run calls startDownload,
 * which builds the request, enqueues it and blocks in queryDownloadProgress. Each status is sent
 * as a message whose what is the DownloadManager status constant; running states also carry a
 * percentage. The thread therefore lives as long as the download, until success, failure or an
 * exception.
 */
package com.fentato.zexinlejia.my;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

// 下载Runnable
public class DownLoadRunnable implements Runnable {
    private String url;
    private Context mContext;
    private Handler handler;

    public DownLoadRunnable(Context context, String mUrl,Handler handler) {
        mContext = context;
        url = mUrl;
        this.handler=handler;
    }

    @Override
    public void run() {
        startDownload();
    }

    /**
     * Returns the download id, but only after polling has ended, because queryDownloadProgress
     * blocks until then.
     */
    private long startDownload() {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = CreateRequest(url);
        long id = downloadManager.enqueue(request);
        queryDownloadProgress(id, downloadManager);
        return id;
    }

    /**
     * 不断查询下载进度
     *
     * @param id              下载ID
     * @param downloadManager 下载管理器
     */
    private void queryDownloadProgress(long id, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        boolean downloading = true;
        // Queries back to back with no delay, so a message is sent on every pass; only success,
        // failure or an exception stops the loop.
        while (downloading) {
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                // An empty cursor, for example when the download entry is gone, sends nothing, and
                // the loop queries again.
                if (cursor != null && cursor.moveToFirst()) {
                    int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (downloadStatus) {
                        case DownloadManager.STATUS_PAUSED:
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            running(cursor);
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
                            downloading = false;
                            break;
                        case DownloadManager.STATUS_FAILED:
                            handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            downloading = false;
                            break;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // An exception leaves the loop without sending a final status, so the receiving
                // Handler gets neither success nor failure.
                break;
            }
        }
    }

    private void running(Cursor c) {
        int totalSize = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        int downloadedSoFar = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
        // Float division keeps the fraction from truncating to 0: 3,500,000 of 7,000,000 bytes
        // gives 0.5 * 100 = 50. An unknown total (zero or negative) reports 0.
        int progressNow = totalSize > 0 ? (int) ((float) downloadedSoFar / totalSize * 100) : 0;
        handler.obtainMessage(DownloadManager.STATUS_RUNNING, progressNow).sendToTarget();
    }

    private DownloadManager.Request CreateRequest(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        // Saves into the app's external files Downloads directory under a fixed file name, so
        // every download targets the same path; the system notification is visible while it runs.
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "zexinlejia.apk");
        return request;
    }
}
