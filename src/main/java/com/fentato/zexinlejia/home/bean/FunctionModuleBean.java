/*
 * Pairs an int image value with a text title; both are set and read directly, with no checks.
 */
package com.fentato.zexinlejia.home.bean;

public class FunctionModuleBean {
    /**
     * A primitive int, so it reads as 0 when it was never set.
     */
    private int functionImageView;
    private String functionTitle;

    public int getFunctionImageView() {
        return functionImageView;
    }

    public void setFunctionImageView(int functionImageView) {
        this.functionImageView = functionImageView;
    }

    public String getFunctionTitle() {
        return functionTitle;
    }

    public void setFunctionTitle(String functionTitle) {
        this.functionTitle = functionTitle;
    }
}
