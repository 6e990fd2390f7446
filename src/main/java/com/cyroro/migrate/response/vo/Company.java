/*
 * Company record with contact details and location, trial and paid periods as start and end times,
 * and paid quotas for students, pages and organizations next to the used counts.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * Description: 公司信息
 */
public class Company {
    public int id;
    public String name;
    public Integer adminId;
    public String info;
    public Integer customConfigId;
    public String abbreviation;
    public String homepageUrl;
    public String logoUrl;
    public String mobile;
    /**
     * Boxed Byte, so status may be null, unlike Organization.status.
     */
    public Byte status;
    public String contactName;
    public String contactNumber;
    public String address;
    public long trialStartTime;
    public long trialEndTime;
    public long paidStartTime;
    public long paidEndTime;
    public int paidStudentCount;
    public int paidPageCount;
    public int paidOrgCount;
    public byte paidType;
    public int companyPackageId;
    public long createTime;
    public List<Organization> orgList;
    /**
     * The used counts are boxed and may be null, while the paid quotas are primitives, so check
     * for null before comparing the two.
     */
    public Integer usedPageCount;
    public Integer usedStudentCount;
    public Integer usedOrgCount;
    public String province;
    public String city;
    public Double addressLatitude;
    public Double addressLongitude;
    public long tokenExpireTime;
}
