/*
 * Dubbing configuration reached through Question.dubConfig.
 */
package com.cyroro.migrate.response.vo;

public class DubConfig {
    //录制的最小长度
    public long recordLength;
    //倍速
    public double speedRate;
}
