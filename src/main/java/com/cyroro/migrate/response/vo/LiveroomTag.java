/*
 * Liveroom tag with an id, a name and a selection flag.
 */
package com.cyroro.migrate.response.vo;

/**
 * 某直播间的标签. demo：数学、成人讨论、三年级、爱心课程、...
 */

public class LiveroomTag {
    public int id;
    public String name;
    
    public boolean isSelected;
}
