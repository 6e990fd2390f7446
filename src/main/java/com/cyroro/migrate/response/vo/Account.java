/*
 * Account record holding the account string and its type, TYPE_PHONE (1) or TYPE_COMMON (2).
 */
package com.cyroro.migrate.response.vo;

/**
 * 对应数据库account表
 */

public class Account {
    
    public static byte TYPE_PHONE = 1;
    public static byte TYPE_COMMON = 2;//普通账号
    
    public String account;
    public byte accountType;
}
