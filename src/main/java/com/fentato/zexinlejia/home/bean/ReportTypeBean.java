/*
 * Response with a code and a nested list of event categories, each one a code and a name. Unlike
 * ReportEvolveBean it has no msg field.
 */
package com.fentato.zexinlejia.home.bean;

import java.util.List;

public class ReportTypeBean {
    private String code;
    private DatasBean datas;

    public String getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private List<CategoryListBean> categoryList;

        public List<CategoryListBean> getCategoryList() {
            return categoryList;
        }

        /**
         * Each category pairs an identifying code with its name.
         */
        public static class CategoryListBean {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
