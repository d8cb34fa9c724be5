/*
 * Packs one or two strings into an object whose fields are written only by the constructors and
 * read by the getters.
 */
package com.fentato.zexinlejia.my.eventbus;

public class MyEventThree {
    private String strMsg;
    private String strMsg2;

    /**
     * Only strMsg is set, so getStrMsg2 yields null for this form.
     */
    public MyEventThree(String message) {
        this.strMsg = message;
    }

    public MyEventThree(String message, String message2) {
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
