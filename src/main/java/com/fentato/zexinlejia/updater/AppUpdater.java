/*
 * Eagerly created single instance holding one OkHttpNetManager as its INetManager, so every
 * download and cancel call goes through the same manager.
 */
package com.fentato.zexinlejia.updater;

import com.fentato.zexinlejia.updater.net.INetManager;
import com.fentato.zexinlejia.updater.net.OkHttpNetManager;

/**
 * 升级时主要业务处理类
 */

public class AppUpdater {

    private static AppUpdater sInstance = new AppUpdater();
    private INetManager mNetManager = new OkHttpNetManager();

    public static AppUpdater getsInstance() {
        return sInstance;
    }

    public INetManager getNetManager() {
        return mNetManager;
    }
}
