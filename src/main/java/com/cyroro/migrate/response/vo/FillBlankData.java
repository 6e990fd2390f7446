/*
 * Fill-blank data read by Question; a blank's filledCandidateIdx indexes the candidates list.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * Description: 填空
 */
public class FillBlankData {
    public List<SplitResult> splitResults;
    public List<String> candidates;//备选词
    public List<Integer> candidatesAtBlank;//备选词在splits中的填写位置
}
