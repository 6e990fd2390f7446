/*
 * Fluency sub-scores from a speech evaluation: overall, pause and speed.
 */
package com.cyroro.migrate.response.vo.chisheng;

public class Fluency {

    /** 流畅度，整数，范围0-100 */
    public int overall;// [0-100]

    public int pause;

    public int speed;
}
