package com.cyroro.migrate.response.vo;

/**
 * 点读题信息, 见Question.clickReadInfo
 */
public class ClickReadInfo {
}
