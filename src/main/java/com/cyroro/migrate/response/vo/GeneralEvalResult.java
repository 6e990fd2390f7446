/*
 * Evaluation result with a sentence score that defaults to 0, per-word scores, and a rejection
 * flag with its text.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

public class GeneralEvalResult {
    public Double sentenceScore = 0d;
    public List<WordScore> wordScores;
    
    /**
     * 被拒绝，咪呢
     */
    public boolean isRejected;
    public String rejectText;
    
    
    public GeneralEvalResult() {
    }
    
    /**
     * Overwrites the 0 default, so passing null leaves sentenceScore null.
     */
    public GeneralEvalResult(Double sentenceScore, List<WordScore> wordScores) {
        this.sentenceScore = sentenceScore;
        this.wordScores = wordScores;
    }
    
    public GeneralEvalResult(Double sentenceScore, List<WordScore> wordScores, boolean isRejected,
            String rejectText) {
        this.sentenceScore = sentenceScore;
        this.wordScores = wordScores;
        this.isRejected = isRejected;
        this.rejectText = rejectText;
    }
}
