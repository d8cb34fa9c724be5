/*
 * Displays banner content whose form depends on the "type" extra. Type "2" loads id as a URL. Type
 * "1" treats id as HTML: it sets every img to full width, prefixes root-relative sources with
 * Constant.BASE_DOMAIN_NAME and renders the result. WebClient shows the progress bar when a page
 * starts and hides it when it finishes, and webChromeClient feeds it progress. For type "2",
 * webChromeClient also copies the page title into the title bar. initBannerData fetches details by
 * id and dispatches on the server's type, where type "3" with an "sqhdxq_" address opens
 * ActivityDetailActivity.
 */
package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.BannerDetailBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.ActivityDetailActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 轮播图详情
 */

public class BannerDetailTwoActivity extends BaseActivity implements View.OnClickListener {

    private WebView banner_details_two_wb;
    private WebSettings webSettings;
    private String id;
    private String title;
    /**
     * Overwritten in initViews by the extra. It must be non-null from then on, because initViews
     * and onReceivedTitle both call type.equals on it.
     */
    private String type = "0";
    private ValueCallback<Uri> uploadMessage;
    private AppCompatImageView banner_back;
    private AppCompatTextView banner_title;
    /**
     * Holds the last detail object returned to initBannerData's success callback.
     */
    private BannerDetailBean datas;
    private ProgressBar web_pb;


    /**
     * The type value decides how id is read: "2" means id is a full URL, and "1" means id is HTML
     * markup. The title is only shown directly for "1".
     */
    public static void startActivity(Context context, String type, String id, String title) {
        Intent intent = new Intent();
        intent.setClass(context, BannerDetailTwoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_banner_two_detail;
    }

    @Override
    protected void initViews() {
        id = getIntent().getStringExtra("id");
        // A missing "type" extra makes this null and replaces the "0" default.
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        banner_details_two_wb = findViewById(R.id.banner_details_two_wb);
        banner_back = findViewById(R.id.banner_back);
        banner_back.setOnClickListener(this);
        banner_title = findViewById(R.id.banner_title);
        web_pb = findViewById(R.id.web_pb);
        //获取WebView设置
        webSettings = banner_details_two_wb.getSettings();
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
        banner_details_two_wb.setWebViewClient(new WebClient());
        //设置WebChromeClient
        banner_details_two_wb.setWebChromeClient(webChromeClient);

        // Any type other than "1" or "2" loads nothing, so the WebView stays empty.
        if (type.equals("2")) {
            banner_details_two_wb.loadUrl(id);
        } else if (type.equals("1")) {
            // The type "1" screen takes its title from the extra; a type "2" screen gets its title
            // from the page through onReceivedTitle.
            if (!TextUtils.isEmpty(title)) {
                banner_title.setText(title);
            }
            // The raw markup is shown first; the loadDataWithBaseURL call at the end of this
            // branch replaces it with the rewritten document.
            banner_details_two_wb.loadData(id, "text/html", "UTF-8");
            //图片宽度自适应，相对路径补全域名
            Document doc = Jsoup.parse(id);
            Elements elements = doc.select("img");
            // Elements.attr applies to every matched img at once and replaces any style attribute
            // the image already had.
            elements.attr("style", "width:100%;height:auto;display:block");
            for (Element element : elements) {
                String url = element.attr("src");
                if (url.trim().startsWith("/")) {
                    url = Constant.BASE_DOMAIN_NAME + url;
                    element.attr("src", url);
                }
            }
            // With a null base URL, relative links that were not rewritten above are not resolved
            // against the domain. Only the body element is serialized, so anything in the parsed
            // head is left out.
            banner_details_two_wb.loadDataWithBaseURL(null, doc.body().toString(), "text/html", "utf-8", null);
        }

    }


    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Sends the banner id as the only entry of the query map and dispatches on the type field of
     * the response.
     */
    private void initBannerData() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);

        Gson gson = new Gson();
        String res = gson.toJson(map);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), res);
        Call<ZXCustomBean<BannerDetailBean>> call = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBannerDetails(map);
        call.enqueue(new ZXCustomCallback<ZXCustomBean<BannerDetailBean>>() {
            @Override
            protected void success(ZXCustomBean<BannerDetailBean> data) {
                datas = data.getDatas();
                // A null type in the response leaves the WebView untouched.
                if (data.getDatas().getType() != null) {
                    if (data.getDatas().getType().equals("2")) {
                        if (data.getDatas().getJumpAddress() != null) {
                            banner_details_two_wb.loadUrl("http://" + data.getDatas().getJumpAddress());
                        }
                    } else if (data.getDatas().getType().equals("1")) {
                        if (data.getDatas().getContent() != null) {
                            // Same two-step render as the type "1" branch in initViews: raw markup
                            // first, then the version with rewritten images.
                            banner_details_two_wb.loadData(data.getDatas().getContent(), "text/html", "UTF-8");
                            Document doc = Jsoup.parse(data.getDatas().getContent());
                            Elements elements = doc.select("img");
                            elements.attr("style", "width:100%;height:auto;display:block");
                            for (Element element : elements) {
                                String url = element.attr("src");
                                if (url.trim().startsWith("/")) {
                                    url = Constant.BASE_DOMAIN_NAME + url;
                                    element.attr("src", url);
                                }
                            }
                            banner_details_two_wb.loadDataWithBaseURL(null, doc.body().toString(), "text/html", "utf-8", null);
                        }
                    } else if (data.getDatas().getType().equals("3")) {
                        if (data.getDatas().getJumpAddress() != null) {
                            String address = data.getDatas().getJumpAddress();
                            // The address must contain an underscore. Without one, indexOf returns
                            // -1 and substring(0, -1) throws.
                            String s = address.substring(0, address.indexOf("_"));
                            if (s.equals("sqhdxq")) {
                                // Everything after the first underscore becomes the activity id,
                                // so "sqhdxq_42" gives "42" and "sqhdxq_4_2" gives "4_2".
                                String activityid = address.substring(address.indexOf("_") + 1, address.length());
                                ActivityDetailActivity.startActivity(getContext(), activityid);
                            }
                        }
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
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
        // Only the back arrow is registered with this listener, and it closes the screen.
        switch (view.getId()) {
            case R.id.banner_back:
                finish();
                break;
        }
    }

    /**
     * Ties the progress bar to page loading: onPageStarted shows it and onPageFinished hides it.
     * Link clicks stay inside this WebView.
     */
    protected class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            web_pb.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            web_pb.setVisibility(View.VISIBLE);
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
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Host-lookup, timeout and connect failures show the same network toast; any other
            // code shows nothing beyond the default handling.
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
            // Only type "2" screens, which load a remote URL, take their title from the page; type
            // "1" keeps the title from the extra.
            if (type.equals("2")) {
                banner_title.setText(titleClient);
            }
        }

        // This overload and the next two are not part of WebChromeClient's public API, hence no
        // @Override; each only stores the callback in uploadMessage.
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
            // newProgress runs from 0 to 100 and is passed straight to the bar.
            web_pb.setProgress(newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the chooser request is handled here;
            // filePathCallback is not stored by this method.
            return true;
        }

    };


}
