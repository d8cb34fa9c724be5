/*
 * Holds a house review response: a code and message plus one record naming the project, building,
 * unit and room, with the uploaded image paths.
 */
package com.fentato.zexinlejia.my.bean;

public class HouseInfoReviewBean {
    private String code;
    private String msg;
    /**
     * A single object, not a list, and null when unset.
     */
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
        private String examineId;
        private String projectName;
        private String buildName;
        private String unitText;
        private String roomName;
        /**
         * Splitting "a.jpg,b.jpg" on "," gives two paths, while splitting an empty string gives
         * one empty entry.
         */
        private String cardImagePath;//逗号分隔
        private String imagePath;

        public String getExamineId() {
            return examineId;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getBuildName() {
            return buildName;
        }

        public String getUnitText() {
            return unitText;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getCardImagePath() {
            return cardImagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
