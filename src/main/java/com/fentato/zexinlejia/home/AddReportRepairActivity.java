/*
 * Runs the screen for filing a repair report: the user types a description, opens other screens to
 * pick a report type and a house, picks photos, and submits everything as one multipart upload.
 * Choices from the other screens come back as HomeMessageEvent posts through EventBus, and photo
 * picks come back through onActivityResult into selectList. initSubmit reads selectList and stored
 * preferences to build the request, and the callback closes the screen on success. Registration in
 * initViews and unregistration in onDestroy bound the event subscription, and dispatchTouchEvent
 * hides the keyboard when the user taps outside the focused input.
 */
package com.fentato.zexinlejia.home;

import com.fentato.zexinlejia.common.Constant;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.MyApplication;
import com.fentato.zexinlejia.common.ToastUtil;
import com.fentato.zexinlejia.home.adapter.AddReportAdapter;
import com.fentato.zexinlejia.home.bean.ComplaintBean;
import com.fentato.zexinlejia.home.contract.ReportTypeContract;
import com.fentato.zexinlejia.home.eventbus.HomeMessageEvent;
import com.fentato.zexinlejia.home.presenter.ReportTypePresenter;
import com.fentato.zexinlejia.net.RetrofitManager;
import com.fentato.zexinlejia.net.ZeXinLeJiaInterface;
import com.fentato.zexinlejia.utils.LogOutCleanUpUtils;
import com.fentato.zexinlejia.utils.SPrefUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import okio.Okio;

/**
 * Implements OnClickListener so one onClick method handles the back, house, type and submit taps.
 */
public class AddReportRepairActivity extends BaseActivity implements View.OnClickListener {

  private AddReportAdapter addReportAdapter;
  private RecyclerView report_add_photo;
  private AppCompatImageView report_back;
  /**
   * Photos from the latest picker result; onActivityResult replaces its contents and initSubmit
   * turns each entry into an upload part.
   */
  private List<LocalMedia> selectList = new ArrayList<>();

  private EditText mReportAddEt;
  private AppCompatImageView mReportAddSubmit;
  private AppCompatTextView mReportHouseName;
  private AppCompatTextView mReportAddType;
  private LoadingDailog mDialog;
  /**
   * Image parts for the upload; initSubmit clears and refills it on every submission so a retry
   * does not resend parts from an earlier attempt.
   */
  private List<MultipartBody.Part> partList = new ArrayList<>();
  private AppCompatImageView report_add_getIntoType;
    private AppCompatTextView report_add_content;

    private AppCompatImageView mGetIntoHouse;

  /**
   * Plain explicit intent with no extras; the screen takes its initial house label from stored
   * preferences instead.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, AddReportRepairActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected ReportTypeContract.Presenter setPresenter() {
    return new ReportTypePresenter();
  }

  @Override
  protected int setLayoutId() {
    return R.layout.activity_add_report;
  }

  @Override
  protected void initViews() {

    //初始化EventBus
    EventBus.getDefault().register(this);

    // The dialog can be cancelled with the back key but not by touching outside; it is shown just
    // before initSubmit, and each path out of the submission dismisses it.
    mDialog = new LoadingDailog.Builder(this).setMessage("加载中...").setCancelable(true).setCancelOutside(false).create();

    report_add_photo = findViewById(R.id.report_add_photo);

    GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
    addReportAdapter = new AddReportAdapter();
    addReportAdapter.setActivity(this);
    report_add_photo.setLayoutManager(manager);

    // The grid starts with no photos; entries appear only after onActivityResult passes the picker
    // result to the adapter.
    ArrayList<LocalMedia> list = new ArrayList<>();

    addReportAdapter.setSelectData(list);
    report_add_photo.setAdapter(addReportAdapter);

    report_back = findViewById(R.id.report_back);
    report_back.setOnClickListener(this);

    mReportAddEt = findViewById(R.id.report_add_et);

    mReportAddSubmit = findViewById(R.id.report_add_submit);
    mReportAddSubmit.setOnClickListener(this);

    mReportHouseName = findViewById(R.id.report_add_houseName);
    mReportHouseName.setOnClickListener(this);
    // The initial label is the stored project name directly followed by the room name, with no
    // separator; a later house pick replaces it.
    mReportHouseName.setText(SPrefUtils.get(getContext(), "projectName") + SPrefUtils.get(getContext(), "roomName"));

    mReportAddType = findViewById(R.id.report_add_type);
    mReportAddType.setOnClickListener(this);

    report_add_content = findViewById(R.id.report_add_content);
    SpannableStringBuilder builder = new SpannableStringBuilder("内容描述*");
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F51818"));
    // The label has five characters, so the span from index 4 to 5 colours only the trailing
    // asterisk, marking the field as required.
    builder.setSpan(colorSpan, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    report_add_content.setText(builder);
  }

  @Override
  protected void initDate() {

  }

  @Override
  protected void initLayout(Bundle savedInstanceState) {

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.report_back:
        finish();
        break;

      case R.id.report_add_houseName:
        SelecterHouseTestActivity.startActivity(getContext());
        break;

      case R.id.report_add_type:
        ReportTypeActivity.startActivity(getContext());
        break;

      case R.id.report_add_submit:

        // The checks run in order (content, then type, then house); the first failing check shows
        // its toast, and only when all pass is the dialog shown and the request built.
        if (TextUtils.isEmpty(mReportAddEt.getText().toString().trim())) {
          ToastUtil.instance().show(getContext(), "请输入内容");
        } else if (mReportAddType.getText().toString().trim().equals("请选择") || TextUtils.isEmpty(mReportAddType.getText().toString().trim())) {
          ToastUtil.instance().show(getContext(), "请输入报事类型");
        } else if (TextUtils.isEmpty(mReportHouseName.getText().toString().trim())) {
          ToastUtil.instance().show(getContext(), "请选择房屋");
        } else {
          mDialog.show();
          initSubmit();
        }

        break;
      default:

        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      // 图片选择结果回调
      selectList.clear();
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:
          List<LocalMedia> list = (List<LocalMedia>) PictureSelector.obtainMultipleResult(data);
          selectList.addAll(list);
          addReportAdapter.setSelectData(selectList);
          addReportAdapter.notifyDataSetChanged();

          break;
        default:
          break;
      }
    }
  }

  /**
   * getIdentifier returns 0 when the system has no such dimension, so the method returns a height
   * of 0 in that case.
   */
  public static int getStatusBarHeight(Activity activity) {
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
  }

  private void initSubmit() {
    partList.clear();

    // Fixed form values "2" here and "1" for eventType are sent as they are on every submission.
    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "2");

    // The IDs are read from preferences at submit time, not from the house label, so an event that
    // changes the label changes only what is shown.
    RequestBody userId = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "userId"));

    RequestBody projectId = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "projectId"));

    RequestBody zoneId = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "buildId"));

    RequestBody roomId = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "roomId"));

    RequestBody eventType = RequestBody.create(MediaType.parse("multipart/form-data"), "1");

    RequestBody eventCategoryId = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "eventCategoryId"));

    RequestBody contactCall = RequestBody.create(MediaType.parse("multipart/form-data"),
            SPrefUtils.get(MyApplication.getContext(), "user_phone"));

    RequestBody contentEt = RequestBody.create(MediaType.parse("multipart/form-data"),
            mReportAddEt.getText().toString().trim());

    if (selectList.size() > 0) {
      for (int i = 0; i < selectList.size(); i++) {

        // 读取图片流
        byte[] bytes = new byte[0];
        InputStream is = null;
        try {

          // From Android Q on, the media path is parsed as a URI and opened through the content
          // resolver; on earlier versions it is opened as a plain file path.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            is = MyApplication.getContext().getContentResolver().openInputStream(Uri.parse(selectList.get(i).getPath()));
          } else {
            is = new FileInputStream(selectList.get(i).getPath());
          }

          // The whole image is read into memory as one byte array before it becomes a request
          // body.
          bytes = Okio.buffer(Okio.source(is)).readByteArray(); // 读取文件
        } catch (IOException e) {
          e.printStackTrace();
          // A single unreadable image aborts the whole submission: the dialog is dismissed, a
          // toast is shown and no request is sent.
          mDialog.dismiss();
          ToastUtil.instance().show(getContext(), "图片读取失败");
          return;
        } finally {
          // The finally block closes the stream whether or not the read succeeded; an error while
          // closing is only logged.
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        // Each image becomes a part named imageFileList whose file name is the path component of
        // the media URI.
        MultipartBody.Part part = MultipartBody.Part.createFormData("imageFileList",
                Uri.parse(selectList.get(i).getPath()).getPath(), fileBody);
        partList.add(part);
      }
    } else {

      // With no photos the request carries an empty part list.
      partList = new ArrayList<>();
    }

    RetrofitManager.getInstance().createRetroManager(ZeXinLeJiaInterface.class)
            .addComplaint(requestBody, userId, projectId, zoneId, roomId, eventType, eventCategoryId, contactCall,
                    contentEt, partList)
            .enqueue(new Callback<ComplaintBean>() {
              @Override
              public void onResponse(Call<ComplaintBean> call, Response<ComplaintBean> response) {
                mDialog.dismiss();
                // Success needs an HTTP success status, a non-null body and a code equal to
                // Constant.CODE; the screen then posts the string "success" on EventBus and
                // closes.
                if (response.isSuccessful() && response.body() != null && response.body().getCode().equals(Constant.CODE)) {
                  // 通知刷新并关闭页面
                  EventBus.getDefault().post("success");
                  finish();
                } else {
                  // A code of "999" clears stored login state and opens LoginActivity, while this
                  // screen stays open underneath.
                  if (response.isSuccessful() && response.body() != null
                          && response.body().getCode().equals("999")) {
                    LogOutCleanUpUtils.getInstance().cleanUp();
                    LoginActivity.startActivity(getContext());
                  } else {
                    // Any other code shows the server message; a non-success status or an empty
                    // body shows nothing beyond dismissing the dialog.
                    if (response.isSuccessful() && response.body() != null) {
                      ToastUtil.instance().show(AddReportRepairActivity.this.getContext(),
                              response.body().getMsg().trim());
                    }
                  }
                }
              }

              @Override
              public void onFailure(Call<ComplaintBean> call, Throwable t) {
                mDialog.dismiss();
                // Network or conversion failures show the throwable's text as the toast.
                ToastUtil.instance().show(AddReportRepairActivity.this.getContext(), t.toString().trim());
              }
            });
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The check runs only on ACTION_DOWN, and the event is always passed on to super so views
    // still receive the touch.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isHideInput(v, ev)) {
        HideSoftInput(v.getWindowToken());
        v.clearFocus();
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
   *
   */
  private boolean isHideInput(View v, MotionEvent ev) {
    // Returns true only when the focused view is an EditText and the touch lies outside its
    // bounds; e.g. a box at left 40, top 200, width 300 and height 100 keeps the keyboard for a
    // touch at (100, 250) but hides it at (100, 350).
    if (v != null && (v instanceof EditText)) {
      int[] leftTop = { 0, 0 };
      // 获取输入框当前的location位置
      v.getLocationInWindow(leftTop);
      int left = leftTop[0];
      int top = leftTop[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      // The comparisons are strict, so a touch exactly on an edge counts as outside and hides the
      // keyboard.
      if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
        // 点击位置在输入框中，故不隐藏
        return false;
      } else {
        // 隐藏
        return true;
      }
    }
    return false;
  }

  /**
   * 隐藏软键盘
   */
  private void HideSoftInput(IBinder token) {
    // A null token, which a view not attached to a window returns, makes this a no-op.
    if (token != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
  }

  //进行订阅
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainContent(HomeMessageEvent homeMessageEvent) {

    // Two event shapes are handled: strMsg2 equal to "report" carries the type name in strMsg, and
    // strMsg equal to "selecterHouseDetail" carries the house name in strMsg2.
    if (!TextUtils.isEmpty(homeMessageEvent.getStrMsg2()) && homeMessageEvent.getStrMsg2().equals("report")) {

      mReportAddType.setText(homeMessageEvent.getStrMsg());

    }else if (!TextUtils.isEmpty(homeMessageEvent.getStrMsg()) && homeMessageEvent.getStrMsg().equals("selecterHouseDetail")){
      mReportHouseName.setText(homeMessageEvent.getStrMsg2());
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The isRegistered guard means unregister is called only when registration actually took
    // place.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }
}
