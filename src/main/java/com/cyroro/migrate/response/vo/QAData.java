/*
 * Question-and-answer data holding only a list of candidate strings.
 */
package com.cyroro.migrate.response.vo;

import java.util.List;

/**
 * Description: 问答
 */
public class QAData {
    public List<String> candidates;
}
