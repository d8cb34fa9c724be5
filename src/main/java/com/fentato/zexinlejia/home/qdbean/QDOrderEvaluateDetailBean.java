/*
 * Read-only evaluation detail with three scores as strings, the evaluation text and a list of
 * image URLs.
 */
package com.fentato.zexinlejia.home.qdbean;

import java.util.List;

public class QDOrderEvaluateDetailBean {
    /**
     * Scores are strings, so parse them before numeric use; a null or non-numeric value makes
     * Integer.parseInt throw.
     */
    private String serviceScore;
    private String processScore;
    private String attitudeScore;
    private String evaluateContent;
    private List<String> imgList;

    public String getServiceScore() {
        return serviceScore;
    }

    public String getProcessScore() {
        return processScore;
    }

    public String getAttitudeScore() {
        return attitudeScore;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public List<String> getImgList() {
        return imgList;
    }
}
