/*
 * Question record that combines server data with client state such as local answer files,
 * selections and evaluation counters. The resolve methods derive results from that state.
 * resolveQuestionAnswered decides by answerType whether an answer exists, using
 * resolveBlankSplitResults for fill-blank questions. resolveFillBlankAnswerStrs returns fill-blank
 * strings from the saved answer or from the current blanks. resolveUseAbleEvalTypes orders engine
 * types from an HwConfig, leaving out forbiddenEvalTypes.
 */
package com.cyroro.migrate.response.vo;

import com.blankj.utilcode.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class Question {
    // type取值
    public static final byte TYPE_AUDIO = 1;//听力
    public static final byte TYPE_TIMELINE = 2;//聊天语句
    public static final byte TYPE_TEXT = 3;//文字
    public static final byte TYPE_CLICK_READ = 4;//点读
    public static final byte TYPE_SELECTION = 5;//交互选择
    public static final byte TYPE_QA = 6;//问答
    public static final byte TYPE_FILL_BLANK = 7;//填空题
    public static final byte TYPE_TRUE_OR_FALSE = 8;//判断题
    public static final byte TYPE_TEXT_INPUT = 9;//手写输入 (为与Canvas和谐相处)
    public static final byte TYPE_ARRANGE_SINGLE_QUESTION = 11;//题组 ACTION_TYPE_ARRANGE_SINGLE_QUESTION
    public static final byte TYPE_MULTI_ANSWER = 12;//多题作答
    //chivoxCoreType对应常量
    public static final byte CHIVOX_TEXT_TYPE_UNDEFINED = 0;//未定义
    public static final byte CHIVOX_TEXT_TYPE_STRING = 1;//字符串
    public static final byte CHIVOX_TEXT_TYPE_OBJECT = 2;//对象型
    public int id;
    public byte type;
    public Integer nativeIndex;//ios端升序、例如点读下标
    public String audioUrl;
    public String imageUrl;
    public String foreignText;//原文 对于正文, 原文是以"##title:##"开头, 以"##"结束.
    public String evalText;//<C>#是句首不合法,<C>不是句首返回null
    //大部分情况下foreignText都不存在,迭代后出现返回 copyrightText
    public String crForeignText;//原文转码
    public boolean isCopyrightOfText;
    public boolean evaluationNeedVIP;//评测开关。仅是开关，不是具体时间
    
    public QuestionSelections questionSelections;//选择
    public TrueOrFalseData trueOrFalseData;//判断
    public FillBlankData fillBlankData;//填空
    public DubConfig dubConfig;//配音
    public int topicId;
    public byte answerType;//答案类型
    public Answer answer;//答案
    public String answerFilePath;//录音或视频答案的文件路径（客户端）
    public String answerWavFilePath;//录音答案wav文件路径（客户端）
    /** 录音答案的临时wav文件路径,用于合成时用 */
    public String answerTempFilePath;
    /** 如果没有本地音频（ios），用的是URL，在去分析页面解析URL时缓存下来了 */
    public String localAudioPath;
    public List<Answer> answerList;//答案集合，用于多题作答题型
    public long createTime;
    public int evalTimeLimit;//视频形式作答录像时间长
    ////聊天语句
    //enableAutoEvaluation:默认值true 评测和自动评测开关
    //对于canUseKDXF and canUseIfly都为false的情况视为评测挂了
    public Boolean enableAutoEvaluation;
    //前端自定义全局的变量, 指示当前是否优先使用讯飞渲染(但是最后UI还需要结合canUseKDXF判断)
    public boolean canUseKDXF = true;
    public boolean canActuallyUseKDXF = true;
    //点读
    public ClickReadInfo clickReadInfo;
    public Timeline timeline;
    //交互选择
    public String answerExplain;//问题解析
    public byte status;//评测状态
    
    public List<Answer> localAnswerList;
    /**
     * 非官网数据，存在于McModelUtils 用于指定Instruction进行合并(目前 Chatting是没有evalContent的,因此没有精确的标记)
     */
    public EvalContent evalContent;
    public int nativeEvalFailTimes;
    //(参考ContentView.evalFailTimes)
    public boolean nativeForceAnswered;//用于对词进行强制作答,目前仅用于Chatting
    /**
     * Boxed, so it may be null.
     */
    public Byte idx;//题库adapter方法内存储临时序号
    public byte nativeEvalType;
    public Map<String, String> iflyWordMap;
    /**
     * 此问题禁止使用的评测引擎类型
     */
    public HashSet<Byte> forbiddenEvalTypes = new HashSet<>();
    /**
     * 配合mcMediaView 控制是否录音后自动播放的
     */
    public boolean hasRecordEvalSuccessSwitch;
    /**
     * Private with no accessor in this class.
     */
    private int totalEvalStartCount;
    public String nativeText;//原文 对于正文, 原文是以"##title:##"开头, 以"##"结束.
    public List<Byte> markTypes;//Question的类型的集合(曾经Question只存了第一个)
    public String correctArrangeId;//交互选择的两种返回约定的其中一种, 这个是正确选项的id
    
    /** 问题是否已经作答 */
    public boolean resolveQuestionAnswered() {
        // Audio, text and timeline answers count only when answerFilePath is set and the file
        // exists on disk, so deleting the recording turns the result back to false.
        if (answerType == Question.TYPE_AUDIO || answerType == Question.TYPE_TEXT
                || answerType == TYPE_TIMELINE) {
            if (answerFilePath == null) return false;
            File f = new File(answerFilePath);
            return f.exists();
        } else if (answerType == Question.TYPE_CLICK_READ) {
            // Click-read counts as answered once any option is selected; questionSelections and
            // its selections list must be non-null here.
            for (QuestionSelection selection : questionSelections.selections) {
                if (selection.isSelected) {
                    return true;
                }
            }
            return false;
        } else if (answerType == Answer.TYPE_FILL_BLANK) {
            //为了兼容, 这里不一定非得是Answer来作为分支判断条件
            //由于可能出现不同长度的问题,当有一条没有填写则认为选择是有问题的
            List<String> tmpSelectedStrs = new ArrayList<>();
            // Builds one string per blank, with "" for an unfilled blank. For example, three
            // blanks with indexes 0, -1 and 2 give [c0, "", c2], and the method returns false.
            for (SplitResult candidate : resolveBlankSplitResults()) {
                if (candidate.filledCandidateIdx != -1) {
                    String tmp = fillBlankData.candidates.get(candidate.filledCandidateIdx);
                    tmpSelectedStrs.add(tmp);
                } else {
                    tmpSelectedStrs.add("");
                }
            }
            // With no blanks the list is empty, so the question counts as answered.
            return !tmpSelectedStrs.contains("");
        } else {
            // Every other answerType counts as answered only when an answer object is attached.
            if (answer != null) {
                return true;
            } else {
                return false;
            }
        }
    }
    
    /**
     * 专有校正结果, 用于标注填空结果
     *
     * @return 填空部分的校正结果
     */
    public List<SplitResult> resolveBlankSplitResults() {
        // Keeps only TYPE_BLANK pieces in their original order, so entry i is the i-th blank. The
        // same SplitResult objects are added, so changes to their filledCandidateIdx show through.
        List<SplitResult> blankResults = new ArrayList<>();
        for (SplitResult splitResult : fillBlankData.splitResults) {
            // 2: 填空位置
            if (splitResult.type == SplitResult.TYPE_BLANK) {
                blankResults.add(splitResult);
            }
        }
        return blankResults;
    }
    
    public List<String> resolveFillBlankAnswerStrs() {
        // A saved answer's fillStrs wins and is returned as is, so the caller shares that list
        // with the answer.
        if (answer != null && answer.fillStrs != null) {
            return answer.fillStrs;
        } else {
            List<String> candidates = new ArrayList<>();
            for (SplitResult tmp : fillBlankData.splitResults) {
                if (tmp.type == SplitResult.TYPE_BLANK) {
                    // Any negative index yields "", keeping one entry per blank. For example,
                    // blanks with indexes 1 and -1 over candidates [a, b] give [b, ""].
                    if (tmp.filledCandidateIdx < 0) {
                        candidates.add("");
                        continue;
                    }
                    candidates.add(fillBlankData.candidates.get(tmp.filledCandidateIdx));
                }
            }
            return candidates;
        }
    }
    
    public List<Byte> resolveUseAbleEvalTypes(HwConfig config) {
        // Mode 2 adds QCCLOUD to forbiddenEvalTypes for good; nothing in this class removes it, so
        // later calls keep excluding it even if the mode changes.
        if (evalContent != null && evalContent.qcloudEvalMode == 2) {
            forbiddenEvalTypes.add(HwConfig.EVAL_TYPE_QCCLOUD);
        }
        List<Byte> tmpLis = new ArrayList<>();
        // Copying into a new list keeps the insert below from touching config's list, which by
        // default is the shared fixed-size list in HwConfig.
        List<Byte> sourceList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(config.fallbackEvalTypes)) {
            sourceList.addAll(config.fallbackEvalTypes);
        }
        // The primary engine goes first, then the fallbacks in order, without removing duplicates.
        // With defaults [2, 3, 1], the result becomes [2, 1] when QCCLOUD is forbidden.
        sourceList.add(0, config.evalType);
        for (Byte b : sourceList) {
            if (!forbiddenEvalTypes.contains(b)) {
                tmpLis.add(b);
            }
        }
        return tmpLis;
    }
    
}
