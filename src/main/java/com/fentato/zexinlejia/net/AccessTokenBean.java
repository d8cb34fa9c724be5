package com.fentato.zexinlejia.net;

//oauth/token 的返回
public class AccessTokenBean {
}
