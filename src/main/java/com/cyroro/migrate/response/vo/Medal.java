/*
 * Medal with a credit value, a tip, separate locked and unlocked images, and whether it is
 * unlocked.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 勋章信息
 */
public class Medal {
    public int id;
    public String name;
    public int credit;
    public String tip;
    public String imageLockedUrl;
    public String imageUnlockedUrl;
    public boolean unlocked;
    public long createTime;
}
