package com.cyroro.migrate.response.vo.chisheng;

/**
 * soundIntensityEnable defaults to 0 in Java, the no-upload value; set 1 to compute intensity.
 */
public class Params {

    /** 培育平台参数	*/
    public App app;

    /** 音频参数	*/
    public Audio audio;

    /** 请求参数	*/
    public Request request;

    /**
     * 是否计算音频强度
     * 0: 不上传音频大小,且不计算音频强度
     * 1：计算音频强度; 2:上传但不计算音频数据
     * 不下发该字段tag或者其他数字字段默认为1
     */
    public byte soundIntensityEnable;
    /*
     *
     *  引擎
     *  引擎类别
     *  en.sent.score_en.sent.child_en.pred.exam_en.word.score
     */
    public String coreProvideType;

}
