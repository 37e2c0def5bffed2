/*
 * Receiving end of the broadcast. onReceive extracts the Dispatcher and answers the two base
 * version requests itself, using getVersion and supportsVersion. Every other type goes to
 * handleMessage. Each branch ends with setResponse on the ordered broadcast's result extras, so
 * the reply reaches the sender's ResponseReceiver. The message being handled is kept in the msg
 * field.
 */
package com.dalvavio.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.exception.SCFException;
import com.dalvavio.communication.exception.SCFWrongParameterException;

import java.io.Serializable;

/**
 * The {@code MessageReceiver} handles predefined messages sent via the {@link Dispatcher} from
 * Contexts like Activities, Services or other Applications.
 * It receives the {@link Message}, answers the Message with a {@link Response} and is able to
 * process additional messages by implementing {@code handleMessage(Message)}.
 * <p>
 * Version requests are answered here; all other messages are forwarded to the implementing
 * subclass. The subclass may also throw an error if a parameter is wrong, etc which
 * will be passed back to the caller.
 *
 */
public abstract class MessageReceiver extends BroadcastReceiver {

    /**
     * The last received Message.
     */
    protected Message msg;

    /**
     * Checks whether the version asked is supported by the implementation.
     * Must be implemented by the subclass.
     * @param versionAsked requested version
     * @return true if requested version could be processed, false if not
     */
    protected abstract boolean supportsVersion(final int versionAsked);

    /**
     * Gets the version of this implementation.
     * @return version of the implementation
     */
    protected abstract int getVersion();

    /**
     * Handles the received Message and processes it to a Response.
     * @param context the context of the receiver
     * @param myMsg Message to be handled
     * @return response to be sent back to the ResponseReceiver
     * @throws SCFException all thrown exceptions are forwarded to the ResponseReceiver
     */
    protected abstract Response handleMessage(final Context context, final Message myMsg)
                                                                            throws SCFException;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Intents without a dispatcher are ignored and leave the result extras untouched.
        if (Dispatcher.containsDispatcher(intent)) {
            final Dispatcher disp = Dispatcher.getDispatcher(intent);
            msg = disp.getMessage();

            // The match is made on the type object through equals, not on its name string.
            if (msg.getMessageType().equals(Message.DalvavioBaseMessages.GET_INTERFACE_VERSION)) {
                // ask supported command class version
                final Integer version = getVersion();
                final Response resp = new Response(true, version);
                // getResultExtras(true) creates the result bundle if no earlier receiver did, so
                // setResponse always has a bundle to write into.
                disp.setResponse(resp, getResultExtras(true));
            } else if (msg.getMessageType().equals(Message.DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION)) {
                // ask if specific command class version is supported
                final Serializable obj = msg.getParameter();
                Response resp = null;
                // The base check in Message accepts any parameter for this type, so the Integer
                // test is made here; for example, a String parameter yields a failed response
                // carrying SCFWrongParameterException.
                if (obj instanceof Integer) {
                    final Integer requestedVersion = (Integer) obj;
                    // The response carries the subclass's verdict and echoes the requested version
                    // number.
                    resp = new Response(supportsVersion(requestedVersion), requestedVersion);
                } else {
                    resp = new Response(false, new SCFWrongParameterException());
                }
                disp.setResponse(resp, getResultExtras(true));
            } else {
                // specific message to be handled by implementation
                Response resp = null;
                try {
                    resp = handleMessage(context, msg);
                } catch (final Exception e) {
                    resp = new Response(false, e);
                }
                disp.setResponse(resp, getResultExtras(true));
            }
        }
    }
}
