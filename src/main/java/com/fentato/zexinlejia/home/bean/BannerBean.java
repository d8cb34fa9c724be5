/*
 * Holds a list of banner rows from a response, each row with an id and a picture path.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class BannerBean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class DatasBean {
    }

    public static class RowsBean {
        private String id;
        private String firstPicture;//轮播图路径

        public String getId() {
            return id;
        }

        public String getFirstPicture() {
            return firstPicture;
        }
    }
}
