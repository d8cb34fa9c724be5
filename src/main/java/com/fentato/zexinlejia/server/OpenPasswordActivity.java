/*
 * Lists the lock devices of the room whose roomId is stored in preferences and shows each device's
 * open-lock password in a centered dialog. initViews builds the dialog and the list, starts the
 * device request, then calls initDialogView, which must run after the dialog exists because it
 * looks up views inside it. Tapping an item child shows the dialog and asks for that device's
 * password, which is written into the dialog's text. The dialog's save button draws the dialog's
 * group view into a JPEG on a worker thread, publishes it to the gallery, then toasts and closes
 * the page on the UI thread.
 */
package com.fentato.zexinlejia.server;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.GsonBuilder;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZXCustomListBean;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.server.adapter.OpenPasswordAdapter;
import com.fentato.zexinlejia.server.bean.OpenPasswordBean;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.SPrefUtils;
import com.fentato.zexinlejia.utils.ScreenUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 开锁密码页面
 */
public class OpenPasswordActivity extends BaseActivity {
    private View view_empty;//空页面
    /**
     * Created once in initViews and reused for every item tap, so the password text keeps its last
     * value until the next response replaces it.
     */
    private CustomDialog customDialog;
    /**
     * Starts empty and is handed to the adapter at construction; device results are passed to
     * setNewData rather than added here.
     */
    private List<OpenPasswordBean> passwordBeans;
    private OpenPasswordAdapter openPasswordAdapter;
    private RecyclerView open_password_rv;
    private AppCompatImageView open_password_back;
    private ConstraintLayout open_password_dialog_group;
    private AppCompatImageView open_password_delete;
    private AppCompatTextView open_password_save_view;
    /**
     * Set by every password response and cleared on failure, so a failed request does not leave an
     * earlier device's password on screen.
     */
    private AppCompatTextView open_password_number_text;


    /**
     * No extras are passed; the page reads its roomId from preferences instead.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, OpenPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_open_password;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        view_empty = LayoutInflater.from(getContext()).inflate(R.layout.empty_layout, null, false);
        passwordBeans = new ArrayList<>();
        // Screen width minus dpToPx(60) leaves a margin beside the dialog; if dpToPx(60) returned
        // 180 on a 1080-pixel screen, the dialog would be 900 pixels wide.
        int customDialogWidth = ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(60);
        customDialog = new CustomDialog(getContext(),
                customDialogWidth,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                R.layout.activity_open_password_dialog,
                R.style.pop_anim_style,
                Gravity.CENTER,
                0);
        // Back press and taps outside both dismiss the dialog.
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        open_password_back = findViewById(R.id.open_password_back);
        open_password_rv = findViewById(R.id.open_password_rv);
        openPasswordAdapter = new OpenPasswordAdapter(R.layout.open_password_item, passwordBeans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        open_password_rv.setLayoutManager(manager);
        open_password_rv.setAdapter(openPasswordAdapter);
        openPasswordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The dialog opens before the request finishes, so the text view shows the
                // previous value until success or failure overwrites it.
                customDialog.show();
                // i indexes the adapter's data, so the device id comes from the row whose child
                // was tapped.
                initYsbNumberPwd(openPasswordAdapter.getData().get(i).getYsb_device_id());
            }
        });
        open_password_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        // Must follow the dialog's construction above, since every lookup goes through
        // customDialog.findViewById.
        initDialogView();
    }

    /**
     * Posts the JSON body {"ysb_device_id": id}; success puts the toString of the returned datas
     * into the dialog, and failure clears it and toasts the error message.
     */
    private void initYsbNumberPwd(String ysb_device_id) {
        Map<String, String> map = new HashMap<>();
        map.put("ysb_device_id", ysb_device_id);
        String gsonMap = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMap);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryYsbPassword(requestBody).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {
                open_password_number_text.setText(data.getDatas().toString());
            }

            @Override
            protected void failed(String errMsg) {
                open_password_number_text.setText("");
                ToastUtil.instance().show(OpenPasswordActivity.this, errMsg);
            }
        });
    }

    private void initDialogView() {
        // These views belong to the dialog's layout, not the activity's, so they are found through
        // the dialog.
        open_password_dialog_group = customDialog.findViewById(R.id.open_password_dialog_group);
        open_password_delete = customDialog.findViewById(R.id.open_password_delete);
        open_password_save_view = customDialog.findViewById(R.id.open_password_save_view);
        open_password_number_text = customDialog.findViewById(R.id.open_password_number_text);
        open_password_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        open_password_save_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compression and file writing run off the UI thread; savePhotoAlbum posts its
                // toast and finish back through runOnUiThread.
                new Thread(() -> {
                    try {
                        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File file;
                        // The name is the current time in milliseconds followed by "newFile.jpg",
                        // for example 12345newFile.jpg, so repeated saves get distinct names.
                        file = new File(dir, +System.currentTimeMillis() + "newFile.jpg");
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        savePhotoAlbum(createViewBitmap(open_password_dialog_group), file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        });
    }

    @Override
    protected void initDate() {

    }

    /**
     * Asks for the devices of the roomId kept in preferences. A non-empty result replaces the
     * list; an empty one or a failure shows view_empty.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String gsonMap = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gsonMap);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryYsbDeviceList(requestBody).enqueue(new ZXCustomCallback<ZXCustomListBean<OpenPasswordBean>>() {
            @Override
            protected void success(ZXCustomListBean<OpenPasswordBean> data) {
                if (data.getDatas().size() > 0) {
                    openPasswordAdapter.setNewData(data.getDatas());
                } else {
                    openPasswordAdapter.setEmptyView(view_empty);
                }
                openPasswordAdapter.notifyDataSetChanged();
            }

            @Override
            protected void failed(String errMsg) {
                openPasswordAdapter.setEmptyView(view_empty);
                ToastUtil.instance().show(OpenPasswordActivity.this, errMsg);
            }
        });
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    /**
     * Allocates an ARGB_8888 bitmap at the view's current size and draws the view into it, so the
     * view must already be laid out; a zero width or height makes Bitmap.createBitmap throw.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(
                v.getWidth(),
                v.getHeight(),
                // 建一个空的Bitmap
                Bitmap.Config.ARGB_8888);
        // 利用bitmap生成  Canvas in bitmap
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into file. On Android Q and later, it inserts a
     * MediaStore image row under DCIM and copies the file's bytes into it; on older versions it
     * asks the media scanner to index the file where it is. Only when the write and the publish
     * both succeed does it toast and finish the activity.
     */
    private void savePhotoAlbum(Bitmap finalBitmap, File file) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // Closing flushes the buffered JPEG bytes, which must be on disk before the file is
            // read back for the MediaStore copy.
            bos.close();
            // The bitmap is not used after compression, so its pixel memory is released here.
            if (!finalBitmap.isRecycled()) {
                finalBitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns before publishing, so no gallery entry and no success toast
            // appear.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            // The type is taken from the file name, so ".jpg" yields image/jpeg.
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file));
            // The gallery copy goes to DCIM, while the original stays in the app's own Pictures
            // directory.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            ContentResolver resolver = getContentResolver();
            Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri == null) {
                // No row was created, so there is nothing to clean up.
                return;
            }
            try (OutputStream outputStream = resolver.openOutputStream(insertUri);
                 FileInputStream inputStream = new FileInputStream(file)) {
                FileUtils.copy(inputStream, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the inserted row so the gallery is not left with an empty image entry.
                resolver.delete(insertUri, null, null);
                return;
            }
        } else {
            // The scan callback is empty; the success toast follows without waiting for the scan
            // to finish.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, (path, uri) -> {
            });
        }

        // Called from the worker thread, so the toast and finish are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.instance().show(OpenPasswordActivity.this, "保存成功");
                finish();
            }
        });
    }

    /**
     * Looks up the MIME type from the file name's extension in the JDK's file name map, returning
     * null when the extension is unknown.
     */
    public static String getMimeType(File file) {
        return URLConnection.getFileNameMap().getContentTypeFor(file.getName());
    }
}
