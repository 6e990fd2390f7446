/*
 * Profiling settings: an output target and an on/off flag set to 1 or 0.
 */
package com.cyroro.migrate.response.vo.chisheng;

public class Prof {
    /** 剖析输出路径，支持web和local*/
    public String output;

    /** 1 开启剖析， 0 关闭剖析 */
    public int enable;

}
