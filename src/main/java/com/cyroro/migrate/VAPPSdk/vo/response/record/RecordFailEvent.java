package com.cyroro.migrate.VAPPSdk.vo.response.record;

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;

public class RecordFailEvent extends BaseVappResponse {
    public String recordId;
    public String filePath;

    public RecordFailEvent() {
    }

    /**
     * Sets the error fields directly; the signature stays null.
     */
    public RecordFailEvent(String filePath, String recordId, int errorCode, String errorMsg) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
        this.__errorCode = errorCode;
        this.__errorStr = errorMsg;
    }

}
