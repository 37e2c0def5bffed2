/*
 * Checked exception that carries an optional message and cause. Each of its four constructors
 * passes its arguments straight to Exception and adds no state of its own.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.exception;

public class NotAvailableException extends Exception {

    private static final long serialVersionUID = 1058091925315876014L;

    public NotAvailableException() {
    }

    public NotAvailableException(String message) {
        super(message);
    }

    public NotAvailableException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotAvailableException(Throwable cause) {
        super(cause);
    }

}
