package com.cyroro.migrate.response.vo.chisheng;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * char is a Java keyword, so the field is named charX and fastjson maps the JSON key char onto it
 * through alternateNames.
 */
public class Details {
    /** 发音：参考句子中每个字/词在用户录音中的表现 ，整数，范围0-100 */
    public int score;
    /** 流畅度：发音时的流畅度（选填），整数 */
    public int fluency;
    /** 缺陷标识：0：正常，1：回读，2：增读，3：漏读 */
    public int indict;
    /** 重音评分 整数 */
    public int stressscore;
    /** 顿语评分 整数 */
    public int pause_score;
    /** 语调评分 整数 */
    public int tonescore;
    /** 意群评分 整数 */
    public int sensescore;
    /** 重音标记值 */
    public int stressref;
    /** 顿语标记值  */
    public int pause_ref;
    /** 语调标记值 */
    public int toneref;
    /** 意群标记值 */
    public int senseref;
    /** 单词或汉字 */
    @JSONField(alternateNames = "char")
    public String charX;
    /** 发音时长 */
    public int dur;
    /** 该词在语音中的开始位置 */
    public int beginindex;
    /** 该词在语音中的结束位置 */
    public int endindex;
    /** 单词在句子中的开始位置 */
    public int start;
    /** 单词在句子中的结束位置 */
    public int end;
}
