/*
 * Pairs a word with its evaluation score and an optional, nullable suggested score.
 */
package com.cyroro.migrate.response.vo;

public class WordScore {

    /** 单词 */
    public String word;

    /** 单词评测得分 */
    public double score;

    /**建议分数：当isCorrect == false时，suggestScore表示该app建议的得分。最终得分讲优先考虑老师的评分，老师未评分才使用app的评分结果*/
    public Integer suggestScore;
}
