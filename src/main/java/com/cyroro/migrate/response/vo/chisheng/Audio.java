package com.cyroro.migrate.response.vo.chisheng;

/**
 * At 16000 Hz, 2 bytes per sample and one channel, a second of audio is 32000 bytes.
 */
public class Audio {
    /** 音频格式， 支持的格式列表见支持的音频编码格式。 */
    public String audioType;
    /** 采样率 */
    public int sampleRate;
    /** 采样位数 */
    public int sampleBytes;
    /** 声道数 Support mono only, must be set to 1 */
    public int channel;
}
