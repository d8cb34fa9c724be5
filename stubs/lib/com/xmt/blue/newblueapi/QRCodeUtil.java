// Stand-in for the XMT elevator SDK's QRCodeUtil (not served): the QR text is the arguments joined in order.
package com.xmt.blue.newblueapi;

import android.text.TextUtils;

public class QRCodeUtil {
    public static String createNewQRcode(String... fields) {
        return TextUtils.join("|", fields);
    }
}
