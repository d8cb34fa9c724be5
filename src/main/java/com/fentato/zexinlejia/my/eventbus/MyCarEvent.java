/*
 * Carries one or two message strings that are set in a constructor and only read back through the
 * getters.
 */
package com.fentato.zexinlejia.my.eventbus;

public class MyCarEvent {
    private String strMsg;
    private String strMsg2;

    /**
     * With this constructor strMsg2 stays null, so getStrMsg2 returns null.
     */
    public MyCarEvent(String message) {
        this.strMsg = message;
    }

    public MyCarEvent(String message, String message2) {
        this.strMsg = message;
        this.strMsg2 = message2;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public String getStrMsg2() {
        return strMsg2;
    }
}
