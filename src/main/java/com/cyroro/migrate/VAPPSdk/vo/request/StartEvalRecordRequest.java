/*
 * Request to start an evaluation recording: the path to save the audio, the content to evaluate, a
 * length cap and the evaluation type.
 */
package com.cyroro.migrate.VAPPSdk.vo.request;

import com.cyroro.migrate.response.vo.EvalContent;

public class StartEvalRecordRequest extends BaseVappRequest {
    /**
     * String类型,存放录音的文件路径
     */
    public String filePath;

    /**
     * EvalContent类型
     */
    public EvalContent content;

    /**
     * Integer类型,可不填,默认为300000(即5分钟录音上限)
     */
    public Integer maxLength = 300000;

    /**
     * byte类型,评测类型
     */
    public byte evalType;
}
