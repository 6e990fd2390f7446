/*
 * Holds a book id and a book info string.
 */
package com.cyroro.migrate.response.vo;

public class ExtraExceptionInfo {
    public int bookId;
    public String bookInfo;
}
