/*
 * Shows the page whose address arrives in the launching Intent in a WebView, with JavaScript and
 * DOM storage on and a progress bar that follows loading. Page scripts reach
 * ActivityListWebInterface through the global name open_action_detail_android. Every URL, whatever
 * its scheme, is loaded inside the WebView, and three network error codes raise a toast. initViews
 * must run before initDate, which loads url into the WebView set up there.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.server.webinterface.ActivityListWebInterface;

public class BaseWebViewActivity4 extends BaseActivity {

    private WebView base_web_wb;
    private ProgressBar base_web_pb;
    private String url;
    private WebSettings webSettings;

    /**
     * Stores the page address under the "url" extra, the key initViews reads back.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BaseWebViewActivity4.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_base_webview4;
    }


    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("url");
        // The views are looked up by the base_web_wb3 and base_web_pb3 ids inside
        // activity_base_webview4.
        base_web_wb = findViewById(R.id.base_web_wb3);
        base_web_pb = findViewById(R.id.base_web_pb3);

        webSettings = base_web_wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        base_web_wb.setWebViewClient(new WebClient());
        base_web_wb.setWebChromeClient(webChromeClient);

        // ActivityListWebInterface is built with this activity and is reachable from page scripts
        // as open_action_detail_android.
        base_web_wb.addJavascriptInterface(new ActivityListWebInterface(this), "open_action_detail_android");

    }

    @Override
    protected void initDate() {
        // Depends on initViews having already set url and base_web_wb.
        base_web_wb.loadUrl(url);
    }

    private ValueCallback<Uri> uploadMessage;
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the WebView opens no chooser of its own.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String titleClient) {
            super.onReceivedTitle(view, titleClient);
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            // Keeps the callback from whichever older overload the WebView calls.
            uploadMessage = valueCallback;
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Values 0 to 100 go straight to the bar.
            base_web_pb.setProgress(newProgress);
        }

    };

    protected class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Paired with onPageStarted so the bar shows only while a page is loading.
            base_web_pb.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            base_web_pb.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false lets the WebView load every URL itself; nothing is handed to other
            // apps.
            return false;
        }

        // 网络错误有关
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only these three codes show the network toast; other errors go to super with no
            // message.
            if(errorCode==-8){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }else  if(errorCode==-6){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }else  if(errorCode==-2){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }
        }
    }

}
