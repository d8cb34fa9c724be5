/*
 * Shows a web page whose path comes in the "url" extra and is loaded under
 * Constant.BASE_URL_POLICY, with a title for the two known agreement pages. initViews reads the
 * path and sets up the WebView, and initDate then builds the full address and loads it. WebClient
 * shows the progress bar while a page loads and hides it when the page is done. It also turns host
 * lookup, connection and timeout errors into one network-failure toast.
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

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {
    private WebView base_web_wb;
    private AppCompatImageView base_web_back;
    private AppCompatTextView base_web_title;
    private String url;
    private WebSettings webSettings;
    private ProgressBar base_web_pb;
    /**
     * Holds the callback given to the legacy openFileChooser overloads.
     */
    private ValueCallback<Uri> uploadMessage;

    /**
     * The path given here is relative; the base address is added only when the page is loaded.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BaseWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_base_webview;
    }


    @Override
    protected void initViews() {
        url = getIntent().getStringExtra("url");
        base_web_wb = findViewById(R.id.base_web_wb);
        base_web_back = findViewById(R.id.base_web_back);
        base_web_back.setOnClickListener(this);
        base_web_title = findViewById(R.id.base_web_title);
        base_web_pb = findViewById(R.id.base_web_pb);
        webSettings = base_web_wb.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDomStorageEnabled(true);

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs may not read other files or reach
        // other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        /**
         * 加载中
         */
        base_web_wb.setWebViewClient(new WebClient());
        base_web_wb.setWebChromeClient(webChromeClient);
        // Only these two exact paths set a title; any other path keeps the title from the layout.
        if (url.equals("/wy/appAgreement/app_service_agreement.html")) {
            base_web_title.setText("服务条款");
        }else if (url.equals("/wy/appAgreement/app_privacy_policy.html")) {
            base_web_title.setText("隐私条款");
        }
    }

    @Override
    protected void initDate() {
        // The full address is the base string followed directly by the path, with no separator
        // added.
        base_web_wb.loadUrl(Constant.BASE_URL_POLICY + url);
    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_web_back:
                finish();
                break;
        }
    }

    /**
     * 监听相关信息
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Older WebView file-chooser entry points, not overrides of the public API; each one keeps
        // the callback in uploadMessage.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            uploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            uploadMessage = uploadMsg;
        }

        //载入进度
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress runs from 0 to 100 and sets the bar directly.
            base_web_pb.setProgress(newProgress);

        }

        //网页内选择文件上传执行
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this client has taken the file-chooser
            // request.
            return true;
        }
    };


    protected class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden when the page finishes and shown again when the next page starts, so each
            // navigation shows its own progress.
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
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                    //Failed to connect to the remote server
                    //检查手机是否联网
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
                case WebViewClient.ERROR_CONNECT:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    //检查手机是否联网
                    break;
                case WebViewClient.ERROR_TIMEOUT:
                    //The server's host name could not be resolved
                    //检查下面的ip或者域名是否正确
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
            }
        }
    }
}
