package com.cyroro.migrate.response.vo.kdxf.result.entity;

import java.util.ArrayList;

/**
 * One sentence element of the result. words starts empty, never null.
 */
@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class Sentence {

    /** 句子内容，可能为空 */
    public String content;
    /** 句子得分，结果中没有时为 0 */
    public float total_score;
    /** 单词（中文为字/词）列表 */
    public ArrayList<Word> words = new ArrayList<>();
}
