/*
 * Declares an empty bean type with no fields or behavior of its own.
 */
package com.fentato.zexinlejia.server.bean;

public class ActivitySelectBean {
}
