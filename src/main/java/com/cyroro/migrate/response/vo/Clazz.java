/*
 * Class record with grade, teacher, liveroom and a status of STATUS_NORMAL (1) or STATUS_DELETED
 * (-1). Grade and teacher are carried both as objects and as ids.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 班级信息
 */
public class Clazz {
    public static final byte STATUS_DELETED = -1;
    public static final byte STATUS_NORMAL = 1;
    public int id;
    public String info;
    public String coverUrl;
    public String portraitUrl;
    public Integer currentLessonId;
    public int recordVideoCount;
    public Grade grade;
    public int gradeId;
    public Teacher teacher;
    public Integer teacherId;
    public Liveroom liveroom;
    public byte status;
    /**
     * Private with no accessor in this class, as are startTime and stopTime, so other code cannot
     * read them directly.
     */
    private String invitationCode;
    public long createTime;
    private long startTime;
    private long stopTime;
    
    
}
