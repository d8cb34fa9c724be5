/*
 * Declares a type with no fields or methods, so its instances carry no data.
 */
package com.fentato.zexinlejia.home.bean;

public class UserHouseBean {

}
