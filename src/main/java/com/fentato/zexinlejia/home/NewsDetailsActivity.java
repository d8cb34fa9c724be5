/*
 * Shows one news item passed in as a serialized row. Its HTML is cleaned with jsoup, root-relative
 * image sources are made absolute, and the result is loaded into a WebView whose images call a
 * Java bridge holding the collected URLs. Title, age, reads and likes come first from the row. A
 * detail request by id then overwrites the info and like count and sets the like state. Tapping
 * the like icon flips isliked, animates, sends a like or unlike, and on success adjusts the shown
 * count by one and posts an event for other screens.
 */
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
import com.fentato.zexinlejia.home.bean.NewsNoticeBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

import retrofit2.Call;

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView news_details_back;

    private WebView news_details_wb;

    private NewsNoticeBean.RowsBean rowsBean;
    private AppCompatTextView news_details_title;

    /**
     * Current like state. It is set from the server's praiseStatus, flipped on every tap, and
     * captured per request by initMessageLike.
     */
    private boolean isliked;
    private AppCompatTextView news_details_info;
    private AppCompatTextView news_details_praiseVolume;
    private AppCompatImageView news_details_liked;
    /**
     * Holds the last detail response, which may be null.
     */
    private NewsDetailBean mDataSuccess;
    /**
     * Number part of the like label, parsed in setMessageLikeSuccess.
     */
    private String mNumber;
    private int mPraiseVolume;
    /**
     * Starts empty and is replaced only when the "id" preference holds a value.
     */
    private String residentId="";

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_news_details;
    }

    /**
     * Reassigned on every tap from the icon's drawable after animation_list is set, so it always
     * refers to the current animation.
     */
    private AnimationDrawable animationDrawable;
    /**
     * The row travels as a Serializable extra under "rowsBean" and is read back in initViews,
     * which dereferences it without a null check.
     */
    public static void startActivity(Context context, NewsNoticeBean.RowsBean rowsBean) {
        Intent intent = new Intent(context, NewsDetailsActivity.class);
        intent.putExtra("rowsBean", rowsBean);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        news_details_liked = findViewById(R.id.news_details_liked);
        news_details_liked.setOnClickListener(new View.OnClickListener(
        ) {
            @Override
            public void onClick(View v) {

                // isliked is flipped before the request. initMessageLike reads it to decide
                // whether to add or subtract one, so keep this order.
                if (isliked) {
                    Log.i("likelog", "取消点赞");
                    isliked = false;
                    // Both branches install the same animation list. Unlike stops it and sends
                    // type 0, and like starts it and sends type 1.
                    news_details_liked.setImageResource(R.drawable.animation_list);
                    animationDrawable = (AnimationDrawable) news_details_liked.getDrawable();
                    animationDrawable.stop();
                    initDataLike(0);

                }else {
                    Log.i("likelog", "点赞");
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
        rowsBean = (NewsNoticeBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        news_details_wb = findViewById(R.id.news_details_wb);
        news_details_wb.getSettings().setJavaScriptEnabled(true);
        // The HTML is processed only for non-empty content. Otherwise no page, bridge or client is
        // set up.
        if (rowsBean.getContent() != null && !TextUtils.isEmpty(rowsBean.getContent())) {
            // Clears URLs from an earlier run so the bridge's list matches only this page's
            // images.
            if (stringList.size() != 0) {
                stringList.clear();
            }
            // Uses the relaxed whitelist plus style on every tag. The base URI together with
            // preserveRelativeLinks lets relative sources such as "/a.png" pass through unchanged,
            // so the loop below can prefix them.
            String content = Jsoup.clean(rowsBean.getContent(), Constant.BASE_DOMAIN_NAME,
                    Whitelist.relaxed().addAttributes(":all", "style").preserveRelativeLinks(true));
            news_details_wb.loadData(content, "text/html", "UTF-8");
            Document doc = Jsoup.parse(content);
            Elements imgs = doc.select("img");
            // Gives every image full width and auto height so it scales to the WebView's width.
            imgs.attr("style", "width:100%;height:auto;display:block");
            for (Element element : imgs) {
                String src = element.attr("src");
                // Root-relative sources are prefixed, so "/upload/a.jpg" becomes BASE_DOMAIN_NAME
                // + "/upload/a.jpg". Other sources are kept as they are. The list follows document
                // order.
                if(src.trim().startsWith("/")){
                    String newurl= Constant.BASE_DOMAIN_NAME+src;
                    element.attr("src",newurl);
                    stringList.add(newurl);
                }else{
                    stringList.add(src);
                }
            }
            // Loads only the rewritten body with a null base URL, so image sources rely on the
            // absolute URLs produced above.
            news_details_wb.loadDataWithBaseURL(null, doc.body().toString(), "text/html", "utf-8", null);
            // The name "imagelistener" must match window.imagelistener in the script that
            // addImageClickListener injects.
            news_details_wb.addJavascriptInterface(new MyJavaInterface(this, stringList), "imagelistener");
            news_details_wb.setWebViewClient(new MyWebViewClient());


        }
        news_details_title = findViewById(R.id.news_details_title);
        if (!TextUtils.isEmpty(rowsBean.getTitle())) {
            news_details_title.setText(rowsBean.getTitle());
        }
        news_details_info = findViewById(R.id.news_details_info);

        if(rowsBean.getTime()!=null&&rowsBean.getReadingVolume()!=null){
            // Age in whole hours by integer division. For example, a difference of 7,200,000 ms
            // gives 7,200,000/1000/60/60 = 2, and anything under an hour shows 0.
            news_details_info.setText((System.currentTimeMillis()-rowsBean.getTime())/1000/60/60 + "小时前" + "      " + rowsBean.getReadingVolume() + "阅读");}
        news_details_praiseVolume = findViewById(R.id.news_details_praiseVolume);
        if(rowsBean.getPraiseVolume()!=null){
        // These row values are provisional, because setNewsDetailSuccess overwrites the info and
        // like count when the detail arrives.
        news_details_praiseVolume.setText(rowsBean.getPraiseVolume() + "点赞");}

        initDateList();


    }

    /**
     * Re-requests the detail using the rowsBean read in initViews, since the new intent's extras
     * are not read here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initDateList();
    }

    /**
     * The detail query carries only the row id, converted to a string.
     */
    private void initDateList() {
        HashMap<String,String> hashMap=new HashMap<String,String>();
        hashMap.put("id",""+rowsBean.getId());
        intRequestNewsDetail(hashMap);
    }

    private void intRequestNewsDetail(HashMap<String, String> hashMap) {
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        // This endpoint takes the parameter map directly rather than a JSON body like the like
        // request.
        Call<ZXCustomBean<NewsDetailBean>> newsDetailCall = zeXinLeJiaInterface.queryNewsDetail(hashMap);
        newsDetailCall.enqueue(new ZXCustomCallback<ZXCustomBean<NewsDetailBean>>() {
            @Override
            protected void success(ZXCustomBean<NewsDetailBean> data) {
                // getDatas() may be null, which setNewsDetailSuccess handles by leaving the row
                // values shown.
                setNewsDetailSuccess(data.getDatas());
            }

            @Override
            protected void failed(String errMsg) {
                setNewsDetailFail();
            }
        });
    }

    @Override
    protected void initDate() {

    }

    private ArrayList<String> stringList = new ArrayList<String>();

    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_details_back) {
            finish();
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is switched on again at the start and the finish of every page load
            // handled by this client.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            //添加js点击图片的监听。或js的其它操作
            addImageClickListener(view);
        }

        //webView开始加载页面时回调
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        //添加js点击图片的监听。或js的其它操作
        private void addImageClickListener(WebView webView) {
            // The javascript: URL runs in the loaded page. It sets an onclick on every img that
            // passes the image's resolved src to the bridge's openImage. This runs after each
            // finished load, so handlers exist only once the page is done.
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByTagName(\"img\"); " +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "    objs[i].onclick=function() " +
                    "     { " +
                    "         window.imagelistener.openImage(this.src); " + //通过js代码找到标签为img的代码块，设置点击的监听方法与本地的openImage方法进行连接
                    "     }  " +
                    "}" +
                    "})()");
        }

    }

    public void setNewsDetailFail() {
    }

    public void setNewsDetailSuccess(NewsDetailBean dataSuccess) {
        mDataSuccess = dataSuccess;
        if (dataSuccess != null) {
            if(dataSuccess.getPublishDate()!=null&&dataSuccess.getReadingVolume()!=null){
            // Publish date milliseconds are divided by 1000 and cast to long before formatting.
            // For example, 5,000,123 becomes "5000".
            news_details_info.setText(DataUtil.getStandardDate(String.valueOf((long) (dataSuccess.getPublishDate()/1000))) + "      " + dataSuccess.getReadingVolume() + "阅读");}
            if(dataSuccess.getPraiseVolume()!=null){
            news_details_praiseVolume.setText(dataSuccess.getPraiseVolume() + "点赞");}
        }
        // A praiseStatus of "0" sets not-liked with zanimg0000, and "1" sets liked with
        // zanimg0023. An empty or other value leaves isliked and the icon unchanged.
        if (dataSuccess != null && !TextUtils.isEmpty(dataSuccess.getPraiseStatus()) && dataSuccess.getPraiseStatus().equals("0")) {
            isliked = false;
            news_details_liked.setImageResource(R.drawable.zanimg0000);
        } else if(dataSuccess != null && !TextUtils.isEmpty(dataSuccess.getPraiseStatus()) && dataSuccess.getPraiseStatus().equals("1")){
            isliked = true;
            news_details_liked.setImageResource(R.drawable.zanimg0023);
        }
    }



    /**
     * type is 1 for like and 0 for unlike, per the click handler.
     */
    private void initDataLike(int type) {
        HashMap<String, String> map= new HashMap<>();
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "id"))) {
             // The resident id is stored as URL-safe Base64 under "id" and decoded here. If that
             // preference is empty, the earlier value, initially "", is sent.
             residentId = new String(Base64.decode(SPrefUtils.get(getContext(), "id"), Base64.URL_SAFE));
        }
        // messageId is added only for a non-empty row id.
        if (!TextUtils.isEmpty(rowsBean.getId())) {
            map.put("messageId", "" + rowsBean.getId());
        }
        Log.i("likelog", residentId);
        map.put("type", "" + type);
        map.put("residentId", residentId);
        map.put("userId", SPrefUtils.get(getContext(), "userId"));
        map.put("openId", SPrefUtils.get(getContext(), "deviceId"));
        map.put("client_type", "2");
        Log.i("likelog", "messageId:"+rowsBean.getId()+"---->");
        String json = new Gson().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        initMessageLike(requestBody);
    }

    private void initMessageLike(RequestBody requestBody) {
        ZeXinLeJiaInterface zeXinLeJiaInterface = RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class);
        Call<ZXCustomBean> messageLike = zeXinLeJiaInterface.queryMessageLike(requestBody);
        // Captures the state at send time, so a second tap before the response arrives cannot
        // change how this response adjusts the count.
        final boolean liked = isliked;
        messageLike.enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

                setMessageLikeSuccess(liked);
            }

            @Override
            public void successTip(String stringTip) {
                super.successTip(stringTip);
                // A response delivered through successTip updates the count exactly as success
                // does.
                setMessageLikeSuccess(liked);
            }

            @Override
            protected void failed(String errMsg) {
                // On failure the count text is left unchanged.
                setMessageLikeFail(  );
            }
        });
    }
    public void setMessageLikeFail() {

    }

    public void setMessageLikeSuccess(boolean liked) {
        // The number is read back from the label. For example, "12点赞" has "点" at index 2, so
        // substring(0, 2) gives "12". The label therefore has to keep the form number followed by
        // "点赞".
        mNumber = news_details_praiseVolume.getText().toString().substring(0, news_details_praiseVolume.getText().toString().indexOf("点"));
        // The event is posted before the count changes and carries this screen's name for
        // subscribers to match.
        EventBus.getDefault().post(new HomeMessageEvent("NewsDetailsActivity"));
        if (liked) {
            // With liked true, "12" becomes 13. An unlike would give 11
            // instead.
            mPraiseVolume= Integer.valueOf(mNumber).intValue();
                    mPraiseVolume++;
            news_details_praiseVolume.setText(mPraiseVolume + "点赞");
        } else {
            mPraiseVolume=  Integer.valueOf(mNumber).intValue();
            mPraiseVolume--;
            news_details_praiseVolume.setText(mPraiseVolume + "点赞");
        }

    }
}
