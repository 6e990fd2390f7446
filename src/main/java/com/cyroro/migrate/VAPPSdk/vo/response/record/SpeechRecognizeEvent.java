package com.cyroro.migrate.VAPPSdk.vo.response.record;

import com.cyroro.migrate.VAPPSdk.vo.response.BaseVappResponse;

public class SpeechRecognizeEvent extends BaseVappResponse {
    public String recordId;
    public String speechRecogResult;
    public String filePath;

    public SpeechRecognizeEvent() {
    }

    /**
     * Final form carrying the recognized text.
     */
    public SpeechRecognizeEvent(String filePath, String recordId, String speechRecogResult) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
        this.speechRecogResult = speechRecogResult;
    }


    /**
     * Leaves speechRecogResult null, for an event that carries no text yet.
     */
    public SpeechRecognizeEvent(String filePath, String recordId) {
        this.filePath = "file://" + filePath;
        this.recordId = recordId;
    }
}
