/*
 * Holds one user entry with a name, a phone and an image path, all read-only strings.
 */
package com.fentato.zexinlejia.server.bean;

public class SearchfwUserBean {
    private String name;
    private String phone;
    private String img_path;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImg_path() {
        return img_path;
    }
}
