/*
 * Submits a complaint as a JSON body plus optional image parts. User and location values read from
 * SPrefUtils are merged with the caller's type and trimmed text, then serialized with Gson. Each
 * selected media path is read fully into memory and attached as an imageFileList part. The parts
 * list is a field reused across calls and cleared at the start of each. The outcome reaches the
 * caller through onComplaintClickListener, which also gets a failure when any file cannot be read.
 */
package com.fentato.zexinlejia.home.model;

import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.base.BaseModel;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.home.contract.ComplaintContract;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZXCustomBean;
import com.fentato.zexinlejia.net.ZXCustomCallback;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

public class ComplaintModel extends BaseModel implements ComplaintContract.Model {

    /**
     * Reused by every call on this instance and emptied at the start of each, so parts from a
     * previous submission are not resent.
     */
    private List<MultipartBody.Part> partList = new ArrayList<>();

    //添加投诉
    @Override
    public void addComplaintModel(List<LocalMedia> partsList, String eventReportContent, int type, onComplaintClickListener complaintClickListener) {

        partList.clear();


        // Values read from SPrefUtils go in as Strings; complainType stays numeric in the JSON.
        HashMap<String,Object> map = new HashMap<>();
        map.put("complainType",type);
        map.put("complainInitiator",SPrefUtils.get(MyApplication.getContext(),"userName"));
        map.put("complainPhone",SPrefUtils.get(MyApplication.getContext(),"user_phone"));
        // trim() throws NullPointerException on null text, so callers must pass a non-null string.
        // Surrounding whitespace is dropped; for example, "  leak " becomes "leak".
        map.put("complainContent",eventReportContent.trim());
        map.put("projectId",SPrefUtils.get(MyApplication.getContext(),"projectId"));
        map.put("buildId",SPrefUtils.get(MyApplication.getContext(),"buildId"));
        map.put("roomId",SPrefUtils.get(MyApplication.getContext(),"roomId"));

        String jsonStr = new Gson().toJson(map);

        // The whole map becomes one JSON RequestBody, sent as the first argument of
        // addComplaintTest in both branches below.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // With no media, the else branch sends the same JSON with null in place of the part list.
        // With media, every file must be read before anything is sent.
        if (partsList.size()>0){

            for (int i = 0; i < partsList.size(); i++) {

                // If opening or reading the file throws IOException, the failure is reported
                // and nothing is sent.
                byte[] array = new byte[0];
                InputStream stream = null;
                try {
                    //判断系统版本
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Android 10 (API 29), the picker path is parsed as a URI and read
                        // through the ContentResolver. Below that, it is opened as a plain file
                        // path.
                        stream = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(partsList.get(i).getPath()));//android 10以上方式
                    } else {
                        stream = new FileInputStream(partsList.get(i).getPath());//老版本
                    }
                    // Reads the whole file into one array, so each image's full size is held in
                    // memory until the request is built.
                    array = Okio.buffer(Okio.source(stream)).readByteArray();
                } catch (IOException e) {
                    e.printStackTrace();
                    complaintClickListener.onClickFail();
                    // Returning here abandons the submission. Parts already read for earlier files
                    // stay in partList until the next call clears it.
                    return;
                } finally {
                    if (stream != null) {
                        try {
                            // A close failure is ignored, because by then the bytes have been read
                            // or the error has already been reported.
                            stream.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

                // Every file is sent with the generic multipart/form-data type rather than an
                // image type, so the server sees only the bytes and the filename set below.
                RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), array);

                MultipartBody.Part imageFileList = MultipartBody.Part.createFormData("imageFileList", Uri.parse(partsList.get(i).getPath()).getPath(), fileBody);

                partList.add(imageFileList);
            }

            // ZXCustomCallback decides whether success or failed runs. The error message is
            // dropped, and only onClickFail is signalled.
            RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).addComplaintTest(body, partList).enqueue(new ZXCustomCallback<ZXCustomBean>() {
                @Override
                protected void success(ZXCustomBean data) {
                    complaintClickListener.onClickSuccess();
                }

                @Override
                protected void failed(String errMsg) {
                    complaintClickListener.onClickFail();
                }
            });
        }else {


            // Passes null rather than an empty list for the parts argument when no media was
            // chosen.
            RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class).addComplaintTest(body, null).enqueue(new ZXCustomCallback<ZXCustomBean>() {
                @Override
                protected void success(ZXCustomBean data) {
                    complaintClickListener.onClickSuccess();
                }

                @Override
                protected void failed(String errMsg) {
                    complaintClickListener.onClickFail();
                }
            });

        }


    }


    /**
     * Reports the submission outcome with no data. onClickFail covers file read errors as well as
     * request failures.
     */
    public interface onComplaintClickListener {
        void onClickSuccess();
        void onClickFail();
    }

}
