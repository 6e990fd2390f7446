package com.cyroro.migrate.VAPPSdk.vo.response.record;

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;
import com.cyroro.migrate.response.vo.KdxfEvalResult;

public class EvalEvent extends BaseVappResponse {
    public String recordId;
    public String filePath;
    public KdxfEvalResult evalResult;

    public EvalEvent() {
    }

    public EvalEvent(String filePath, String recordId) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
    }


    /**
     * Same as above, and also carries the evaluation result.
     */
    public EvalEvent(String filePath, String recordId, KdxfEvalResult evalResult) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
        this.evalResult = evalResult;
    }

}
