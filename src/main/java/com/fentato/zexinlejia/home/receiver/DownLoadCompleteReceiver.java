/*
 * Reacts to DownloadManager broadcasts: when a download finishes it looks up the file's local URI
 * and opens the system package installer on it, and when the download's notification is clicked it
 * shows a short toast. queryFileName must run before installApk, because below Android 7.0 the
 * installer uses the file field it fills. From 7.0 on, the URI comes straight from
 * DownloadManager.
 */
package com.fentato.zexinlejia.home.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public class DownLoadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //这里是下载完成后的处理操作
            long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            queryFileName(context, downId);
            //调起安装引导界面
            installApk(context, downId);
        } else if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)) {
            //这里是下载中，通知栏被点击后的处理操作
            Toast.makeText(context, "别瞎点！！！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Local URI string of the finished download, written by queryFileName and read only in the
     * pre-7.0 branch.
     */
    private String file;

    private void installApk(Context context, long downloadApkId) {
        //获取下载管理器
        DownloadManager downloadManager = (DownloadManager) context.getSystemService
                (Context.DOWNLOAD_SERVICE);

        //自动安装apk
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            //兼容 Android 7.0版本 获取 apk 的uri
            Uri apkUri = downloadManager.getUriForDownloadedFile(downloadApkId);
            // From Android 7.0, file URIs can't be handed to other apps, so the content URI from
            // DownloadManager is sent with read access granted to the installer.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Log.i("cjm666", "" + apkUri);
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
        } else {
            Log.i("cjm666", "2");
            if (file == null) {
                return;
            }
            install.setDataAndType(Uri.parse(file),
                    "application/vnd.android.package-archive");
        }

        // Needed because a receiver's context is not an Activity, and starting an activity from it
        // requires a new task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(install);
    }

    private void queryFileName(Context context, long id) {
        // 获取Download管理器
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context
                .DOWNLOAD_SERVICE);
        // 获取DownloadManager 查询对象
        DownloadManager.Query query = new DownloadManager.Query();

        Cursor cursor = downloadManager.query(query.setFilterById(id));

        if (cursor.moveToFirst()) {
            file = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            Log.e("调试_临时_log", "this_" + file);
        }
        cursor.close();
    }

}
