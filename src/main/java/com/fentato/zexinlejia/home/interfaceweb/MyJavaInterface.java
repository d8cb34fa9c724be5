/*
 * Bridges a WebView page to the native photo viewer. Page script calls openImage with an image
 * URL, and the position of that URL in the held list opens PhotoViewActivity at that index.
 */
package com.fentato.zexinlejia.home.interfaceweb;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fentato.zexinlejia.home.PhotoViewActivity;

import java.util.ArrayList;

public class MyJavaInterface {

    private Context context;
    private ArrayList<String> imageUrls;

    public MyJavaInterface(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        // Matches by exact string equality. An unknown URL opens nothing, and a URL listed twice
        // starts the viewer once per match.
        for(int i = 0; i < imageUrls.size(); i++){
            if(imageUrls.get(i).equals(img)){
                PhotoViewActivity.startActivity(context, imageUrls, i);
            }
        }

    }

}
