package com.cyroro.migrate.response.vo.chisheng;

/**
 * trunc 1 to 5 means no problem; 100 and above mark audio faults.
 */
public class Info {
    /** SNR */
    public int snr;
    /** volume */
    public int volume;
    /** 头部剪端比例thres-seekbase的帧数占总帧数的比值 */
    public double clip;
    /**
     * trunc
     * 1～5 无问题
     * 100 音频太短，不足 3s
     * 101 音频长度超限制
     * 200 匹配不上参考文本
     * 201 语音有一半以上是噪音或者静音
     * 203 音频是被裁剪过(头)
     * 205 音频采样率和参考文本对不上
     */
    public int trunc;
    /** 意图ID */
    public int tipId;
}
