/*
 * Unchecked exception for media processing failures, with or without a message.
 */
package com.cyroro.migrate.exception;

public class MediaProcessException extends RuntimeException {
    public MediaProcessException() {
    }

    public MediaProcessException(String message) {
        super(message);
    }
}
