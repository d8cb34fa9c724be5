/*
 * Describes a menu group by id, template id, list name and type, with a list of menu entries. Each
 * entry holds a number, name, image URL, link, a flag and an id. Unlike the neighbour beans, every
 * getter here returns the field as stored, so any of them can yield null and callers must check.
 */
package com.fentato.zexinlejia.server.bean;

import java.util.List;

public class ServerTypeBean {

    private String id;
    private String templateId;
    private String listName;
    private String type;
    /**
     * Nullable; the getter does not substitute an empty list, so iterating it without a check can
     * throw.
     */
    private List<ServerInnerTypeBean> listMenuRelationVOList;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public List<ServerInnerTypeBean> getListMenuRelationVOList() {
        return listMenuRelationVOList;
    }

    public void setListMenuRelationVOList(List<ServerInnerTypeBean> listMenuRelationVOList) {
        this.listMenuRelationVOList = listMenuRelationVOList;
    }

    /**
     * A non-static inner class: code that constructs an entry needs an enclosing ServerTypeBean,
     * as in outer.new ServerInnerTypeBean().
     */
    public class ServerInnerTypeBean {

        private String menuElementNo;
        private String menuElementName;
        private String imgUrl;
        private String menuLink;
        /**
         * Stored as a string rather than a boolean; its values are not checked or converted here.
         */
        private String h5Flag;
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMenuElementNo() {
            return menuElementNo;
        }

        public void setMenuElementNo(String menuElementNo) {
            this.menuElementNo = menuElementNo;
        }

        public String getMenuElementName() {
            return menuElementName;
        }

        public void setMenuElementName(String menuElementName) {
            this.menuElementName = menuElementName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getMenuLink() {
            return menuLink;
        }

        public void setMenuLink(String menuLink) {
            this.menuLink = menuLink;
        }

        public String getH5Flag() {
            return h5Flag;
        }

        public void setH5Flag(String h5Flag) {
            this.h5Flag = h5Flag;
        }
    }
}
