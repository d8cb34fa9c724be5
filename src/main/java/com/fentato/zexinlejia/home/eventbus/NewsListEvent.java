/*
 * Carries a string plus three ints, and every field can be changed after construction. With either
 * constructor, the ints not passed in start at Java's default of 0. A reader therefore cannot tell
 * an unset number or lastPosition from an explicit 0.
 */
package com.fentato.zexinlejia.home.eventbus;

public class NewsListEvent {

    private String strMsg;
    /**
     * Holds an int despite sharing its naming pattern with the String field above.
     */
    private int strMsg2;
    private int number;
    private int lastPosition;

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public void setStrMsg2(int strMsg2) {
        this.strMsg2 = strMsg2;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public NewsListEvent(String strMsg){
        this.strMsg=strMsg;
    }
    public NewsListEvent(String strMsg, int strMsg2){
        this.strMsg=strMsg;
        this.strMsg2=strMsg2;
    }

    public String getStrMsg(){
        return strMsg;
    }
    public int getStrMsg2(){
        return strMsg2;
    }
}
