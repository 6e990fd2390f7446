package com.cyroro.migrate.response.vo.chisheng;

/**
 * serverTimeout is milliseconds: the example 2450 means 2.45 seconds.
 */
public class Cloud {
    /** 评测服务地址，可省略，由 Loadbalance 服务器分配返回 */
    public String server;
    /** 评测服务器超时时间，单位为毫秒 */
    public int serverTimeout;
}
