package com.cyroro.migrate.response.vo.chisheng;

/**
 * Every field is a string, timestamp included, so numbers travel quoted.
 */
public class App {
    /** 应用的 Id */
    public String applicationId;
    /**  用户的唯一标识 */
    public String userId;
    /** 加密算法 */
    public String alg;
    /** 加密签名 */
    public String sig;
    /** 时间戳 */
    public String timestamp;// unix time stamp 1970年距离现在的当地以秒计的时刻, example '1446450598577'
}
