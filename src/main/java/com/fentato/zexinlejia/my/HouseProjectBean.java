/*
 * Holds a response with a code, a message and a list of projects. Each project has only an id and
 * a name.
 */
package com.fentato.zexinlejia.my;

import java.util.List;

public class HouseProjectBean {
    private String code;
    private String msg;
    /**
     * Null when unset, so callers check it before iterating.
     */
    private List<DatasBean> datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String projectId;
        private String projectName;

        public String getProjectId() {
            return projectId;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
