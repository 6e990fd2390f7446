/*
 * Class entry in a liveroom audience list holding its grade, its student list, active and total
 * counts, and a local isExpand flag.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * 数据表clazzwithliveaudiences的json串
 */
public class ClazzLiveroomAudience {
    
    public int id;
    public String info;
    public Grade grade;
    public List<Student> studentList;
    /**
     * Boxed, so it may be null.
     */
    public Integer otherAudienceCount;
    public int activeCount;
    public int totalCount;
    public int activeStudentCount;//内卷数量
    public int totalStudentCount;//班级总学生数量（内卷+外卷）
    
    //新增字段isExpand是为了标识目前是否是展开或者折叠,
    // 解决在刷新方法updateAllClazzLiveroomAudience更新数据时用到.因为接口返回的数据每条的isExpand都默认为false
    // 然后更新数据库时，都把isExpand=false. 所以每次更新一次取消展开的记录，现在客户端应全部为折叠的.
    public boolean isExpand;
}
