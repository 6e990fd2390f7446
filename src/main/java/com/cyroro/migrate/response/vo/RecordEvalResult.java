/*
 * Holds one recording's evaluation outcome: mode says which case applies, and evalResult is filled
 * only in the scored case.
 */
package com.cyroro.migrate.response.vo;

import java.util.HashMap;

public class RecordEvalResult {

    public HashMap<String, Object> extraData;
    public Integer recordLength;

    /** 0:无数据; 1:评测结果; 2:无效录音; */
    public byte mode;
    /** mode == 1 */
    public GeneralEvalResult evalResult;

    public RecordEvalResult() {}

    /**
     * Leaves evalResult null, as fits the no-data or invalid-recording modes.
     */
    public RecordEvalResult(byte mode) {
        this.mode = mode;
    }

    public RecordEvalResult(byte mode, GeneralEvalResult evalResult) {
        this.mode = mode;
        this.evalResult = evalResult;
    }

}
