// Stand-in for the EZVIZ SDK's CheckTextButton (not served): the full-screen toggle, a CheckBox.
package com.videogo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CheckTextButton extends CheckBox {
    public CheckTextButton(Context context) {
        super(context);
    }

    public CheckTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
