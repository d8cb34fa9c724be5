/*
 * Bridge whose @JavascriptInterface methods let page script in a BaseWebViewActivity4 close that
 * activity or open an activity detail screen.
 */
package com.fentato.zexinlejia.server.webinterface;

import android.webkit.JavascriptInterface;

import com.fentato.zexinlejia.my.BaseWebViewActivity4;
import com.fentato.zexinlejia.server.ActivityDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListWebInterface {
    private BaseWebViewActivity4 context;

    public ActivityListWebInterface(BaseWebViewActivity4 activity) {
        this.context = activity;
    }

    //关闭页面
    @JavascriptInterface
    public void onFinishApp() {
        context.finish();
    }

    //跳转到活动详情页
    @JavascriptInterface
    public void saveShare(String message) {
        // The message must be JSON with both activityId and type. For
        // {"activityId":"7","type":"1"} the detail screen opens for "7", but if either key is
        // missing getString throws JSONException before startActivity, and the exception is only
        // printed.
        try {
            JSONObject jsonObject = new JSONObject(message);
            String activityId = jsonObject.getString("activityId");
            jsonObject.getString("type");
            ActivityDetailActivity.startActivity(context, activityId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
