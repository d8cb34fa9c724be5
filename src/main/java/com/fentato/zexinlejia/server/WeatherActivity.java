/*
 * Displays the current-city weather web page for the stored projectId in a com.tencent.smtt
 * WebView. The chrome client fills a progress bar as the page loads, and WebClient shows that bar
 * at page start and hides it at page finish. Timeout, host lookup and connection errors are
 * reported with a toast.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

public class WeatherActivity extends BaseActivity implements View.OnClickListener {

    private WebView weather_wb;
    private ProgressBar weather_pb;
    private com.tencent.smtt.sdk.WebSettings webSettings;
    private AppCompatImageView weather_back;
    /**
     * Created along with the activity but called only after loadUrl, by which time initViews has
     * assigned weather_pb.
     */
    WebChromeClient wcc = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            weather_pb.setProgress(newProgress);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        weather_back = findViewById(R.id.weather_back);
        weather_back.setOnClickListener(this);
        weather_pb = findViewById(R.id.weather_pb);
        weather_wb = findViewById(R.id.weather_wb);

        webSettings = weather_wb.getSettings();
        //WebView 是否支持 JavaScript 或其他形式的脚本语言
        webSettings.setJavaScriptEnabled(true);
        //WebView 是否使用 DOM 存储 API
        webSettings.setDomStorageEnabled(true);
        //WebView 是否支持访问内容（content）URL
        webSettings.setAllowContentAccess(true);
        //WebView 是否支持读取文件（file）URL
        webSettings.setAllowFileAccess(true);
        //WebView 是否支持从文件（file）URL加载脚本
        webSettings.setAllowFileAccessFromFileURLs(false);
        //WebView 是否支持允许从任何来源（即包括文件 file 类型）URL 访问内容
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Both clients are attached before loadUrl so the first page's start, progress and finish
        // callbacks are all received.
        weather_wb.setWebViewClient(new WebClient());
        weather_wb.setWebChromeClient(wcc);

        // The projectId read from shared preferences is appended as-is as the query value of the
        // weather URL under Constant.BASE_URL.
        String projectId = SPrefUtils.get(getContext(), "projectId");
        weather_wb.loadUrl(Constant.BASE_URL + "web/cityRegion/currentCityWeather?projectId=" + projectId);
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_back:
                finish();
                break;
        }
    }

    protected class WebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView itself load links followed inside the page instead
            // of handing them to another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            weather_pb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            weather_pb.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Timeout, host lookup and connect errors all produce the same message; any other
            // error code shows nothing.
            if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            } else if (errorCode == ERROR_CONNECT) {
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }

        }
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WeatherActivity.class);
        context.startActivity(intent);
    }
}
