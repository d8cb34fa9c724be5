/*
 * Holds one entry of an assembled service list, whose kind is given by the code in type. Every
 * field has a setter, but h5Flag, imgUrl and menuLink have no getter, so in this class those three
 * are only ever written.
 */
package com.fentato.zexinlejia.server.bean;

public class ServerTypeAssembleBean {
    private String type;//1 分组标题 2 菜单
    private String listName;
    /**
     * Kept as a string like every field here, so lookups must match its exact text.
     */
    private String menuElementNo;
    private String h5Flag;
    private String imgUrl;
    private String menuLink;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getMenuElementNo() {
        return menuElementNo;
    }

    public void setMenuElementNo(String menuElementNo) {
        this.menuElementNo = menuElementNo;
    }

    public void setH5Flag(String h5Flag) {
        this.h5Flag = h5Flag;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMenuLink(String menuLink) {
        this.menuLink = menuLink;
    }
}
