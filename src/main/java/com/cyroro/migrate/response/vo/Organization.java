/*
 * Organization record with contact, address, logo and homepage details, used by Company.orgList
 * and StudentInfoResponse.
 */
package com.cyroro.migrate.response.vo;

/**
 * Description: 组织信息
 */
public class Organization {
    public int id;
    public String name;
    public String abbreviation;
    public String contactMobile;
    public byte status;
    public String homepageUrl;
    public String logoUrl;
    public long createTime;
    public String mobile;
    public String address;
    public String info;
}
