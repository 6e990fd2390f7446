/*
 * Evaluation input for one question, with separate settings for the ifly, chivox and qcloud
 * engines plus a word map and an extra-data map.
 */
package com.cyroro.migrate.response.vo;

import java.util.Map;

/**
 * Description: 评测内容
 */
public class EvalContent {
    
    /**
     * Static string keys held by this class; they are not final, so assigning them changes them
     * everywhere.
     */
    public static String KEY_QB_QUESTION_ID = "questionBankQuestionId";
    public static String KEY_QUESTION_ID = "questionId";
    public static String KEY_STUDENT_HW_ID = "studentHwId";
    public static String KEY_SCORE = "score";
    //  题目级别的评测分数(填空，dubbing)
    
    public String iflyIseCategory;  //讯飞评测类型 可选值：read_chapter（篇章模式）、read_sentence（句型模式）和read_word（词模式）
    /**
     * Typed as Object, so callers must check its runtime type before using it.
     */
    public Object chivoxRefText;
    public String chivoxCoreType;
    /**
     * Question.resolveUseAbleEvalTypes forbids EVAL_TYPE_QCCLOUD for the question when this value
     * is 2.
     */
    public int qcloudEvalMode;
    public int qcloudTextMode;
    public String qcloudRefText;
    public String iflyEvaluatorStr;
    public Integer chivoxTextMode;
    public Map<String, String> wordMap;//填空、(复数)可以是dubbing的词
    public Map<String, String> extraData;
}
