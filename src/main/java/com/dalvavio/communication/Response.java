/*
 * Carries a receiver's answer back to the sender: a success flag and an optional serializable
 * payload, where an exception payload marks a failed message. The fields are final, so a response
 * cannot change once built.
 */
package com.dalvavio.communication;

import java.io.Serializable;

/**
 * The answer of a {@link MessageReceiver} to a {@link Message}: a success flag and a payload,
 * which is an exception when the message could not be processed.
 */
public class Response implements Serializable {

    private static final long serialVersionUID = -3297414734937381467L;

    private final boolean mSuccess;

    private final Serializable mPayload;

    /**
     * Constructs a response.
     * @param success true if the message was processed successfully
     * @param payload answer to the message, an exception or null
     */
    public Response(final boolean success, final Serializable payload) {
        mSuccess = success;
        mPayload = payload;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public Serializable getPayload() {
        return mPayload;
    }

    /**
     * An instanceof test, so a null payload or a plain value such as an error string gives false
     * even when isSuccess is false.
     */
    public boolean hasException() {
        return mPayload instanceof Exception;
    }

    public Exception getException() {
        return hasException() ? (Exception) mPayload : null;
    }
}
