/*
 * Request body for submitting an evaluation: an event order id, text and a score wrapped under
 * data. It has setters only, so it is filled and serialized but never read back through accessors.
 */
package com.fentato.zexinlejia.home.bodybean;

public class EvaluateBodyBean {
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String eventOrderId;
        private String evalContent;
        /**
         * Primitive int, so a score that was never set is sent as 0.
         */
        private int evalScore;

        public void setEventOrderId(String eventOrderId) {
            this.eventOrderId = eventOrderId;
        }

        public void setEvalContent(String evalContent) {
            this.evalContent = evalContent;
        }

        public void setEvalScore(int evalScore) {
            this.evalScore = evalScore;
        }
    }
}
