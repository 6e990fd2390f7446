/*
 * Exam settings: start and end times, a duration in milliseconds, a full score, per-question
 * scores keyed by a long id, and the score display type.
 */
package com.cyroro.migrate.response.vo;

import java.util.Map;

/**
 * Description: 考试配置
 */
public class ExamConfig {
    
    public static final byte SCORE_SHOW_TYPE_NORMAL = 1;//正常显示考试分数
    public static final byte SCORE_SHOW_TYPE_LEVEL = 2;//显示为等级，比如：优秀 99+
 
    public Map<Long, Double> questionScoreMap;
    public long examStartTime;
    public long examEndTime;
    public int fullScore;
    public long examDuration; // 考试时长(毫秒)
    /**
     * 考试中分数显示的类型，见常量
     */
    public byte scoreShowType;
}
