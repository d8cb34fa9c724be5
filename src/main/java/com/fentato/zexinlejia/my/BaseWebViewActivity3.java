/*
 * Shows the page whose address arrives in the launching Intent in a WebView. JavaScript and DOM
 * storage are on, a progress bar follows loading, and page scripts get a bridge object. When the
 * page navigates to a URL containing "pdf", a runtime permission is requested. Once it is granted,
 * the file is downloaded into the app's external pictures folder, each page is rendered to a
 * Bitmap with PdfRenderer, and the bitmaps are written as JPEG files and added to the media store.
 * Links that are not http or https go to other apps through ACTION_VIEW. initViews must run before
 * initDate, which loads url into the WebView set up there.
 */
package com.fentato.zexinlejia.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.utils.DownloadUtilNew;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseWebViewActivity3 extends BaseActivity implements View.OnClickListener {

    private WebView base_web_wb;
    private ProgressBar base_web_pb;
    private String url;
    private WebSettings webSettings;

    /**
     * Stores the page address under the "url" extra, the same key initViews reads back.
     */
    public static void startActivity(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, BaseWebViewActivity3.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_base_webview3;
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once instead of stepping back through the WebView's page history.
        finish();
    }

    @Override
    protected BasePresenter setPresenter() {
        // Returns an empty anonymous presenter, so the screen carries no presenter logic of its
        // own.
        return new BasePresenter() {
        };
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        // url stays null if the launching Intent has no "url" extra.
        url = getIntent().getStringExtra("url");
        base_web_wb = findViewById(R.id.base_web_wb3);
        base_web_pb = findViewById(R.id.base_web_pb3);

        webSettings = base_web_wb.getSettings();
        // JavaScript is needed for the bridge added below; file and content access stay on for the
        // WebView, while pages loaded from file URLs may not read other files or other origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        base_web_wb.setWebViewClient(new WebClient());
        base_web_wb.setWebChromeClient(webChromeClient);
        // Exposes MyJavascriptInterface to page scripts as the global object vote_url_wb_android.
        base_web_wb.addJavascriptInterface(new MyJavascriptInterface(this), "vote_url_wb_android");

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initDate() {
        // Depends on initViews having already set url and base_web_wb.
        base_web_wb.loadUrl(url);
    }

    /**
     * Holds the callback passed by whichever openFileChooser overload the WebView last called.
     */
    private ValueCallback<Uri> uploadMessage;
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the chooser request is taken here, so it opens no
            // chooser of its own.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String titleClient) {
            super.onReceivedTitle(view, titleClient);
        }

        // 旧版 WebView 的文件选择回调
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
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
            // Progress arrives in the range 0 to 100 and is written straight to the bar.
            base_web_pb.setProgress(newProgress);
        }

    };

    protected class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden when loading ends and shown again in onPageStarted, so the bar is visible
            // only while a page loads.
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
            // Any URL with "pdf" anywhere in it starts the permission request and download; the
            // scheme check below still runs, so an http or https PDF link is also loaded by the
            // WebView because the method then returns false.
            if (s.contains("pdf")) {
                applyPermission(s);
            }

            // Schemes other than http and https, such as tel: or mailto:, are handed to whatever
            // app handles ACTION_VIEW; if none does, the exception is logged and the URL is still
            // consumed by returning true.
            if (!s.startsWith("http:") && !s.startsWith("https:")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                    startActivity(intent);
                } catch (Exception e) {
                    // 防止没有安装的情况
                    Log.e("jjjjjjjjjj", " Exception is ==== >>> " + e);
                }
                // 拦截 URL 地址了
                return true;
            } else {
                return false;
            }
        }

        // 网络错误有关
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only these three error codes raise the network toast; any other code goes to super
            // and shows nothing.
            if(errorCode==-8){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }else  if(errorCode==-6){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }else  if(errorCode==-2){
                ToastUtil.instance().show(getContext(), "网络连接失败，请检查你的网络设置");
            }
        }
    }

    /**
     * 下载文件
     */
    private void downFile(String fileName,String fileUrl) {
        // fileName arrives without an extension; ".pdf" is appended both in this log line and in
        // the name passed to the download.
        Log.d("info", "存储的文件名是==" + fileName + ".pdf");

        // The PDF is written into the app-specific external pictures directory, and the listener
        // below carries on with the conversion once the download ends.
        DownloadUtilNew.get().download(fileUrl, getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".pdf", new DownloadUtilNew.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                Log.v("info", "下载成功,文件已存入手机内部存储设备根目录下NBFile文件夾中");
                //下载完成，可以进行读取PDF文件，并将PDF文件转换为Bitmap保存到手机相册的操作
                ArrayList<Bitmap> arrayList = pdfToBitmap(file);
                // An empty list means rendering threw or the device is below API 21, so no image
                // is written.
                if (arrayList.isEmpty()) {
                    showToastOnUi("保存到相册失败!");
                    return;
                }
                //将arrayList里的图片保存到手机图库
                saveImageToGallery(getContext(), arrayList);
            }

            @Override
            public void onDownloading(int progress) {
                Log.v("info", "下载進度" + progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Posting through runOnUiThread shows the toast on the main thread whichever
                // thread calls the listener.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.instance().show(getContext(), "下载失败，请重试");
                    }
                });

                Log.d("info", "下载失败了 " + e.toString());
            }
        });
    }

    private void applyPermission(String s) {
        // Requests READ_PHONE_STATE through PermissionX; a denial first shows the reason dialog,
        // and a denial the app can no longer ask about offers the settings dialog instead.
        PermissionX.init(this).permissions(Manifest.permission.READ_PHONE_STATE).onExplainRequestReason(new ExplainReasonCallback() {
            @Override
            public void onExplainReason(ExplainScope explainScope, List<String> deniedList) {
                explainScope.showRequestReasonDialog(deniedList, "即将申请的权限是程序必须依赖的权限", "同意");
            }
        }).onForwardToSettings(new ForwardToSettingsCallback() {
            @Override
            public void onForwardToSettings(ForwardScope forwardScope, List<String> deniedList) {
                forwardScope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "我已明白");
            }
        }).request(new RequestCallback() {
            @Override
            public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                if (allGranted) {
                    // Names the download by the current time in milliseconds plus "nb", so a time
                    // of 12345 gives 12345nb, saved as 12345nb.pdf.
                    String fileName = System.currentTimeMillis() + "nb";
                    downFile(fileName, s);
                } else {
                    // The names of the denied permissions are appended to the toast text.
                    ToastUtil.instance().show(getContext(), "您拒绝了如下权限" + deniedList);
                }
            }
        });
    }

    /**
     * Renders each page into a white-filled ARGB_8888 bitmap and returns them in page order; any
     * exception clears the list so the caller gets an empty result rather than a partial one, and
     * below API 21 nothing is rendered.
     */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile) {
        ArrayList<Bitmap> bitmapArray = new ArrayList<>();
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                fd = ParcelFileDescriptor.open(pdfFile,
                                ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fd);
                int pageCount = renderer.getPageCount();
                Log.e("test_sign", "图片de 张数： " + pageCount);
                for (int i = 0; i < pageCount; i++) {
                    page = renderer.openPage(i);
                    // Page sizes are in points, 72 to the inch, and densityDpi / 72 is integer
                    // division: at 480 dpi the factor is 6, so a 595-point page becomes 3570
                    // pixels wide. At 440 dpi the factor is also 6. Below 72 dpi it is 0, so
                    // createBitmap throws and the catch clears the list.
                    int width = getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
                    int height = getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    page.render(bitmap,
                            new Rect(0, 0, width, height),
                            null,
                            PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmapArray.add(bitmap);
                    // Only one page may be open at a time, so each is closed before the next
                    // openPage; setting it to null keeps the finally block from closing it twice.
                    page.close();
                    page = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bitmapArray.clear();
        } finally {
            if (page != null) {
                page.close();
            }
            // Closing the renderer also closes the descriptor it was given, so fd is closed
            // directly only when the renderer was never created.
            if (renderer != null) {
                renderer.close();
            } else if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmapArray;
    }

    /**
     * Writes each bitmap as a quality-100 JPEG into the app's external pictures directory, then
     * inserts that file into MediaStore so it shows up in the gallery.
     */
    private void saveImageToGallery(Context context, ArrayList<Bitmap> arrayList) {
        File imagesDirPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File dir = new File(imagesDirPath.getPath());
        //将bitmap保存成为图片
        for (int i = 0; i < arrayList.size(); i++) {

            if (!dir.exists()) {
                dir.mkdir();
            }
            // Each page gets a millisecond timestamp name, e.g. 12345.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            File localFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            Log.e("test_sign", "图片全路径localFile = " + localFile);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(localFile);
                (arrayList.get(i)).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                showToastOnUi("保存到相册失败!");
                e.printStackTrace();
            } catch (IOException e) {
                showToastOnUi("保存到相册失败!");
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        // The bitmap is recycled only when the stream was opened; insertImage
                        // below reads the JPEG back from disk, not the recycled bitmap.
                        fos.close();
                        (arrayList.get(i)).recycle();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // Copies the written JPEG into the media store, using fileName as its title.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), localFile.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                showToastOnUi("保存到相册失败!");
                e.printStackTrace();
            }
        }

        // Shown once after the loop; a page that failed has already raised its own failure toast.
        showToastOnUi("已保存到手机相册!");
        //保存图片后，更新到图库中
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dir.getPath()))));

    }

    /**
     * Lets code on any thread show a toast by posting it to the main thread.
     */
    private void showToastOnUi(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.instance().show(getContext(), msg);
            }
        });
    }
}
