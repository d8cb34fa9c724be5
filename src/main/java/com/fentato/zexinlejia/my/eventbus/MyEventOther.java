/*
 * Wraps a primary string and an optional second string, filled by one of the two constructors and
 * exposed only through getters.
 */
package com.fentato.zexinlejia.my.eventbus;

public class MyEventOther {
    private String strMsg;
    private String strMsg2;

    /**
     * strMsg2 is not assigned here and keeps its default of null.
     */
    public MyEventOther(String message) {
        this.strMsg = message;
    }

    public MyEventOther(String message, String message2) {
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
