/*
 * Shows an app-update dialog built from a serialized update record passed in the arguments.
 * Tapping the button starts a background download, and its progress comes back through a
 * main-thread Handler. onCreate reads the record, onCreateView fills in the description and wires
 * the button, and the Handler turns DownloadManager status codes sent by DownLoadRunnable into
 * percentage text or a dismiss. show is overridden so the fragment is added with a commit that
 * tolerates state loss. The record must be stored in the arguments before creation, because
 * onCreateView dereferences it directly.
 */
package com.fentato.zexinlejia.my;

import android.app.DownloadManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.common.Constant;
import com.fentato.zexinlejia.home.bean.UpdataBean;
import com.fentato.zexinlejia.home.eventbus.DialogUpdateEvent;
import com.fentato.zexinlejia.utils.DpPxSpTransformUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialogUpdateApp extends DialogFragment {

    private UpdataBean.DatasBean mDatas;
    private AppCompatTextView mTextView,mTvUpdata;
    private String apkUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must store the record under this exact key; onCreateView and the click
        // handler read mDatas, so it has to be set here first.
        mDatas = (UpdataBean.DatasBean) getArguments().getSerializable("DialogUpdateApp");
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Reflection sets the base class's private mDismissed and mShownByMe flags the way the
        // stock show() does, so dismiss() and lifecycle handling treat this as a normally shown
        // dialog; if reflection fails the error is only logged and the add still runs.
        try {
            Class<?> clazz=Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed=clazz.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this,false);
            Field shownByMe=clazz.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss, unlike commit, does not throw IllegalStateException when the
        // host has already saved its state; in that case the added dialog may be lost on restore.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onStart() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // The fixed 280x300 dp size is converted to pixels for the screen density, e.g. 280 dp
        // becomes 840 px at density 3; the transparent background lets the layout's own shape show
        // instead of the default dialog frame.
        params.width = DpPxSpTransformUtil.dip2px(getContext(), 280);
        params.height = DpPxSpTransformUtil.dip2px(getContext(), 300);
        params.alpha = 1.0f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_show_app_info, null);
        mTextView = view.findViewById(R.id.mTextView);
        if (mDatas.getUpdateDescription() != null) {
            mTextView.setText(mDatas.getUpdateDescription());
        }
        mTvUpdata = view.findViewById(R.id.tv_updata);
        // Enabled here and disabled on the first click, so one tap starts at most one download for
        // each created view.
        mTvUpdata.setEnabled(true);
        mTvUpdata.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        mTvUpdata.setEnabled(false);
                        if (mDatas.getUrl() != null) {
                            // The download URL is the server's relative path appended to the base
                            // domain; when that path is null nothing starts, but the button stays
                            // disabled.
                            new Thread(new DownLoadRunnable(getContext(), Constant.BASE_DOMAIN_NAME + mDatas.getUrl(),handler)).start();
                        }
                    }
                });
        return view;
    }

    /**
     * Receives messages posted from the download thread; msg.what carries the DownloadManager
     * status code, and paused or pending states change nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloadManager.STATUS_PAUSED:
                    break;
                case DownloadManager.STATUS_PENDING:
                    break;
                case DownloadManager.STATUS_RUNNING:
                    // For the running state, obj is a boxed Integer from 0 to 100 computed in
                    // DownLoadRunnable.running; it is unboxed here and shown as, for example,
                    // "42%".
                    int progress = (int) msg.obj;
                    mTvUpdata.setText(progress + "%");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    mTvUpdata.setText("100%");
                    // Success and failure are the two states that end the polling loop, and both
                    // close the dialog.
                    dismiss();
                    break;
                case DownloadManager.STATUS_FAILED:
                    dismiss();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DialogUpdateEvent message) {
        if (message != null) {
            if (message.equals("DialogUpdateApp")) {
                apkUrl=message.getStrMsg2();
                mTextView.setText(apkUrl);
                Log.i("cjm666","apkUrl666"+apkUrl);

            }
        }
    }
}
