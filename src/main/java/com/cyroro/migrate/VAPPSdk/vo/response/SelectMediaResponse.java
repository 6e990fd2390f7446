/*
 * Result of a media selection: the request id, the chosen file, its length and, for video, a cover
 * image.
 */
package com.cyroro.migrate.VAPPSdk.vo.response;

public class SelectMediaResponse extends BaseVappResponse {
    /**
     * String类型,选择媒体上传的id(请求id),无其它作用
     */
    public String mediaId;
    public String mediaPath;
    public int mediaLength;
    public String coverImgPath;//视频封面

    public SelectMediaResponse(String mediaId, String mediaPath, int mediaLength) {
        this.mediaId = mediaId;
        this.mediaPath = mediaPath;
        this.mediaLength = mediaLength;
    }

    public SelectMediaResponse() {
    }

    /**
     * Echoes the signature and the request id; the path and length stay unset.
     */
    public SelectMediaResponse(String __signature, String mediaId) {
        super(__signature);
        this.mediaId = mediaId;
    }

    /**
     * Failure form; the signature stays null and the request id is kept.
     */
    public SelectMediaResponse(int code, String msg, String mediaId) {
        super(code, msg);
        this.mediaId = mediaId;
    }

}
