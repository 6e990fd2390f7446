/*
 * Public-field teacher profile for response data, with the same sex and status codes as Student
 * but no unfinished-registration status.
 */
package com.cyroro.migrate.response.vo;

public class Teacher {

    public static final byte SEX_MALE = 0;
    public static final byte SEX_FEMALE = 1;

    public static final byte ROLE_NORMAL = 1;

    public static final byte STATUS_DELETED = -1;
    public static final byte STATUS_NORMAL = 1;

    /**老师id*/
    public int id;

    /**手机号*/
    public String mobile;

    /**老师真实姓名*/
    public String name;

    /**老师昵称*/
    public String alias;

    /** 老师头像 */
    public String portraitUrl;

    /**用户登录Token*/
    public String token;

    /**老师性别:0:男,1:女*/
    public Byte sex;

    /**生日：毫秒级时间戳*/
    public long birthday;

    /**角色：1:普通用户*/
    public Byte role;

    /**状态：-1：已删除 ，1：正常用户*/
    public byte status;

    /**
     * Boxed, so null means not set; birthday, by contrast, is a primitive that reads 0 when
     * absent.
     */
    public Boolean isChecked;

}
