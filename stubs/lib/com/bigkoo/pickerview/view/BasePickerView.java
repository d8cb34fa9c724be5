// Stand-in for Android-PickerView 4.1.x BasePickerView (not served): a bottom dialog with cancel/title/confirm and a row of wheels, built in code.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * In this stub the picker is itself a Dialog. Android-PickerView's BasePickerView is not a Dialog,
 * and by default it adds its view to the activity's decor view.
 */
public abstract class BasePickerView extends Dialog {
    protected final PickerOptions mOptions;
    private final LinearLayout mWheels;

    BasePickerView(PickerOptions options) {
        super(options.context);
        mOptions = options;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = button(options.textContentCancel, options.textColorCancel);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        title.setTextSize(options.textSizeTitle);
        title.setTextColor(options.textColorTitle);
        Button confirm = button(options.textContentConfirm, options.textColorConfirm);
        confirm.setOnClickListener(v -> {
            onConfirm(v);
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        mWheels = new LinearLayout(getContext());
        root.addView(bar);
        root.addView(mWheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private Button button(String text, int color) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    protected WheelView addWheel() {
        WheelView wheel = new WheelView(getContext());
        wheel.setCyclic(false);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mOptions.textSizeContent, getContext().getResources().getDisplayMetrics()));
        wheel.setTextColor(mOptions.textColorCenter);
        mWheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    // 点确定时把所选交给监听
    protected abstract void onConfirm(View v);
}
