package com.cyroro.migrate.response.vo;

/**
 * Boxed Boolean: null, like false, leaves the correct answer unknown.
 */
public class TrueOrFalseData {

    /** 正确选项：true=TrueQuestion is title's correct answer; false: unknown */
    public Boolean correctSelection;

}
