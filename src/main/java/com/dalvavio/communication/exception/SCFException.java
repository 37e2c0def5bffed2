/*
 * Base type of the communication exceptions; as an Exception it is Serializable, so it can travel
 * as a Response payload.
 */
package com.dalvavio.communication.exception;

/**
 * Thrown if a message could not be processed. It is handed back to the sender in the
 * {@link com.dalvavio.communication.Response}.
 */
public class SCFException extends Exception {

    private static final long serialVersionUID = -1791437616419823532L;

    /**
     * Protected, so that only subclasses can create one without a message.
     */
    protected SCFException() {
        super();
    }

    public SCFException(final String message) {
        super(message);
    }

    public SCFException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
