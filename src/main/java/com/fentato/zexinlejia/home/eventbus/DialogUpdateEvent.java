/*
 * Event object carrying one or two message strings, set only through its constructors.
 */
package com.fentato.zexinlejia.home.eventbus;

public class DialogUpdateEvent {

    private String strMsg;
    private String strMsg2;

    public DialogUpdateEvent(String strMsg) {
        this.strMsg = strMsg;
    }

    public DialogUpdateEvent(String strMsg, String strMsg2) {
        this.strMsg = strMsg;
        this.strMsg2 = strMsg2;
    }

    public String getStrMsg() {
        return strMsg;
    }

    /**
     * Null when the one-argument constructor was used.
     */
    public String getStrMsg2() {
        return strMsg2;
    }
}
