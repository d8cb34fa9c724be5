/*
 * Exposes one method to a WebView's JavaScript that closes the hosting BaseWebViewActivity3.
 */
package com.fentato.zexinlejia.my;

import android.webkit.JavascriptInterface;

public class MyJavascriptInterface {

    private BaseWebViewActivity3 context;

    public MyJavascriptInterface(BaseWebViewActivity3 context) {
        this.context = context;
    }

    //不要忘记加@JavascriptInterface
    @JavascriptInterface
    public void onFinishApp(){
        context.finish();
    }
}
