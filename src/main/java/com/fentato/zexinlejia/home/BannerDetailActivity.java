/*
 * Shows one banner's detail page in a WebView. startActivity passes an "id" extra, and initViews
 * reads it back. initViews then configures the WebView settings and attaches both clients before
 * calling initBannerData. initBannerData queries the banner details with that id and hands the
 * returned content string to loadUrl. While pages load, host-lookup, timeout and connect errors
 * each raise the same network toast.
 */
package com.fentato.zexinlejia.home;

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

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.BannerDetailBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * 轮播图详情
 */

public class BannerDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled only from initBannerData's success callback, so it stays blank until the request
     * returns.
     */
    private WebView banner_details_wb;
    private WebSettings webSettings;
    /**
     * Banner id taken from the "id" extra; it is the single parameter of the detail request.
     */
    private String id;
    /**
     * Receives whatever callback the openFileChooser overloads of webChromeClient are given.
     */
    private ValueCallback<Uri> uploadMessage;


    /**
     * The id travels as the "id" extra, which initViews reads back into the id field.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, BannerDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_banner_detail;
    }

    @Override
    protected void initViews() {
        // The id is read from the intent before any request is built, because initBannerData puts
        // it into the query map.
        id = getIntent().getStringExtra("id");
        banner_details_wb = findViewById(R.id.banner_details_wb);
        id = getIntent().getStringExtra("id");
        //获取WebView设置
        webSettings = banner_details_wb.getSettings();
        //JavaScript是否启用
        webSettings.setJavaScriptEnabled(true);
        //是否启用DOM存储API
        webSettings.setDomStorageEnabled(true);
        //是否允许WebView使用ContentProvider（内容提供者）
        webSettings.setAllowContentAccess(true);
        //是否开启WebView访问文件数据
        webSettings.setAllowFileAccess(true);
        //是否允许WebView在File URL环境下对任意源访问跨域
        webSettings.setAllowFileAccessFromFileURLs(false);
        //是否允许WebView在File URL环境下对任意源（来自网络和本地文件的源）访问跨域
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //设置WebViewClient
        banner_details_wb.setWebViewClient(new WebClient());
        //设置WebChromeClient
        banner_details_wb.setWebChromeClient(webChromeClient);
        // The request is issued last, after both clients are attached, so page events of the
        // loaded URL reach WebClient and webChromeClient.
        initBannerData();
    }


    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    private void initBannerData() {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        // The query map holds one entry, "id"; if the extra was absent, the entry's value is null.
        Call<ZXCustomBean<BannerDetailBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBannerDetails(map);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<BannerDetailBean>>() {
            @Override
            protected void success(ZXCustomBean<BannerDetailBean> data) {
                // The content field is passed to loadUrl, so it is treated as an address rather
                // than as HTML markup.
                banner_details_wb.loadUrl(data.getDatas().getContent());
            }

            @Override
            protected void failed(String errMsg) {
                // errMsg is whatever ZXCustomCallback reports for the failed request, shown as a
                // toast.
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initDate() {

    }
    @Override
    public void onClick(View view) {

    }

    /**
     * Apart from error handling and keeping navigation in place, each callback only defers to
     * WebViewClient's default behaviour.
     */
    protected class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
        }

        /**
         * Returning false lets this WebView load the clicked link itself instead of handing it to
         * another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only these three error codes give feedback; any other code passes silently after the
            // default handling.
            switch (errorCode) {
                case WebViewClient.ERROR_HOST_LOOKUP:
                case WebViewClient.ERROR_TIMEOUT:
                    //域名解析失败或连接超时的时候
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
                case WebViewClient.ERROR_CONNECT:
                    ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
                    break;
            }
        }

    }

    //WebChromeClient
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String titleClient) {
            super.onReceivedTitle(view, titleClient);
        }

        // These overloads carry no @Override because WebChromeClient's public API does not declare
        // them; each one only stores the given callback in uploadMessage.
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            //表示选择文件后的回调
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

        }

        // Returning true tells the WebView that the chooser request is handled here;
        // filePathCallback is not stored by this method.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return true;
        }

    };


}
