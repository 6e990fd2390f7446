/*
 * Wrapper around the option list; Question's click-read check iterates it, so it must be non-null
 * there.
 */
package com.cyroro.migrate.response.vo;

import java.util.ArrayList;

public class QuestionSelections {
    public ArrayList<QuestionSelection> selections;
}
