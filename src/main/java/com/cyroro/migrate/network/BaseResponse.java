/*
 * Base type that the listener interfaces require of any response class they deliver.
 */
package com.cyroro.migrate.network;

import com.cyroro.migrate.response.vo.Medal;

import java.util.List;

public class BaseResponse {

    /**
     * 用于返回可领取的徽章.
     */
    public List<Medal> unlockMedals;

    public BaseResponse() {
        super();
    }
}
