/*
 * Base for request objects; it holds only the signature string.
 */
package com.cyroro.migrate.VAPPSdk.vo.request;

/**
 * @Description VApp请求基类
 * (所有VApp请求对象继承此类)
 */
public class BaseVappRequest {

    public String __signature;

}
