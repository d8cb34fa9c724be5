/*
 * Shows one of several guide images at full screen width and lets the user save what is displayed
 * to the photo gallery. The intent's position picks the image. Position 4 takes a bundled
 * drawable, and lower values download from a fixed URL list on a background thread; either bitmap
 * then goes to initLoadUrl, which sizes the view to the screen width at the bitmap's aspect ratio.
 * A long press opens a bottom dialog. Confirming renders the view to a bitmap, writes it as a JPEG
 * in the app's external pictures folder and publishes it to the gallery by MediaStore or a media
 * scan, depending on the Android version. If each step succeeds, a toast is shown and the screen
 * closes.
 */
package com.fentato.zexinlejia.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.utils.MyDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class PhotoViewAppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only positions 0 to 3 index this array; position 4 uses the bundled drawable instead.
     */
    private String[] imgCheck = {Constant.BASE_DOMAIN_NAME + "/PMS-web/wy/images/app_jtcy.png", Constant.BASE_DOMAIN_NAME + "/PMS-web/wy/images/app_bsbxsysc.png", Constant.BASE_DOMAIN_NAME + "/PMS-web/wy/images/app_zntx.png", Constant.BASE_DOMAIN_NAME + "/PMS-web/wy/images/app_bdfc.png"};
    private AppCompatImageView photo_view_app, mBack;
    private Integer position;
    /**
     * Written by the download thread in getBitmap and read in the runnable it posts to the UI
     * thread.
     */
    private Bitmap bm;
    private onBitmapListener onBitmapListener;
    private AppCompatTextView zexinhui_context;
    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }


    public static void startActivity(Context context, Integer position) {
        Intent intent = new Intent();
        intent.setClass(context, PhotoViewAppActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }


    /**
     * 初始化页面
     */
    @Override
    protected void initViews() {
        zexinhui_context=findViewById(R.id.zexinhui_context);
        // Defaults to 0, the first remote image, when no position is passed.
        position = getIntent().getIntExtra("position", 0);
        // Position 4 has its own title; every other position shares the manual title.
        if(position==4){
            zexinhui_context.setText("泽信");
        }else {
            zexinhui_context.setText("使用手册");
        }
        ScreenUtil.getScreenWidthDp(getContext());
        ScreenUtil.getScreenHeightDp(getContext());
        photo_view_app = findViewById(R.id.photo_view_app);
        photo_view_app.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //长按弹出是否保存二维码
                myDialog();
                return true;
            }
        });
        if (imgCheck.length > 0) {
            if (position==4){
                initLoadUrl(BitmapFactory.decodeResource(this.getResources(), R.drawable.zexin_icon_introduce));
            }else {
                // The download runs off the main thread, so initLoadUrl runs later, or never if
                // the download yields nothing.
                getBitmap(imgCheck[position], new onBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        initLoadUrl(bitmap);

                    }
                });
            }

        }
        mBack = findViewById(R.id.photo_view_app_back);
        mBack.setOnClickListener(this);
    }

    private void initLoadUrl(Bitmap bitmap) {
        float bmWidth = bitmap.getWidth();
        float bmHeight = bitmap.getHeight();
        // Height-to-width ratio used later to size the view; for example, a 750x1500 bitmap gives
        // 2.0.
        float bmWHW = bmHeight / bmWidth;
        // For position 4 Glide is skipped, and the bitmap is set only in the layout callback
        // below; isDestroyed keeps Glide from starting on a finished activity.
        if (position!=4){
            if (!isDestroyed()) {
                Glide.with(getContext())
                        .load(bitmap)
                        .into(photo_view_app);
            }
        }
        // Waits for a layout pass so the new size is applied to an attached view, then removes
        // itself so it runs only once.
        photo_view_app.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photo_view_app.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = photo_view_app.getLayoutParams();
                layoutParams.width = ScreenUtil.getScreenWidthPixels(getContext());
                // The height follows the image ratio: on a screen 1080 px wide, a ratio of 2.0
                // gives 2160 px.
                layoutParams.height = (int) (ScreenUtil.getScreenWidthPixels(getContext()) * bmWHW);
                photo_view_app.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo_view_app.setAdjustViewBounds(true);
                photo_view_app.setLayoutParams(layoutParams);
                photo_view_app.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_photo_view_app;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        // Returns 0 when the platform has no status_bar_height resource.
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.photo_view_app_back) {
            finish();
        }
    }

    /**
     * 动态生成窗口，让用户选择是否保存
     */
    private void myDialog() {
        MyDialog mMyDialog = new MyDialog(getContext());
        View mView = mMyDialog.createView(getContext(), R.layout.dialog_layout);

        mMyDialog.setContentView(mView);
        Window dialogWindow = mMyDialog.getWindow();
        // Because the dialog is anchored to the bottom, y lifts it 60 px above the bottom edge;
        // width is 95% and height 30% of ScreenUtil.getScreenWidth(), so a width of 1080 gives
        // 1026 by 324.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams mlp = dialogWindow.getAttributes();
        mlp.width = (int) (ScreenUtil.getScreenWidth() * 0.95);
        mlp.height = (int) (ScreenUtil.getScreenWidth() * 0.3);
        mlp.y = 60;
        dialogWindow.setAttributes(mlp);

        /** 显示对话框 **/
        mMyDialog.show();

        TextView tvQuxiao = mView.findViewById(R.id.tvQuxiao);
        TextView tvQuedingtext = mView.findViewById(R.id.tvQueDing);
        //取消
        tvQuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        tvQuedingtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp prefix keeps each saved file name distinct; the folder is the
                // app's own external pictures directory.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "newFile.jpg");
                // Captures what the view currently draws, at the view's current size, rather than
                // the source bitmap.
                Bitmap bitmap = createViewBitmap(photo_view_app);
                savePhotoAlbum(bitmap, file);
            }
        });
    }

    /**
     * 将View绘制为Bitmap
     */
    public Bitmap createViewBitmap(View v) {

        // The view must already be laid out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    //保存二维码到文件并加入相册
    private void savePhotoAlbum(Bitmap bitmap, File file) {
        //保存图片至某路径
        try {
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            // Writes at quality 100; the bitmap is recycled afterwards because it is used only for
            // this save.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            bufferedOutputStream.close();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            // A write failure ends the method quietly, with no gallery entry and no toast.
            e.printStackTrace();
            return;
        }

        // From Android 10 the file is copied into a new MediaStore entry under DCIM; older
        // versions only have the media scanner index the file where it was written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            // The type comes from the file name's extension through the JDK's FileNameMap.
            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // No entry was created, so the method ends without a toast.
            if (uri == null) {
                return;
            }
            try (OutputStream outputStream = getContentResolver().openOutputStream(uri);
                 FileInputStream fileInputStream = new FileInputStream(file)) {
                // Copies the JPEG bytes into the new gallery entry; the app's own file is kept.
                FileUtils.copy(fileInputStream, outputStream);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            // The scan callback does nothing, so the toast below does not wait for indexing to
            // finish.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()},
                    new String[]{"image/jpeg"}, (path1, uri) -> {
                    });
        }
        // Reached after either branch unless writing or copying failed or MediaStore gave no uri. The screen closes after the
        // toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.instance().show(PhotoViewAppActivity.this, "保存二维码成功");
                finish();
            }
        });

    }

    /**
     * 获取文件的MIME类型
     *
     * @param file 文件
     * @return 文件类型
     */
    public static String getMimeType(File file) {
        // Returns null when the extension is not in the map.
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }

    /**
     * 在子线程中加载网络图片
     */
    private void getBitmap(String url, final onBitmapListener listener) {
        // Reset so that the posted runnable sees only this download's result.
        bm = null;
        try {
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        URL aURL = new URL(url);
                        URLConnection conn = aURL.openConnection();
                        int contentLength=((HttpURLConnection)conn).getContentLength();
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        // A length of zero or less, including -1 when the server sends none, skips
                        // decoding; the listener is then never called and the view stays empty.
                        if(contentLength>0){
                            BufferedInputStream bis = new BufferedInputStream(is,1024);
                            bm = BitmapFactory.decodeStream(bis);
                            bis.close();
                            is.close();
                            // The listener runs on the UI thread, and only while the activity
                            // still exists and the stream decoded to a bitmap.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isDestroyed()){
                                        if (bm !=null){
                                            listener.onBitmap(bm);
                                        }
                                    }

                                }
                            });
                        } else {
                            is.close();
                        }

                    }catch (IOException e){
                        // Network errors only print a stack trace; the view stays empty.
                        e.printStackTrace();
                    }
                }
            });
            thread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for getBitmap; it is called on the UI thread with a non-null bitmap.
     */
    public interface onBitmapListener {
        void onBitmap(Bitmap bitmap);
    }
}
