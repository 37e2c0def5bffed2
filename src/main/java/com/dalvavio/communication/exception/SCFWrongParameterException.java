/*
 * Signals a message parameter of the wrong type; it carries no message text or cause.
 */
package com.dalvavio.communication.exception;

/**
 * Thrown if the parameter of a message has the wrong type.
 */
public class SCFWrongParameterException extends SCFException {

    private static final long serialVersionUID = 2286409532468512937L;

    public SCFWrongParameterException() {
        super();
    }
}
