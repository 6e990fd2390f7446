/*
 * Groups the connect, callback and request time strings reported with an evaluation response.
 */
package com.cyroro.migrate.response.vo.chisheng;

public class Time {
    /** 正在返回的状态信息 */
    public String connect;
    /** 请求状态信息，status：处理状态，data：处理信息 */
    public String callback;
    /** 发送请求的时间 */
    public String request;

}
