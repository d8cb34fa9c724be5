/*
 * Declares no fields, so any JSON mapped onto it is dropped and only the object itself remains.
 */
package com.fentato.zexinlejia.home.bean;

public class OrderNoQueryBean {
}
