/*
 * Shows an update description and, when the button is tapped, downloads the new APK into the cache
 * directory through AppUpdater's shared net manager. The static show puts the update bean in the
 * arguments, onCreate reads it back, and bindEvents fills the text and wires the button. The
 * downloaded file is handed to the installer only if isSignedLikeThisApp accepts it. This fragment
 * is passed with the download and later to cancel in onDismiss and onDestroy, so closing or
 * destroying the dialog stops that download.
 */
package com.fentato.zexinlejia.updater;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.UpdataBean;
import com.fentato.zexinlejia.updater.net.INetDownloadCallBack;
import com.fentato.zexinlejia.utils.AppUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

public class UpdateVersionShowDialog extends DialogFragment {
    private UpdataBean mUpDataBean;
private AppCompatTextView tv_updata;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The arguments exist only when the dialog was built through the static show; otherwise
        // getArguments() returns null and the read below throws.
        super.onCreate(savedInstanceState);
        //获得传过来的升级实体信息
        mUpDataBean = (UpdataBean) getArguments().getSerializable("upDataBean");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        View inflate = inflater.inflate(R.layout.dialog_show_app_info, container, false);
        bindEvents(inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //去除边框
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    private void bindEvents(View rootView) {
        //设置更新描述文本
        AppCompatTextView tv = rootView.findViewById(R.id.mTextView);
        tv.setText(mUpDataBean.getUpdateDescription());
        tv_updata = rootView.findViewById(R.id.tv_updata);
        tv_updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateApp(v);
            }
        });
    }

    private void updateApp(final View view) {
        // The button stays disabled during the download so a second tap cannot start another one;
        // both success and failed enable it again.
        view.setEnabled(false);

        File targetFile = new File(getActivity().getCacheDir(),"zxlj_target.apk");
        // The URL is the bean's url appended to Constant.BASE_DOMAIN_NAME, and each download
        // overwrites the same fixed file name in the cache directory.
        AppUpdater.getsInstance()
                .getNetManager()
                .download(Constant.BASE_DOMAIN_NAME+mUpDataBean.getUrl(), targetFile, new INetDownloadCallBack() {


                    @Override
                    public void success(File targetFile) {
                        view.setEnabled(true);
                        Log.i("updateApp", "success 成功");
                        // A file that fails the signature check stays on disk and is only logged,
                        // and no install screen opens.
                        if (!isSignedLikeThisApp(targetFile)) {
                            Log.i("updateApp", "failed");
                            return;
                        }
                        //弹出安装Apk界面
                        AppUtils.installApk(UpdateVersionShowDialog.this.getActivity(), targetFile);
                    }

                    @Override
                    public void progress(int progress) {
                        // The progress value replaces the button label, so 42 shows as "42%".
                        Log.i("updateApp", "progress:" + progress);
                        //设置进度
                        tv_updata.setText(progress+"%");
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        // A failure only re-enables the button and logs, and the user sees no
                        // message.
                        view.setEnabled(true);
                        Log.i("updateApp", "failed");
                    }
                }, UpdateVersionShowDialog.this);
    }

    /**
     * Returns true only when the archive parses, has signatures, carries this app's package name,
     * and its signature array equals the installed one element by element in the same order. A
     * detached fragment, an unreadable file or an unknown package all give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //构建一个对外的方法，创建方法和显示
    public static void show(FragmentActivity activity, UpdataBean upDataBean) {
        // The bean travels in the arguments under "upDataBean", which onCreate reads back.
        // setCancelable(false) stops back presses and outside taps from closing the dialog.
        UpdateVersionShowDialog updateVersionShowDialog = new UpdateVersionShowDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("upDataBean", upDataBean);
        updateVersionShowDialog.setArguments(bundle);
        updateVersionShowDialog.show(activity.getSupportFragmentManager(), "updateVersionShowDialog");
        updateVersionShowDialog.setCancelable(false);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        //通过反射把本实例的mDismissed设为false，mShownByMe设为true
        try {
            // The private mDismissed and mShownByMe fields are set here, as the base show would
            // set them. If they cannot be found under these names, the exception is printed and
            // the fragment is still added.
            Class<?> aClass = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissed = aClass.getDeclaredField("mDismissed");
            //这里访问私有变量 一定要加这一刀 不然报错
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            //这里我们把mShownByMe值初始化
            Field mShownByMe = aClass.getDeclaredField("mShownByMe");
            //这里访问私有变量 一定要加这一刀 不然报错
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        //这里重新show，而不是用父类的show方法
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // commitAllowingStateLoss lets the dialog be shown after the activity has saved its state
        // without throwing IllegalStateException.
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dismissing the dialog cancels any download started by this fragment.
        super.onDismiss(dialog);
        AppUpdater.getsInstance()
                .getNetManager()
                .cancel(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing again and cancelling here stop the download when the fragment is destroyed,
        // whether or not onDismiss ran.
        this.dismissAllowingStateLoss();
        AppUpdater.getsInstance()
                .getNetManager()
                .cancel(this);
    }
}
