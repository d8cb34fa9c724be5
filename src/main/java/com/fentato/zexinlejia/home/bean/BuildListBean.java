/*
 * Holds a response listing buildings by id and name, plus a code and message. code is text, so a
 * success check compares strings such as Constant.CODE rather than numbers.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class BuildListBean {
    private String code;
    private String msg;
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
        private String id;
        private String name;//楼栋名称

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
