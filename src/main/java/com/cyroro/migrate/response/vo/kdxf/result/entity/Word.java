package com.cyroro.migrate.response.vo.kdxf.result.entity;

/**
 * One word element of the result. content holds the word, or the filler tokens sil, silv and fil
 * for silence and noise. total_score is boxed: Chinese results carry no per-word score, so it
 * stays null there.
 */
@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class Word {

    /** 单词或汉字，不为空（没有时为 ""） */
    public String content;
    /** 音标或拼音，可能为空 */
    public String symbol;
    /** 单词得分，没有时为 null */
    public Float total_score;
    /** 增漏读信息：0 正常，16 漏读，32 增读，64 回读，128 替换 */
    public int dp_message;
}
