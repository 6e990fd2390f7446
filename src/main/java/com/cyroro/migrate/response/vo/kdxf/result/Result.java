package com.cyroro.migrate.response.vo.kdxf.result;

import com.cyroro.migrate.response.vo.kdxf.result.entity.Sentence;

import java.util.ArrayList;

/**
 * One parsed iFlytek evaluation, filled by XmlResultParser. sentences starts empty, never null, so
 * callers can loop over it even when the XML held no sentence.
 */
@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class Result {

    /** 评测语种：en（英文）、cn（中文） */
    public String language;
    /** 评测题型：read_syllable、read_word、read_sentence、read_chapter */
    public String category;
    /** 评测内容 */
    public String content;
    /** 时长，单位：帧（每帧10ms），中文结果才有 */
    public int time_len;
    /** 总分 */
    public float total_score;
    /** 是否乱读（英文） */
    public boolean is_rejected;
    /** 异常信息，"0" 为正常（英文） */
    public String except_info;
    /** 句子列表 */
    public ArrayList<Sentence> sentences = new ArrayList<>();
}
