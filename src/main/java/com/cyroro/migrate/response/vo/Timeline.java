package com.cyroro.migrate.response.vo;

/**
 * Both ends are inclusive: start 2, stop 5 covers four positions.
 */
public class Timeline {

    public int start;
    /** 包左包右 [x, y] */
    public int stop;

}
