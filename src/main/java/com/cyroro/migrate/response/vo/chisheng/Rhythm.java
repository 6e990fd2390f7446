package com.cyroro.migrate.response.vo.chisheng;

public class Rhythm {

    /** 重音评分 整数，范围0-100 */
    public int stress;
    /** 语调评分 整数，范围0-100 */
    public int tone;
    /** 意群评分 整数，范围0-100  */
    public int sense;

    /**
     * overall has no stated range, unlike stress, tone and sense.
     */
    public int overall;
}
