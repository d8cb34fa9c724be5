/*
 * Shows a temporary visitor pass QR code in a dialog-sized screen and lets the user save it to the
 * photo gallery. initViews checks the shared-preference flag "projectQRCodeFlag". When it is "1",
 * the code is built locally from the passed Bluetooth device list through initQrCode,
 * showQRcordImg and createQRImage, and the payload is kept in open. Otherwise initAddVisior
 * fetches an image path from the server into mQrcode and Glide shows it. The save button works on
 * a worker thread: a non-empty open means a snapshot of the on-screen group is saved, otherwise
 * the server image is downloaded again, and savePhotoAlbum writes the JPEG and publishes it.
 */
package com.fentato.zexinlejia.home;

import android.content.ContentResolver;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xmt.blue.newblueapi.LeProxy;
import com.xmt.blue.newblueapi.QRCodeUtil;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.base.IBasePresenter;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.bean.BluetoothBean;
import com.fentato.zexinlejia.home.bean.VisitorPassageQrBean;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.DataUtil;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AddVisitorQrCodeActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView mQrCodePreserve;
    private AppCompatImageView mQrCodeDelete;
    private String qrcode;
    private AppCompatImageView add_visitor_qr_code_iv;
    private AppCompatTextView add_visitor_qr_code_tv;
    private ConstraintLayout add_visitor_qr_code_group;
    /**
     * Carries the decoded server image from the decode step to savePhotoAlbum on the worker
     * thread; savePhotoAlbum recycles it, so every save decodes a fresh one.
     */
    private Bitmap bitmap;
    private AppCompatTextView add_visitor_qr_code_limit_tv;

    //工厂门禁
    private ArrayList<BluetoothBean> mBlueList = new ArrayList<>();

    /**
     * Payload of the locally built QR code; a non-empty value also tells onClick to save a
     * snapshot of the view instead of downloading.
     */
    private String open;
    /**
     * Server-relative image path; it is appended to Constant.BASE_DOMAIN_NAME both for display and
     * for the download on save.
     */
    private String mQrcode;
    /**
     * "2" for manual call type, "1" for auto or any other value; set per matching device in
     * initQrCode.
     */
    private String deviceElevatorCallType;

    /**
     * The keys "qrcode" and "blueList" must match what initViews reads; the list travels as a
     * Serializable inside a separate bundle merged into the intent.
     */
    public static void startActivity(Context context, String qrcode,
                                     ArrayList<BluetoothBean> data) {
        Intent intent = new Intent();
        intent.setClass(context, AddVisitorQrCodeActivity.class);
        intent.putExtra("qrcode", qrcode);
        Bundle bundle = new Bundle();
        bundle.putSerializable("blueList", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_add_visitor_qr_code;
    }

    @Override
    protected void initViews() {
        // Sizes the window first, so the dialog-style layout is full width and centred before any
        // content is filled in.
        setDialogWidthOrHeight();
        LeProxy.init(this,"ZWhlJ3p+a2InemN/YWdsY21haA==");
        qrcode = getIntent().getStringExtra("qrcode");
        // getExtras is non-null when the screen is opened through startActivity, because that
        // method always attaches a bundle.
        mBlueList = (ArrayList<BluetoothBean>) getIntent().getExtras().getSerializable("blueList");
        add_visitor_qr_code_limit_tv = findViewById(R.id.add_visitor_qr_code_limit_tv);
        mQrCodePreserve = findViewById(R.id.add_visitor_qr_code_preserve);
        mQrCodePreserve.setOnClickListener(this);
        mQrCodeDelete = findViewById(R.id.add_visitor_qr_code_delete);
        mQrCodeDelete.setOnClickListener(this);
        add_visitor_qr_code_iv = findViewById(R.id.add_visitor_qr_code_iv);
        add_visitor_qr_code_tv = findViewById(R.id.add_visitor_qr_code_tv);
        add_visitor_qr_code_group = findViewById(R.id.add_visitor_qr_code_group);
        // isEmpty is checked before equals, so a missing preference falls through to the server
        // branch instead of comparing a null.
        if (!TextUtils.isEmpty(SPrefUtils.get(getContext(), "projectQRCodeFlag")) && SPrefUtils.get(getContext(), "projectQRCodeFlag").equals("1")) {
            add_visitor_qr_code_limit_tv.setVisibility(View.VISIBLE);
            initQrCode();
        } else {
            add_visitor_qr_code_limit_tv.setVisibility(View.GONE);
            initAddVisior();
        }
    }

    @Override
    protected void initDate() {
        initBuryingPoint();
    }

    //添加访客临时通行二维码埋点
    private void initBuryingPoint() {
        HashMap map = new HashMap();
        map.put("roomId", SPrefUtils.get(MyApplication.getContext(), "roomId"));
        map.put("residentId", SPrefUtils.get(MyApplication.getContext(), "residentId"));
        map.put("clickType", "12");
        map.put("phone", SPrefUtils.get(getContext(), "user_phone"));
        map.put("clientType", "2");
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryBuryingPoint(body).enqueue(new ZXCustomCallback<ZXCustomBean>() {
            @Override
            protected void success(ZXCustomBean data) {

            }

            @Override
            protected void failed(String errMsg) {

            }
        });
    }

    @Override
    protected IBasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    //获取临时二维码
    private void initAddVisior() {
        HashMap map = new HashMap();
        map.put("resident_id", SPrefUtils.get(getContext(), "residentId"));
        map.put("roomId", SPrefUtils.get(getContext(), "roomId"));
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).queryAddVisitorQrRecord(body).enqueue(new ZXCustomCallback<ZXCustomBean<VisitorPassageQrBean>>() {
            @Override
            protected void success(ZXCustomBean<VisitorPassageQrBean> data) {
                if (data.getDatas().getQrCode() != null) {
                    // mQrcode is stored before the lifecycle guard, so a save can still use it
                    // even if display is skipped.
                    mQrcode = data.getDatas().getQrCode();
                    // The response arrives asynchronously; Glide.with throws for a destroyed
                    // activity, so loading stops here if the screen is gone.
                    if (getContext() == null || isDestroyed()) {
                        return;
                    }

                    Glide.with(getContext())
                            .load(Constant.BASE_DOMAIN_NAME + data.getDatas().getQrCode())
                            .placeholder(R.drawable.zexinzanwei)
                            .into(add_visitor_qr_code_iv);
                    if (data.getDatas().getStartTime() != null && data.getDatas().getEndTime() != null) {
                        // Times come as millisecond strings and are divided by 1000 to seconds
                        // before formatting as HH:mm, e.g. "5400000" becomes "5400".
                        add_visitor_qr_code_tv.setText("说明：此通行码在" + DataUtil.timeStamp2DateTwo(Long.valueOf(data.getDatas().getStartTime().trim()) / 1000 + "", "HH:mm") + "至" + DataUtil.timeStamp2DateTwo(Long.valueOf(data.getDatas().getEndTime().trim()) / 1000 + "", "HH:mm") + "间可用2次");
                    }
                }
            }

            @Override
            protected void failed(String errMsg) {
                ToastUtil.instance().show(getContext(), errMsg);
            }
        });
    }

    /**
     * Runs on the save worker thread: it compresses the bitmap to a quality-100 JPEG in the given
     * file and recycles the bitmap. It then publishes the file through MediaStore on Android 10+,
     * or through the media scanner on older versions. Only a run with no early return reaches the
     * success toast and finish.
     */
    private void savePhotoAlbum(Bitmap bmp, File file) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.close();
            // The bitmap is never reused after compression; both save sources create a new one on
            // each click.
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showSaveFailed();
            return;
        }

        // RELATIVE_PATH and the insert-then-copy flow exist only from API 29, so older devices
        // take the scanner branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 高于android 10 的版本, 把文件保存到系统相册 DIRECTORY_DCIM
            ContentValues values = new ContentValues();
            // 设置保存的文件名，和其他属性
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file));
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

            ContentResolver resolver = getContentResolver();
            Uri toInsert = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            final Uri insert = resolver.insert(toInsert, values);
            // A null row means MediaStore refused the insert; the method returns with neither a
            // toast nor finish.
            if (insert == null) {
                return;
            }
            try {
                // 把 file 写入到 insert 表示的uri
                OutputStream stream = resolver.openOutputStream(insert);
                FileInputStream fis = new FileInputStream(file);
                // android.os.FileUtils.copy is itself API 29, which this branch guarantees.
                FileUtils.copy(fis, stream);
                fis.close();
                stream.close();

            } catch (IOException e) {
                e.printStackTrace();
                // Removes the half-written gallery row so a failed copy leaves no empty entry.
                resolver.delete(insert, null, null);
                showSaveFailed();
                return;
            }

        } else {
            // 低于 android 10 版本
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });

        }
        // Toasts must run on the main thread because this method is called from the worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.instance().show(AddVisitorQrCodeActivity.this, "保存二维码成功");
                finish();
            }
        });
    }

    /**
     * Resolves the type from the file extension, so names like "1234newFile.jpg" built in onClick
     * map to a JPEG type.
     */
    public static String getMimeType(File f) {
        return URLConnection.getFileNameMap().getContentTypeFor(f.getName());
    }

    private void showSaveFailed() {
        runOnUiThread(() -> ToastUtil.instance().show(AddVisitorQrCodeActivity.this, "保存二维码失败"));
    }

    /**
     * Draws the view at its current laid-out size; a view with zero width or height makes
     * Bitmap.createBitmap throw.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_visitor_qr_code_delete:
                finish();
                break;

            case R.id.add_visitor_qr_code_preserve:
                // A background thread is needed because getFile does network I/O, which Android
                // rejects on the main thread.
                new Thread(() -> {
                    try {
                        if (TextUtils.isEmpty(open)) {
                            byte[] data = getFile(Constant.BASE_DOMAIN_NAME + mQrcode); //传入图片地址
                            // decodeByteArray returns null for non-image data; compress in
                            // savePhotoAlbum then throws, and the catch below shows the failure
                            // toast.
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//解析成Bitmap对象
                        }
                        // The current millisecond time prefixes the name, so each save gets its
                        // own file, e.g. 1234 gives "1234newFile.jpg".
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "newFile.jpg");

                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        if (!TextUtils.isEmpty(open)) {
                            savePhotoAlbum(createViewBitmap(add_visitor_qr_code_group), file);
                        } else {
                            savePhotoAlbum(bitmap, file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSaveFailed();
                    }
                }).start();

                break;
        }
    }

    /**
     * 下载图片
     */
    private static byte[] getFile(String url) throws IOException {
        //1,获取网路地址
        URL u = new URL(url);
        //2,和uRl建立网络连接
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        //3,设置请求的方式
        connection.setRequestMethod("GET");
        //4,设置超时的时间
        connection.setConnectTimeout(4000);
        //5,获取输入流
        InputStream in = connection.getInputStream();
        //7,读取数据
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 2048-byte chunks until read returns -1, collecting the whole body in memory.
        byte[] buffer = new byte[2048];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        //8,资源释放
        in.close();
        return out.toByteArray();
    }

    //调用工厂门禁临时二维码
    private void initQrCode() {
        try {
            for (int i = 0; i < mBlueList.size(); i++) {
                if (mBlueList.get(i).getDeviceFactory().equals("2")){
                    Log.i("cjmzexinlejia666:",DataUtil.timeStamp2DateTwo("" + System.currentTimeMillis() / 1000, null));
                    Log.i("cjmzexinlejia666:", mBlueList.get(i).getDeviceNumber());
                    Log.i("cjmzexinlejia666:", mBlueList.get(i).getDeviceElevatorCallType());
                    Log.i("cjmzexinlejia666:", mBlueList.get(i).getFloor());
                    // "manual" maps to "2"; "auto" and every other value map to "1".
                    if (mBlueList.get(i).getDeviceElevatorCallType().equals("manual")) {
                        deviceElevatorCallType = "2";
                    } else if (mBlueList.get(i).getDeviceElevatorCallType().equals("auto")) {
                        deviceElevatorCallType = "1";
                    } else {
                        deviceElevatorCallType = "1";
                    }
                    // The first argument is the current time in seconds, formatted by DataUtil
                    // with a null pattern; the rest come from the device entry or are fixed
                    // literals.
                    open = QRCodeUtil.createNewQRcode(DataUtil.timeStamp2DateTwo("" + System.currentTimeMillis() / 1000, null), "60", mBlueList.get(i).getFloor(), deviceElevatorCallType, mBlueList.get(i).getBluetoothPwd(), mBlueList.get(i).getDeviceNumber(), "", "", "", "N", "N");
                    showQRcordImg(open);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the image view from 0 to full size around its centre over 500 ms, sets a 400x400
     * code, and shows the validity window with the room name.
     */
    public void showQRcordImg(String testString) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 创建动画
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animation);
        animationSet.setDuration(500);
        add_visitor_qr_code_iv.startAnimation(animationSet);
        add_visitor_qr_code_iv.setImageBitmap(createQRImage(testString, 400, 400));
        // The end time adds 60*60*1000 = 3,600,000 ms, one hour, to now before dividing to
        // seconds.
        add_visitor_qr_code_tv.setText("说明：此通行码在" + DataUtil.timeStamp2DateTwo("" + System.currentTimeMillis() / 1000, "HH:mm") + "至" + DataUtil.timeStamp2DateTwo("" + (System.currentTimeMillis() + 60 * 60 * 1000) / 1000, "HH:mm") + "间可用" + "\n房间号:" + SPrefUtils.get(getContext(), "roomName"));
    }

    /**
     * @param url          二维码地址
     * @param QR_IMAGE_LEN 二维码边长
     * @return 生成二维码Image bitmap
     */
    private Bitmap createQRImage(String url, final int QR_IMAGE_LEN, final int QR_IMAGE_HEI) {
        try {
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置字符编码
            hst.put(EncodeHintType.MARGIN, 1);//设置二维码边的空度，非负数
            BitMatrix matrix = new QRCodeWriter().encode(url,
                    BarcodeFormat.QR_CODE, QR_IMAGE_LEN, QR_IMAGE_HEI, hst);
            int width = QR_IMAGE_LEN;
            int height = QR_IMAGE_HEI;
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are row-major: in a 400-wide image, x=3, y=2 goes to index
                        // 2*400+3 = 803.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_IMAGE_LEN, 0, 0, QR_IMAGE_LEN, QR_IMAGE_HEI);
            return addLogo(bitmap, BitmapFactory.decodeResource(getResources(), R.mipmap.zexinlejia_icon));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null or zero-sized src gives null; a null or zero-sized logo returns src unchanged.
     * Otherwise a new bitmap holds the code with the logo scaled to a fifth of its width and
     * centred.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        //获取图片的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
        //logo大小为二维码整体大小的1/5
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;

        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas;
        try {

            canvas = new Canvas(bitmap);


            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the centred logo centred: with 400 and 100, the logo
            // is drawn at 150..250, and 0.8 about 200 maps that to 160..240.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);


            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            // Any drawing error yields a null result rather than a partial image.
            bitmap = null;
            e.getStackTrace();
        }


        return bitmap;
    }

    /**
     * Removes the decor padding and sets full width, content height and centre gravity, so the
     * activity looks like a centred dialog.
     */
    private void setDialogWidthOrHeight() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度填满屏幕
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度包裹内容
        layoutParams.gravity = Gravity.CENTER;//设置对话框位置为屏幕中间
        window.setAttributes(layoutParams);

    }
}
