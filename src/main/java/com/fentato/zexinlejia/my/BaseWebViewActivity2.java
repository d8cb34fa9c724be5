/*
 * Opens the BaseWebViewActivity3 page under this class's own name and passes the given url through
 * the "url" extra.
 */
package com.fentato.zexinlejia.my;

import android.content.Context;
import android.content.Intent;

//商城网页，页面与BaseWebViewActivity3相同，url为完整地址
public class BaseWebViewActivity2 extends BaseWebViewActivity3 {

    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BaseWebViewActivity2.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
