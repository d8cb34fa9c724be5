package com.fentato.zexinlejia.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.NewsDetailBean;
import com.fentato.zexinlejia.home.bean.NewsNoticeBeanOther;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.interfaceweb.MyJavaInterface;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 描述：新闻详情
 */
public class NewsDetailsActivityOther extends BaseActivity implements View.OnClickListener {

    private WebView news_details_wb;
    private AppCompatTextView news_details_title;
    private AppCompatTextView news_details_info;
    private AppCompatTextView news_details_praiseVolume;
    private NewsDetailBean mDataSuccess;
    private String mNumber;
    private int mPraiseVolume;
    private AppCompatImageView news_details_back;
    private NewsNoticeBeanOther.RowsBean rowsBean;
    private AppCompatImageView news_details_liked;
    private String residentId = "";
    private AnimationDrawable animationDrawable;
    private boolean isliked;
    private ArrayList<String> stringList = new ArrayList<>();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDateList();
    }

    private void initDateList() {
        HashMap map = new HashMap();
        map.put("id", "" + rowsBean.getId());
        intRequestNewsDetail(map);
    }

    private void intRequestNewsDetail(HashMap<String, String> idMap) {
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryNewsDetail(idMap)
                .enqueue(new ZXCustomCallback<ZXCustomBean<NewsDetailBean>>() {

                    @Override
                    protected void success(ZXCustomBean<NewsDetailBean> data) {
                        setNewsDetailSuccess(data.getDatas());
                    }

                    @Override
                    protected void failed(String errMsg) {
                        setNewsDetailFail();
                    }
                });
    }

    @Override
    protected void initViews() {
        news_details_liked = findViewById(R.id.news_details_liked);
        news_details_liked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isliked) {
                    Log.i("cjm666", "取消点赞");
                    isliked = false;
                    news_details_liked.setImageResource(R.drawable.animation_list);
                    animationDrawable = (AnimationDrawable) news_details_liked.getDrawable();
                    animationDrawable.stop();
                    initDataLike(0);
                } else {
                    Log.i("cjm666", "点赞");
                    isliked = true;
                    news_details_liked.setImageResource(R.drawable.animation_list);
                    animationDrawable = (AnimationDrawable) news_details_liked.getDrawable();
                    animationDrawable.start();
                    initDataLike(1);
                }
            }
        });


        news_details_back = findViewById(R.id.news_details_back);
        news_details_back.setOnClickListener(this);

        rowsBean = (NewsNoticeBeanOther.RowsBean) getIntent().getSerializableExtra("rowsBean");


        news_details_wb = findViewById(R.id.news_details_wb);
        //设置WebView属性，能够执行Javascript脚本
        news_details_wb.getSettings().setJavaScriptEnabled(true);

        if (rowsBean.getContent() != null && !TextUtils.isEmpty(rowsBean.getContent())) {
            stringList.clear();
            Document doc = Jsoup.parse(rowsBean.getContent());
            removeScriptContent(doc);
            Elements ele = doc.select("img");
            ele.attr("style", "width:100%;height:auto;display:block");
            for (Element element : ele) {
                String src = element.attr("src");
                if (src.trim().startsWith("/")) {
                    src = Constant.BASE_DOMAIN_NAME + src;
                    element.attr("src", src);
                    stringList.add(src);
                } else {
                    stringList.add(src);
                }
            }
            String html = doc.body().toString();
            news_details_wb.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            news_details_wb.addJavascriptInterface(new MyJavaInterface(this, stringList), "imagelistener");
            news_details_wb.setWebViewClient(new MyOtherWebViewClient());
        }

        news_details_title = findViewById(R.id.news_details_title);
        if (!TextUtils.isEmpty(rowsBean.getTitle())) {
            news_details_title.setText(rowsBean.getTitle());
        }
        news_details_info = findViewById(R.id.news_details_info);
        if (rowsBean.getTime() != null && rowsBean.getReadingVolume() != null) {
            news_details_info.setText((System.currentTimeMillis() - rowsBean.getTime()) / 1000 / 60 / 60 + "小时前" + "      " + rowsBean.getReadingVolume() + "阅读");
        }
        news_details_praiseVolume = findViewById(R.id.news_details_praiseVolume);
        if (rowsBean.getPraiseVolume() != null) {
            news_details_praiseVolume.setText(rowsBean.getPraiseVolume() + "点赞");
        }
        initDateList();
    }

    private static void removeScriptContent(Document doc) {
        doc.select("script, iframe, frame, frameset, object, embed, applet, base, meta, link").remove();
        for (Element element : doc.getAllElements()) {
            List<String> remove = new ArrayList<>();
            for (Attribute attribute : element.attributes()) {
                String key = attribute.getKey().toLowerCase(Locale.ROOT);
                String value = attribute.getValue().replaceAll("[\\s\\u0000-\\u001f]", "").toLowerCase(Locale.ROOT);
                boolean dataUrl = value.startsWith("data:") && !("img".equals(element.tagName()) && "src".equals(key));
                if (key.startsWith("on") || value.startsWith("javascript:") || value.startsWith("vbscript:") || dataUrl) {
                    remove.add(attribute.getKey());
                }
            }
            for (String key : remove) {
                element.removeAttr(key);
            }
        }
    }

    private void initDataLike(int isLiked) {
        HashMap map = new HashMap();
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
            residentId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        if (!TextUtils.isEmpty(rowsBean.getId())) {
            map.put("messageId", "" + rowsBean.getId());
        }
        Log.i("cjm666", residentId);
        map.put("type", "" + isLiked);
        map.put("residentId", residentId);
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        map.put("openId", SPrefUtils.get(getContext(), "deviceId"));
        map.put("client_type", "2");
        Log.i("cjm666", "messageId:" + rowsBean.getId() + "---->");
        Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        initMessageLike(body);
    }

    private void initMessageLike(RequestBody body) {
        final boolean liked = isliked;
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
                .queryMessageLike(body)
                .enqueue(new ZXCustomCallback<ZXCustomBean>() {

                    @Override
                    protected void success(ZXCustomBean data) {
                        setMessageLikeSuccess(liked);
                    }

                    @Override
                    public void successTip(String stringTip) {
                        super.successTip(stringTip);
                        setMessageLikeSuccess(liked);
                    }

                    @Override
                    protected void failed(String errMsg) {
                        setMessageLikeFail();
                    }
                });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    public static void startActivity(Context context, NewsNoticeBeanOther.RowsBean bean) {
        Intent intent = new Intent(context, NewsDetailsActivityOther.class);
        intent.putExtra("rowsBean", bean);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_details_back:
                finish();
                break;
        }
    }

    public void setNewsDetailSuccess(NewsDetailBean data) {
        mDataSuccess = data;
        if (mDataSuccess != null) {
            if (mDataSuccess.getPublishDate() != null && mDataSuccess.getReadingVolume() != null) {
                news_details_info.setText(DataUtil.getStandardDate(data.getPublishDate() / 1000 + "") + "      " + mDataSuccess.getReadingVolume() + "阅读");
            }

            if (mDataSuccess.getPraiseVolume() != null) {
                news_details_praiseVolume.setText(mDataSuccess.getPraiseVolume() + "点赞");
            }
        }
        if (mDataSuccess != null && (!TextUtils.isEmpty(mDataSuccess.getPraiseStatus())) && mDataSuccess.getPraiseStatus().equals("0")) {
            isliked = false;
            news_details_liked.setImageResource(R.drawable.zanimg0000);
        } else if (mDataSuccess != null && (!TextUtils.isEmpty(mDataSuccess.getPraiseStatus())) && mDataSuccess.getPraiseStatus().equals("1")) {
            isliked = true;
            news_details_liked.setImageResource(R.drawable.zanimg0023);
        }
    }

    public void setNewsDetailFail() {

    }

    public void setMessageLikeSuccess(boolean liked) {
        mNumber = news_details_praiseVolume.getText().toString().substring(0, news_details_praiseVolume.getText().toString().indexOf("点"));
        EventBus.getDefault().post(new HomeMessageEvent("NewsDetailsActivity"));
        if (liked) {
            mPraiseVolume = Integer.valueOf(mNumber) + 1;
            news_details_praiseVolume.setText(mPraiseVolume + "点赞");
        } else {
            mPraiseVolume = Integer.valueOf(mNumber) - 1;
            news_details_praiseVolume.setText(mPraiseVolume + "点赞");
        }
    }

    public void setMessageLikeFail() {
    }

    public class MyOtherWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);

            // html代码加载完成之后，解析html的所有img标签
            addImageClickListener(view);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);

        }

        private void addImageClickListener(WebView webView) {
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{    objs[i].onclick=function()      " +
                    "{          window.imagelistener.openImage(this.src);      " +
                    "}  }" +
                    "})()");
        }
    }
}
