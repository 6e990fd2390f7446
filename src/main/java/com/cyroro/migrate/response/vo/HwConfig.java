/*
 * Homework settings for evaluation and playback, built with defaults: engine EVAL_TYPE_CHIVOX (2)
 * with fallbacks QCCLOUD (3) then IFLY (1), auto play, hidden translation, hidden other answers
 * and auto listen-repeat. Question.resolveUseAbleEvalTypes orders engines as evalType followed by
 * fallbackEvalTypes.
 */
package com.cyroro.migrate.response.vo;

import java.util.Arrays;
import java.util.List;

/**
 * Description: 作业配置
 */
public class HwConfig {
    
    public static final byte EVAL_TYPE_COMMON_RECORD = 0;//普通录音，不评测
    public static final byte EVAL_TYPE_IFLY = 1;//讯飞评测
    public static final byte EVAL_TYPE_CHIVOX = 2;//驰声评测
    public static final byte EVAL_TYPE_QCCLOUD = 3;//腾讯云评测
    
    public static final int LISTENREPEAT_AUTO = 1;
    public static final int LISTENREPEAT_MANUAL = 2;
    
    public static final int SHOWOTHER_SHOW = 1;//姑且算普通模式吧
    public static final int SHOWOTHER_HIDE = 2;
    
    public static final int PLAY_AUTO = 1;
    public static final int PLAY_MANUAL = 2;
    public static final int PLAY_DISABLED = 3;
    
    public static final int TRANS_HIDE = 1;
    public static final int TRANS_SHOW = 2;
    public static final int TRANS_NEVER = 3;

    public static final byte DEFAULT_EVAL_TYPE = EVAL_TYPE_CHIVOX;
    /**
     * A fixed-size list from Arrays.asList, shared as the default fallbackEvalTypes of every
     * HwConfig. Adding or removing throws UnsupportedOperationException, and set would change the
     * default for every instance.
     */
    public static final List<Byte> defaultFallbackEvalTypes = Arrays.asList(EVAL_TYPE_QCCLOUD, EVAL_TYPE_IFLY);
    public int play = PLAY_AUTO;//问题发音
    public int translate = TRANS_HIDE;
    public int showOther = SHOWOTHER_HIDE;
    public byte evalType = DEFAULT_EVAL_TYPE;//评测引擎
    public int evalFailTimesToShowCheckTool = 2;
    public List<Byte> fallbackEvalTypes = defaultFallbackEvalTypes;
    public int listenRepeat = LISTENREPEAT_AUTO;
    public ExamConfig examConfig;//关联作业评测结果页面
    

}
