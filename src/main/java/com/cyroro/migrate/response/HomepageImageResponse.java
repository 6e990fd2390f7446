/*
 * Launch-page image response; expireTime is a boxed Long, so it can be null.
 */
package com.cyroro.migrate.response;

import com.cyroro.migrate.network.BaseResponse;

/**
 * Description: 启动页广告图片
 */
public class HomepageImageResponse extends BaseResponse {
    public String desc;
    public String imgUrl;
    public String path;
    public Long expireTime;
}
