/*
 * Signals a message type the receiver does not support; it carries no message text.
 */
package com.dalvavio.communication.exception;

/**
 * Thrown if a message type is not supported by the receiver.
 */
public class SCFUnsupportedException extends SCFException {

    private static final long serialVersionUID = -6254193405671683319L;

    public SCFUnsupportedException() {
        super();
    }
}
