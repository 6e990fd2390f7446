/*
 * Liveroom record: RTMP, HLS and FLV playback URLs plus a host RTMP URL, recording data, a chat
 * room id and watch statistics. showType widens visibility in steps: teacher's classes (8),
 * organization (12), company (16) and everyone (20). status is STATUS_ONSHOW (1) or STATUS_CLOSED
 * (3).
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * 目前只允许在登录的时候新建一个默认Liveroom直播间
 * 本以为也支持新建liveroom,后台接口目前支持逻辑能否支持流程RTMP、HLS的url还没有确定，因此现在classroom页面不显示tab
 */

public class Liveroom {
    public final static byte STATUS_ONSHOW = 1;//直播中
    public final static byte STATUS_CLOSED = 3;//关闭（已删除）
    public final static byte SHOW_TYPE_CLASS = 8;//所有该老师班级的学生可见
    public final static byte SHOW_TYPE_ORG = 12;//该机构的所有学生可见
    public final static byte SHOW_TYPE_COM = 16;//该公司（包括其下的所有机构）的所有学生都可见
    public final static byte SHOW_TYPE_EVERYONE = 20;//所有存在的学生都可见
    
    public int id;
    public String title;
    public String liveRtmpUrl;
    public String liveHlsUrl;
    public String liveFlvUrl;
    public String hostRtmpUrl;
    public String coverUrl;
    public long startTime;
    public long endTime;
    public String recordVideoUrl;
    public String chatroomId;
    public Teacher teacher;
    public byte status;
    public byte showType;
    public boolean isLocked;
    public boolean isRecordOpen;
    public Company authCompany;
    public List<Organization> authOrgs;
    public List<Clazz> authClasses;
    public List<ClazzLiveroomAudience> audienceClasses;
    public List<LiveroomTag> tags;
    public String invitationCode;
    public int chatMessageCount;
    public int liveWatchCount;
    public int recordVideoLength;
    public int recordVideoWatchCount;
    public long recordVideoUpdateTime;
    public long lastWatchTime;
}
