package com.fentato.zexinlejia.server.bean;

/**
 * 社区调查问卷实体类
 */
public class QuestionnaireBean {
}
