/*
 * Declares a class with no fields or methods, so it holds no data.
 */
package com.fentato.zexinlejia.server.bean;

public class QuestionPhotoBean {
}
