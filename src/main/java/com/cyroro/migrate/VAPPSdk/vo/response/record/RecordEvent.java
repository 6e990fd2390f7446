package com.cyroro.migrate.VAPPSdk.vo.response.record;

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;

import java.util.HashMap;

public class RecordEvent extends BaseVappResponse {

    public String recordId;
    /**
     * String类型,带file://头的录音文件路径
     */
    public String filePath;
    /**
     * Float类型,返回音量值
     */
    public Float volumeRate;

    /**
     * Integer类型,返回录音时长
     */
    public Integer recordLength;


    public HashMap<String, Object> extraData;

    /**
     * Id-only form; the path, volume and length stay null.
     */
    public RecordEvent(String recordId) {
        this.recordId = recordId;
    }

    /**
     * Picked over the Integer overload only when the third argument is a Float, such as 0.5f; a
     * plain int literal such as 3000 binds to the recordLength overload, and a bare null third
     * argument fails to compile as ambiguous.
     */
    public RecordEvent(String filePath, String recordId, Float volumeRate) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
        this.volumeRate = volumeRate;
    }

    /**
     * Length update; volumeRate stays null.
     */
    public RecordEvent(String filePath, String recordId, Integer recordLength) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;

        this.recordLength = recordLength;
    }

    /**
     * Same as the length form, plus an extraData map stored by reference.
     */
    public RecordEvent(String filePath, String recordId, Integer recordLength, HashMap<String, Object> extraData) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
        this.recordLength = recordLength;
        this.extraData = extraData;
    }

    public RecordEvent() {
    }

    public RecordEvent(String filePath, String recordId) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
    }
}
