/*
 * Evaluation result with the same fields as GeneralEvalResult; the sentence score defaults to 0.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

public class KdxfEvalResult {
    public Double sentenceScore = 0d;
    public List<WordScore> wordScores;
    
    /**
     * 被拒绝，咪呢
     */
    public boolean isRejected;
    public String rejectText;
    
}
