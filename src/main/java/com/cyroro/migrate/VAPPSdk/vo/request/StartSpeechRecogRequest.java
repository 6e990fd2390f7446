/*
 * Request to start speech recognition; its only field is the recording length cap.
 */
package com.cyroro.migrate.VAPPSdk.vo.request;

public class StartSpeechRecogRequest extends BaseVappRequest {
    /**
     * Integer类型,可不填,默认为60000(即60秒录音上限)
     */
    public Integer maxLength = 60000;
}
