/*
 * Answer record for one question of a student's homework, also reused for comments as the type
 * field notes. The TYPE constants name the answer form, and the STATUS constants run from deleted
 * (-1) through published (1), finished (2) and judged (3). Media answers use mediaUrl, a local
 * mediaPath or the MediaData objects. Choice answers use selectionIdList or trueOrFalseSelection,
 * and typed answers use textInputStrs or fillStrs.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

public class Answer {
    public static final byte TYPE_AUDIO = 1;
    public static final byte TYPE_VIDEO = 2;
    public static final byte TYPE_AUDIO_MERGED_VIDEO = 3;//视频+音频合成的新视频(官网)
    public static final byte TYPE_SELECTION = 4;
    public static final byte TYPE_FILL_BLANK = 5;//填空题
    public static final byte TYPE_FILL_BLANK_AUDIO = 6;//官网填空题改要求,变成读一段音频
    public static final byte TYPE_TEXT_INPUT = 6;//文本输入
    public static final byte TYPE_TRUE_OR_FALSE = 7;//判断
    public static final byte TYPE_IMAGE = 8;//地图录制视频

    public static final int CMTTYPE_AUDIO = 1;

    public static final byte STATUS_DELETED = -1;
    public static final byte STATUS_PUBLISHED = 1;
    public static final byte STATUS_FINISHED = 2;//上传完成
    public static final byte STATUS_JUDGED = 3;//已被评判


    public long id;
    public String imageUrl;
    public String wordScoresJson;//评测词结果json
    public int topicId;
    public int questionId;
    public int studentHwId;
    public int studentId; // evaluatePresenter 里的合成方法里 用，其他没用
    public int type; //如果是答案、就存答案的类型。若是评论、就存评论是第几个(音频最大值)
    public String mediaUrl;
    public MediaData answerMediaData;//答案
    public MediaData commentMediaData;//评论
    /**
     * Holds one of the STATUS constants above.
     */
    public int status;
    public String mediaPath;//客户端录音文件路径，转换为mediaURL后被清空
    /**
     * score, commentType, suggestScore and machineScore are boxed, so each may be null and must be
     * checked before unboxing.
     */
    public Integer score;
    public Integer commentType;
    public SelectionData answerSelectionData;
    public List<WordScore> wordScores;//评测词结果
    public String commentUrl;
    public Double machineScore;
    public long createTime;
    public long judgeTime;
    public String comment;
    public Integer suggestScore;
    public List<String> selectionIdList;//QuestionData中的id
    public Boolean trueOrFalseSelection;//在setAnswerData中填充
    public List<String> textInputStrs;
    /**
     * Question.resolveFillBlankAnswerStrs returns this list directly whenever it is non-null,
     * ahead of the blanks' current fillings.
     */
    public List<String> fillStrs;
    public boolean isSkipped;
    public Double iflyScore;
}
