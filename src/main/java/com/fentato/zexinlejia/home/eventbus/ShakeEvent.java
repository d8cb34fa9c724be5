/*
 * Event object carrying a message string and, optionally, a list of BluetoothBean entries, both
 * set only through its constructors.
 */
package com.fentato.zexinlejia.home.eventbus;

import com.fentato.zexinlejia.home.bean.BluetoothBean;

import java.util.ArrayList;

public class ShakeEvent {

    private String strMsg;
    private ArrayList<BluetoothBean> mBlueList;

    public ShakeEvent(String strMsg) {
        this.strMsg = strMsg;
    }

    public ShakeEvent(String strMsg, ArrayList<BluetoothBean> mBlueList) {
        this.strMsg = strMsg;
        this.mBlueList = mBlueList;
    }

    public String getStrMsg() {
        return strMsg;
    }

    /**
     * Returns the list given to the two-argument constructor, or null after the one-argument one.
     */
    public ArrayList<BluetoothBean> getStrMsg2() {
        return mBlueList;
    }
}
