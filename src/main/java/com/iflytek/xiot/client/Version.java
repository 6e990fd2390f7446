/*
 * Joins three fixed parts into version strings: getVersion gives all three as 2.1.2,
 * getVersionName gives only major and minor as 2.1, and getVersionCode returns just the fix part,
 * 2, without any dots.
 */
package com.iflytek.xiot.client;

/**
 * SDK版本信息
 * 	版本号由主次版本号 + 小版本号组成，如Version : 2.1.2
 * 		主次版本号，通常用于重大功能添加，架构重构或是大规模Bug修复。
 * 		小版本号。通常用于能过修复反馈时版本修复。
 */
public class Version {
	private static final String Major = "2";
	private static final String Minor = "1";
	private static final String Fix = "2";
	
	
	/**
	 * 获取SDK版本号
	 */
	public static String getVersion(){
		StringBuffer sb = new StringBuffer();
		sb.append(Major);
		sb.append(".");
		sb.append(Minor);
		sb.append(".");
		sb.append(Fix);
		return sb.toString();
	}
	
	/**
	 * 获取SDK主次版本号
	 */
	public static String getVersionName(){
		StringBuffer sb = new StringBuffer();
		sb.append(Major);
		sb.append(".");
		sb.append(Minor);
		return sb.toString();
	}
	
	/**
	 * 获取SDK小版本号
	 */
	public static String getVersionCode(){
		return Fix ;
	}
}
