package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

/**
 * Exception that will be thrown, if a profile section cannot be handled.
 */
public class ProfileSectionHandleException extends Exception {
    /**
     * Checked, so callers must declare or catch it. Keep the serialVersionUID fixed for serialized
     * compatibility.
     */
    private static final long serialVersionUID = 8922761295028610707L;

    public ProfileSectionHandleException() {
    }

    public ProfileSectionHandleException(String message) {
        super(message);
    }

    public ProfileSectionHandleException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProfileSectionHandleException(Throwable cause) {
        super(cause);
    }
}
