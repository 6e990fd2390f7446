/*
 * Audio language with type TYPE_CHINESE (1) or TYPE_ENGLISH (2) and a name.
 */
package com.cyroro.migrate.response.vo;

/**
 * for audio.
 */

public class Language {
    public int type;
    public static final int TYPE_CHINESE = 1;
    public static final int TYPE_ENGLISH = 2;
    public String languageName;
}
