/*
 * Wraps a Message in a serializable envelope that travels as an ordered broadcast and carries the
 * reply back to the sender. The sender calls send, which builds the intent action and optional
 * target from the message and stores the dispatcher itself under a fixed extra key. A receiving
 * side extracts it with getDispatcher and attaches a Response with setResponse, which writes the
 * dispatcher into the broadcast's result extras. The final result receiver then reads it back from
 * those extras. The containsDispatcher overloads turn the exceptions thrown by getDispatcher into
 * a boolean.
 */
package com.dalvavio.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

/**
 * The Dispatcher contains a send {@link Message} and (if set) a corresponding {@link Response}.
 * <p>
 * The dispatcher is broadcasted from the sender to the target Intent (filter).
 * Broadcast should have the permission {@link Message#getPermission()}.
 * The dispatcher is marked as serializable.
 * The included {@link Message} is marked as serializable.
 * If the target(s) put a {@link Response} into the bundle of the dispatcher the bundle should be
 * returned to the caller via setResult().
 * The sender knows that the call has been processed and is able to extract the response to the
 * Message.
 *
 */
public class Dispatcher implements Serializable {

    private static final long serialVersionUID = 4421553588714528086L;

    /**
     * Serves both as the base intent action and as the extra key under which the dispatcher is
     * stored, so getIntent, both getDispatcher overloads and setResponse all depend on this one
     * name.
     */
    private static final String DALVAVIO_ACTION = "com.dalvavio.communication.action";

    private final Message mMsg;

    /**
     * Stays null until setResponse runs; the sender sees a response only through the result extras
     * that setResponse writes.
     */
    private Response mResponse = null;

    /**
     * Constructs a dispatcher for the given message.
     * @param msg message to send
     */
    public Dispatcher(final Message msg) {
        mMsg = msg;
    }

    /**
     * Checks wether the intent contains a serialized dispatcher object.
     * @param action intent
     * @return true if a dispatcher is included in the bundle, else false
     */
    public static boolean containsDispatcher(final Intent action) {
        boolean result = false;
        try {
            // A missing extra, a null value or an object of another type all make getDispatcher
            // throw, and the catch maps that to false.
            result = getDispatcher(action) != null;
        } catch (final IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    /**
     * Checks wether the bundle contains a serialized dispatcher object.
     * @param extra bundle
     * @return true if a dispatcher is included in the bundle, else false
     */
    public static boolean containsDispatcher(final Bundle extra) {
        boolean result = false;
        try {
            result = getDispatcher(extra) != null;
        } catch (final IllegalArgumentException e) {
            result = false;
        }
        return result;
    }

    /**
     * Gets the dispatcher contained in the extras of the intent.
     * @param intent intent from which to extract the serialized dispatcher object
     * @return extracted dispatcher
     */
    public static Dispatcher getDispatcher(final Intent intent) {
        // getExtras can return null for an intent without extras; that case falls through to the
        // same exception as a missing key.
        final Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey(DALVAVIO_ACTION)) {
            final Serializable obj = extras.getSerializable(DALVAVIO_ACTION);
            if (obj instanceof Dispatcher) {
                return (Dispatcher) obj;
            }
        }
        throw new IllegalArgumentException("No Dalvavio message included in Intent.");
    }

    /**
     * Gets the dispatcher contained in the bundle.
     * @param extra bundle
     * @return extracted dispatcher
     */
    public static Dispatcher getDispatcher(final Bundle extra) {
        // Unlike the intent overload, there is no null guard here, so the bundle itself must be
        // non-null.
        final Serializable obj = extra.getSerializable(DALVAVIO_ACTION);
        if (obj instanceof Dispatcher) {
            return (Dispatcher) obj;
        }
        throw new IllegalArgumentException("No Dalvavio message included in Bundle.");
    }

    /**
     * Gets the Intent contained in the Dispatcher.
     * The intent is created by the included {@link Message}.
     * @return create intent
     */
    private Intent getIntent() {
        String action = null;

        // Appends the message's additional action so that special receivers can filter on it; for
        // example, the addition ".status" gives the action
        // "com.dalvavio.communication.action.status".
        if (this.getMessage().getActionAdditional() == null) {
            action = DALVAVIO_ACTION;
        } else {
            action = DALVAVIO_ACTION + getMessage().getActionAdditional();
        }

        final Intent intent = new Intent(action);

        // With a component set, the broadcast goes only to that receiver; without one, every
        // receiver whose filter matches the action gets it.
        if (this.getMessage().getTargetComponentName() != null) {
            intent.setComponent(this.getMessage().getTargetComponentName());
        }

        // The dispatcher puts itself into its own intent, which is why both it and the Message it
        // holds must be Serializable.
        intent.putExtra(DALVAVIO_ACTION, this);
        return intent;
    }

    /**
     * Gets the containing message.
     * @return contained message
     */
    public Message getMessage() {
        return mMsg;
    }

    /**
     * Gets the set {@link Response} to the packaged Message.
     * @return stored response
     */
    public final Response getResponse() {
        return mResponse;
    }

    /**
     * Broadcasts the dispatcher to the receivers (BroadcastReceiver) matching the intent.
     * @param context Context
     * @param resultReceiver BroadcastReceiver
     */
    public void send(final Context context, final BroadcastReceiver resultReceiver) {
        // In an ordered broadcast, receivers run one after another and share the result extras,
        // and resultReceiver runs last with them. The null scheduler runs it on the main thread,
        // and the initial result code is 1. No initial data or extras are given, so receivers
        // create the extras with getResultExtras(true).
        context.sendOrderedBroadcast(getIntent(), mMsg.getPermission(), resultReceiver, null,
                                        1, null, null);
    }

    /**
     * Sets a {@link Response} containing the response to the packaged Message.
     * Sets this dispatcher as serializable object to the bundle.
     * @param response received response from the target BroadcastReceiver
     * @param extra originating bundle receiving the response
     */
    public final void setResponse(final Response response, final Bundle extra) {
        // Stores the response first and then writes this updated dispatcher under the shared key,
        // so the result extras carry it to later receivers and finally to the result receiver; a
        // second call replaces the earlier entry.
        mResponse = response;
        extra.putSerializable(DALVAVIO_ACTION, this);
    }
}
