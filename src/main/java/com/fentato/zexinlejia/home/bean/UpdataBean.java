/*
 * Read-only, Serializable update information: a new version number, its description and a url.
 */
package com.fentato.zexinlejia.home.bean;

import java.io.Serializable;

public class UpdataBean implements Serializable {
    /**
     * Boxed Integer, so it is null when absent; check it before unboxing for a comparison.
     */
    private Integer newVersion;
    private String updateDescription;
    private String url;

    public Integer getNewVersion() {
        return newVersion;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public String getUrl() {
        return url;
    }

    public static class DatasBean implements Serializable {
        private String updateDescription;
        private String url;

        public String getUpdateDescription() {
            return updateDescription;
        }

        public String getUrl() {
            return url;
        }
    }
}
