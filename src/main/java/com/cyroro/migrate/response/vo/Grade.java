/*
 * Grade record holding an idx, a type, a creation time and an organization id.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 年级
 */
public class Grade {
    public int id;
    public int idx;
    public String info;
    public long createTime;
    public int type;
    public int organizationId;

}
