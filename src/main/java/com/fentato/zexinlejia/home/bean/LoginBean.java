/*
 * Adds a userid string, with a getter only, to the inherited user detail fields.
 */
package com.fentato.zexinlejia.home.bean;

import com.fentato.zexinlejia.my.bean.UserDetailAppBean;

//登录返回：用户资料，另带加密用户Id
public class LoginBean extends UserDetailAppBean {
    private String userid;

    public String getUserid() {
        return userid;
    }
}
