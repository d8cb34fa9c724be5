/*
 * Builds a sign-up form of repeatable registrant rows inside sign_up_confirm_ll, each inflated
 * from sign_up_confirm_item with a numbered label, a select field and a delete button. The label
 * text doubles as the row's key: tapping select passes it to ContentSelectActivity, and the
 * ServerEvent that comes back over EventBus carries it as its tag so the matching row's select
 * field is filled. Deleting a row goes through one shared confirmation dialog, and submitting
 * opens SubmitSuccessActivity. Touches outside a focused EditText hide the soft keyboard.
 */
package com.fentato.zexinlejia.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fentato.zexinlejia.R;
import com.fentato.zexinlejia.base.BaseActivity;
import com.fentato.zexinlejia.base.BasePresenter;
import com.fentato.zexinlejia.server.event.ServerEvent;
import com.fentato.zexinlejia.utils.CustomDialog;
import com.fentato.zexinlejia.utils.ScreenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignUpConfirmTwoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayoutCompat sign_up_confirm_ll,sign_up_add;
    private AppCompatTextView sign_up_confirm_submit;
    private AppCompatImageView sign_up_confirm_back;
    private AppCompatImageView qd_dialog_cancel_img;
    private AppCompatTextView qd_dialog_cancel_text;
    private AppCompatTextView qd_dialog_content;
    private AppCompatTextView qd_dialog_confirm_text;
    /**
     * One dialog serves every row's delete confirmation; initDialog rebinds its buttons to the row
     * being deleted each time it is shown.
     */
    private CustomDialog customDialog;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_sign_up_confirm;
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // Registration has to be in place before a ContentSelectActivity result is posted, or
        // MyHouseEvent misses the selection; onDestroy undoes it.
        EventBus.getDefault().register(this);
        sign_up_confirm_ll = findViewById(R.id.sign_up_confirm_ll);
        sign_up_add = findViewById(R.id.sign_up_add);
        sign_up_add.setOnClickListener(this);
        sign_up_confirm_submit = findViewById(R.id.sign_up_confirm_submit);
        sign_up_confirm_submit.setOnClickListener(this);
        // The dialog is as wide as the screen minus 80dp converted to pixels, wraps its content in
        // height, and is centered.
        customDialog = new CustomDialog(getContext(), ScreenUtil.getScreenWidthPixels(getContext()) - ScreenUtil.dpToPx(80),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.layout.qd_dialog_cancel_show, R.style.pop_anim_style, Gravity.CENTER, 0);
        // With back-key and outside-touch cancelling both disabled, only the dialog's own cancel
        // and confirm controls close it.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        // Passing null works only here: the container is still empty, so the first branch runs and
        // never reads the argument.
        addItemView(null);

        sign_up_confirm_back = findViewById(R.id.sign_up_confirm_back);
        sign_up_confirm_back.setOnClickListener(this);
    }

    /**
     * Adds one registrant row. The first row is built in place with its delete button hidden and
     * label 1. Later rows are added only when add_v carries the "add" tag that the first call
     * sets, after which sortHotelViewItem numbers and wires them. In the second branch add_v must
     * be non-null and tagged, or getTag().equals throws.
     */
    private void addItemView(View add_v) {
        if (sign_up_confirm_ll.getChildCount()==0) {
            final View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.sign_up_confirm_item, null);
            AppCompatTextView sign_up_delete = layoutView.findViewById(R.id.sign_up_delete);
            sign_up_delete.setVisibility(View.GONE);
            final AppCompatTextView sign_up_info = layoutView.findViewById(R.id.sign_up_info);
            sign_up_info.setText("报名人1信息");
            // Tagging the add button is what lets later clicks reach the second branch; before
            // this call it has no tag.
            sign_up_add.setTag("add");
            sign_up_confirm_ll.addView(layoutView);

            AppCompatTextView sign_up_select = layoutView.findViewById(R.id.sign_up_select);
            sign_up_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContentSelectActivity.startActivity(getContext(),sign_up_info.getText().toString());
                }
            });
        }else {
            if (add_v.getTag().equals("add")) {
                View layoutView = LayoutInflater.from(getContext()).inflate(R.layout.sign_up_confirm_item, null);
                sign_up_confirm_ll.addView(layoutView);
                // New rows get their label, delete visibility and listeners only through this
                // call, so it must come after addView.
                sortHotelViewItem();
            }
        }
    }
    /**
     * Walks every row in order. It hides delete on the first row so at least one row always
     * remains, and rewrites each label from its index, e.g. the third child becomes 报名人3信息.
     * Listeners are reassigned on each pass, replacing earlier ones, and each one captures its own
     * row and label view.
     */
    private void sortHotelViewItem() {
        for (int i = 0; i < sign_up_confirm_ll.getChildCount(); i++) {
            final View childAt = sign_up_confirm_ll.getChildAt(i);
            final AppCompatTextView sign_up_delete = childAt.findViewById(R.id.sign_up_delete);
            if (i==0) {
                sign_up_delete.setVisibility(View.GONE);
            }else {
                sign_up_delete.setVisibility(View.VISIBLE);
            }
            final AppCompatTextView sign_up_info = childAt.findViewById(R.id.sign_up_info);
            sign_up_info.setText("报名人"+(i+1)+"信息");
            sign_up_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.show();
                    // The label, read at click time, becomes the dialog text, and childAt tells
                    // the confirm button which row to remove.
                    initDialog(childAt,sign_up_info.getText().toString());
                }
            });

            AppCompatTextView sign_up_select = childAt.findViewById(R.id.sign_up_select);
            sign_up_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current label is sent as the key that later returns as the event tag in
                    // MyHouseEvent.
                    ContentSelectActivity.startActivity(getContext(),sign_up_info.getText().toString());
                }
            });
        }
    }
    @Override
    protected BasePresenter setPresenter() {
        return new BasePresenter() {
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_up_confirm_back:
                finish();
                break;
            case R.id.sign_up_add:
                addItemView(v);
                break;
            case R.id.sign_up_confirm_submit:
                initSubmitData();
                break;
        }
    }

    private void initSubmitData() {
        for (int i = 0; i < sign_up_confirm_ll.getChildCount(); i++) {
            final View childAt = sign_up_confirm_ll.getChildAt(i);
            AppCompatTextView sign_up_info = childAt.findViewById(R.id.sign_up_info);
            AppCompatEditText sign_up_name = childAt.findViewById(R.id.sign_up_name);
            AppCompatEditText sign_up_phone = childAt.findViewById(R.id.sign_up_phone);
            AppCompatTextView sign_up_select = childAt.findViewById(R.id.sign_up_select);
            AppCompatTextView sign_up_cost = childAt.findViewById(R.id.sign_up_cost);
        }
        SubmitSuccessActivity.startActivity(getContext());
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SignUpConfirmTwoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Looks up the dialog's views and replaces their click listeners on every call, so confirm
     * removes only the row passed in and either cancel control just dismisses.
     */
    private void initDialog(final View childAt, String sign_up_info) {
        qd_dialog_cancel_img = customDialog.findViewById(R.id.qd_dialog_cancel_img);
        qd_dialog_cancel_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        qd_dialog_cancel_text = customDialog.findViewById(R.id.qd_dialog_cancel_text);
        qd_dialog_cancel_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        qd_dialog_content = customDialog.findViewById(R.id.qd_dialog_content);
        qd_dialog_content.setText(sign_up_info);
        qd_dialog_confirm_text = customDialog.findViewById(R.id.qd_dialog_confirm_text);
        qd_dialog_confirm_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_up_confirm_ll.removeView(childAt);
                customDialog.dismiss();
            }
        });
    }
    /**
     * Runs on the main thread because it edits views. Both message types are handled the same way:
     * each row whose label equals the event tag gets the event content as its select text. With
     * rows labeled 1 to 3 and tag 报名人2信息, only the second row changes; if labels repeated, every
     * match would update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MyHouseEvent(ServerEvent event) {
        if (event.getStrMsg().equals("ContentSelectActivity")) {
            for (int i = 0; i < sign_up_confirm_ll.getChildCount(); i++) {
                final View childAt = sign_up_confirm_ll.getChildAt(i);
                AppCompatTextView sign_up_info = childAt.findViewById(R.id.sign_up_info);
                AppCompatEditText sign_up_name = childAt.findViewById(R.id.sign_up_name);
                AppCompatEditText sign_up_phone = childAt.findViewById(R.id.sign_up_phone);
                AppCompatTextView sign_up_select = childAt.findViewById(R.id.sign_up_select);
                AppCompatTextView sign_up_cost = childAt.findViewById(R.id.sign_up_cost);
                    if (event.getTag().equals(sign_up_info.getText().toString())) {
                        sign_up_select.setText(event.getmEventContent());
                    }
            }
        } else if (event.getStrMsg().equals("ContentManySelectActivity")) {
            for (int i = 0; i < sign_up_confirm_ll.getChildCount(); i++) {
                final View childAt = sign_up_confirm_ll.getChildAt(i);
                AppCompatTextView sign_up_info = childAt.findViewById(R.id.sign_up_info);
                AppCompatEditText sign_up_name = childAt.findViewById(R.id.sign_up_name);
                AppCompatEditText sign_up_phone = childAt.findViewById(R.id.sign_up_phone);
                AppCompatTextView sign_up_select = childAt.findViewById(R.id.sign_up_select);
                AppCompatTextView sign_up_cost = childAt.findViewById(R.id.sign_up_cost);
                if (event.getTag().equals(sign_up_info.getText().toString())) {
                    sign_up_select.setText(event.getmEventContent());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running on a subscriber that is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so each gesture is examined once at its start; the event is
        // always passed on to super, so the touch still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isHideInput(v, event)) {
                HideSoftInput(v.getWindowToken());
                //隐藏软键盘后，清除获取的焦点
                v.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * rectangle in the window. Bounds are strict: a field at left 40, top 300, 200 wide and 50
     * high accepts x between 40 and 240 and y between 300 and 350, exclusive. A touch at (100,
     * 400) returns true, and a touch exactly on an edge also counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void HideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
