package com.cyroro.migrate.response.vo;

/**
 * One piece of split text: type is TYPE_SHOW or TYPE_BLANK, and filledCandidateIdx starts at -1,
 * meaning no default.
 */
public class SplitResult {

    public static final byte TYPE_SHOW = 1;
    public static final byte TYPE_BLANK = 2;

    /** 字符 或 空格 初始位置(字符串中的索引index) */
    public int originIndex;
    /**
     * 无空格时的索引 对应 includeEnter=false.noEnterIndexList
     * 只针对有象形字前缀的空格的处理
     */
    public int noEnterIndex;
    /** 文本(字符 或 空格) */
    public String str;
    /** 1:无空格字符; 2:空格 */
    public byte type;
    /** 下标限定: >= 0 正数; < 0 为无默认值,可填任意数字 */
    public int filledCandidateIdx = -1;

}
