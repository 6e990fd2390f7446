package com.cyroro.migrate.response.vo.chisheng;

import java.util.List;

/**
 * Integer scores default to 0 when absent, so a missing overall reads as a zero score; info,
 * fluency, details and rhythm stay null if not sent.
 */
public class Result {

    /** 引擎版本号 */
    public String version;

    /** 评分结果中列出的重/漏/增读错误的个数 */
    public int integrity;
    /** 发音评分 */
    public int pron;
    /** 准确度 */
    public int accuracy;
    /** 强加入标志位 */
    public int forceout;
    /** 参考模型参数版本. */
    public String res;

    /** 等级. */
    public int rank;

    /** 语音开始之前的静音的长度. */
    public int pretime;
    /** 声音存在时间. */
    public int wavetime;
    /** 静音超时截断时间. */
    public int delaytime;
    /** 系统耗时. */
    public int systime;

    /** 置信得分. */
    public int is_en;
    /** 发音得分. */
    public int en_prob;
    /** 是否激活动态设置参考词（选填）. */
    public int useref;
    /** 是否开启增读过滤器（选填）. */
    public int usehookw;

    /** 评测类型，0：基于音标, 1：基于文本（选填）. */
    public int textmode;

    /** 音频信息. */
    public Info info;

    /** 整体评分. */
    public int overall;

    /** 流利度. */
    public Fluency fluency;

    /** 具体评分结果. */
    public List<Details> details;


    public Rhythm rhythm;
}
