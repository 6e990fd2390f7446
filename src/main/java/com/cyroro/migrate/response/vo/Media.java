package com.cyroro.migrate.response.vo;

import com.cyroro.migrate.view.VideoView;

/**
 * 仅用于下载
 */
public class Media {
    /**
     * Values of type: 1 audio, 2 video, matching MediaData.MEDIA_TYPE_*.
     */
    public static final byte AUDIO = 1;
    public static final byte VIDEO = 2;
    public String mediaPath;//服务器地址
    //type: 1-音频 2-视频
    public byte type;
    public boolean isMute;//是否静音，默认值false
    public transient VideoView videoView;//正在播放的视频控件(type为2时)
}
