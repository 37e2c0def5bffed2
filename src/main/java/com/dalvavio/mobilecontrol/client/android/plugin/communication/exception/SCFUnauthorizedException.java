/*
 * Signals that a requested action is not authorized; each constructor hands its message, and
 * optionally the cause, straight to SCFException and adds no state of its own.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication.exception;

import com.dalvavio.communication.exception.SCFException;

/**
 * Thrown if action is not authorized.
 *
 */
public class SCFUnauthorizedException extends SCFException {

    /**
     * UID
     */
    private static final long serialVersionUID = 8965818594389029560L;

    /**
     * {@inheritDoc}
     */
    public SCFUnauthorizedException( final String message ) {

        super( message );
    }

    /**
     * {@inheritDoc}
     */
    public SCFUnauthorizedException( final String message,
                                     final Throwable cause ) {

        super( message, cause );
    }

}
