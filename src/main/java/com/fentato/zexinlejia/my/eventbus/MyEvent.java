/*
 * Holds one or two strings that no shown method changes after construction; receivers read them
 * through the two getters.
 */
package com.fentato.zexinlejia.my.eventbus;

public class MyEvent {
    private String strMsg;
    private String strMsg2;

    /**
     * Leaves strMsg2 unset, so getStrMsg2 returns null for events built this way.
     */
    public MyEvent(String message) {
        this.strMsg = message;
    }

    public MyEvent(String message, String message2) {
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
