/*
 * Public-field student profile for response data, holding identity, login token, level and
 * experience progress, points, medals and membership details; the constants give the numeric codes
 * stored in the sex, role and status fields.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

public class Student {

    /**
     * Codes for the boxed sex field, which stays null when no sex is set.
     */
    public static final byte SEX_MALE = 0;
    public static final byte SEX_FEMALE = 1;

    public static final byte ROLE_NORMAL = 1;

    /**
     * Codes for the status byte; a newly constructed Student has status 0, which matches none of
     * these.
     */
    public static final byte STATUS_DELETED = -1;
    public static final byte STATUS_NORMAL = 1;
    public static final byte STATUS_UNFINISHED_INFO = 2;

    /** 学生id */
    public int id;

    /** 手机号 */
    public String mobile;

    /** 学生真实姓名 */
    public String name;

    /** 学生昵称 */
    public String alias;

    /** 学生头像 */
    public String portraitUrl;

    /** 用户登录Token */
    public String token;

    /** 学生性别: 0:男, 1:女 */
    public Byte sex;

    /** 生日：毫秒级时间戳 */
    public Long birthday;

    /** 状态：-1：已删除 ，1：正常用户 ；2：注册未完成 */
    public byte status;

    /** 积分 */
    public int score;

    /** 学生等级级别：中文 */
    public String level;

    /** 距离下一级别还需要的经验值 */
    public int nextLevelExp;

    /** 等级提示文字 */
    public String levelTip;

    /** 当前经验值 */
    public int currentExp;

    /** 学生累计学习总时长 */
    public long totalStudyLength;

    /** 解锁荣誉勋章的数量 */
    public int hwMedalCount;

    /** 学生展示勋章：改变状态：更新接口 { 展示勋章: 去掉展示勋章 } */
    public Medal showMedal;

    /** 云币值 */
    public int credit;

    public boolean isVIP;
    public List<Account> accountList;
    public boolean isCheckin;
    public int likeCount;
    public int VIPLeftDays;
    public String scoreDesc;
}
