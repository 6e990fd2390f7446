/*
 * Media record used for Answer's answer and comment media; type uses the MEDIA_TYPE constants, and
 * evalType uses the same 0/1/2 values as HwConfig's EVAL_TYPE constants.
 */
package com.cyroro.migrate.response.vo;

/**
 * 对应数据库mediadata表
 * MediaData通过type字段动态返回为MediaData或者VideoData或者ImageData
 */
public class MediaData {
    
    public static final int MEDIA_TYPE_AUDIO = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;
    
    public String mediaUrl;
    public int length;//MediaData对象所保存文件的录音长度微秒,
    // VideoData对象的第几帧,ImageData对象的右擦除的百分点(乘以100)
    public Integer type;//Media类型，图片、视频、音频
    public byte evalType;//录音分析的引擎类型0：不分析 ， 1：讯飞 ，2：驰声
}
