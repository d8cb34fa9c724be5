/*
 * Carries one or two strings and has no setters. With the one-argument constructor, getStrMsg2
 * returns null because strMsg2 is never assigned.
 */
package com.fentato.zexinlejia.home.eventbus;

public class HomeMessageEvent {

    private String strMsg;
    private String strMsg2;

    public HomeMessageEvent(String strMsg){
        this.strMsg=strMsg;
    }
    public HomeMessageEvent(String strMsg,String strMsg2){
        this.strMsg=strMsg;
        this.strMsg2=strMsg2;
    }

    public String getStrMsg(){
        return strMsg;
    }
    public String getStrMsg2(){
        return strMsg2;
    }

}
