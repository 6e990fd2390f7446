/*
 * One option of a selection question. isAnswer is boxed and may be null, and isSelected stores the
 * client's choice, which the click-read check reads.
 */
package com.cyroro.migrate.response.vo;

/**
 * 选择题的选项
 */

public class QuestionSelection {
    
    public String id;//选项序号，即id。
    public String sequence;//选项描述
    public String text;//选项表述的文字内容（英文）
    public String audioUrl;
    public String imageUrl;
    public Boolean isAnswer;
    public boolean isSelected;//用于存储客户端选择
}
