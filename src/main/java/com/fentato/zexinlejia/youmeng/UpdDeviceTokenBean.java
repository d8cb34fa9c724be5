/*
 * Declares an empty bean class with no fields, methods or constructors of its own.
 */
package com.fentato.zexinlejia.youmeng;

public class UpdDeviceTokenBean {
}
