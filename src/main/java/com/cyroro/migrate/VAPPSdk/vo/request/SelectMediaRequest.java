/*
 * Request to pick media, using byte codes for image or video and for camera capture or local
 * choice.
 */
package com.cyroro.migrate.VAPPSdk.vo.request;

public class SelectMediaRequest extends BaseVappRequest {
    public static final byte MEDIA_TYPE_IMG = 1;
    public static final byte MEDIA_TYPE_VIDEO = 2;

    public static final byte SELECT_TYPE_CAPTURE = 1;
    public static final byte SELECT_TYPE_LOCAL_CHOOSE = 2;

    /**
     * byte类型,参考MEDIA_TYPE_*
     */
    public byte mediaType;
    /**
     * byte类型,参考SELECT_TYPE_*
     */
    public byte selectType;
}
