/*
 * Routes a JavaScript call from a WebView page to a Java listener kept in a static field, so every
 * bridge instance forwards to the same listener.
 */
package com.fentato.zexinlejia.my.webmethod;

import android.webkit.JavascriptInterface;

public class WebAndroidInteractive {
    //创建自定义的接口
    public interface onShowCameraOrAlbum {
        public void showCameraOrAlbum(String name);

    }

    private static onShowCameraOrAlbum mOnShowCameraOrAlbum;

    /**
     * setOnShowCameraOrAlbum must have run before the page calls this, because the call goes
     * straight to the static listener; WebView invokes it on a background thread, not the UI
     * thread.
     */
    @JavascriptInterface
    public void showCameraOrAlbum(String cameraOrAlbum) {
        mOnShowCameraOrAlbum.showCameraOrAlbum(cameraOrAlbum);
    }


    //将传入的监听赋值给mOnShowCameraOrAlbum，完成接口数据传递
    public static void setOnShowCameraOrAlbum(onShowCameraOrAlbum OnShowCameraOrAlbum) {
        mOnShowCameraOrAlbum = OnShowCameraOrAlbum;
    }
}
