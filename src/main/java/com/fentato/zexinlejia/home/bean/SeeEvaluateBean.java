/*
 * Response holding a code, a message and one evaluation made of text and a score.
 */
package com.fentato.zexinlejia.home.bean;

public class SeeEvaluateBean {
    private String code;
    private String msg;
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String evalContent;
        /**
         * Primitive int, so a missing score reads as 0 rather than null.
         */
        private int evalScore;

        public String getEvalContent() {
            return evalContent;
        }

        public int getEvalScore() {
            return evalScore;
        }
    }
}
