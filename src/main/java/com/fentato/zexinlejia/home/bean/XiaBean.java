/*
 * The outer class has no fields. The nested DataBean holds a number, a picture string and a select
 * flag.
 */
package com.fentato.zexinlejia.home.bean;

public class XiaBean {

    public static class DataBean {
        private int num;
        private String pic;
        /**
         * The only field with a setter, so the selection can change after parsing. It defaults to
         * false.
         */
        private boolean select;

        public int getNum() {
            return num;
        }

        public String getPic() {
            return pic;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
