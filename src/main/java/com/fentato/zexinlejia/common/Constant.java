/*
 * Collects the server base address and every URL derived from it, plus the string code that marks
 * a successful response. All values are built once at class load from a single host value, so
 * changing the system property afterwards has no effect.
 */
package com.fentato.zexinlejia.common;

public class Constant {
    //后台地址，取系统属性 zexinlejia.backend，以'/'结尾
    private static final String HOST = System.getProperty("zexinlejia.backend", "http://127.0.0.1:8066/");

    /**
     * BASE_URL and BASE_TEST_URL are both the bare host, so both point to the same server.
     */
    public static final String BASE_URL = HOST;
    public static final String BASE_TEST_URL = HOST;
    //商城接口
    public static final String BASE_SHOP_API = HOST + "shop/";
    //验房接口
    public static final String BASE_YANFANG_URL = HOST + "inspection/";
    //图片、文件地址
    public static final String BASE_DOMAIN_NAME = HOST + "files/";
    //协议页面
    public static final String BASE_URL_POLICY = HOST + "page/";

    //网页
    public static final String ROBOT_URL = HOST + "h5/robot";
    /**
     * Ends with the query key, so callers append the phone number directly: for a phone p the
     * result is HOST + "h5/vote?user_phone=" + p.
     */
    public static final String VOTE_URL = HOST + "h5/vote?user_phone=";
    /**
     * Built the same way as VOTE_URL, with the phone number appended by the caller.
     */
    public static final String VOTE_URL_LIST = HOST + "h5/voteList?user_phone=";
    public static final String MALL_SELECT = HOST + "h5/mall";
    public static final String SECKILL = HOST + "h5/seckill";
    public static final String GROUP_BUYING = HOST + "h5/groupBuying";

    //请求成功
    public static final String CODE = "1";
}
