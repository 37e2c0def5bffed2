/*
 * Describes one request sent through a Dispatcher: a type, an optional serializable parameter and
 * routing hints. A subclass decides which combinations of type and parameter are valid by
 * implementing supportsCommand. The constructor and the public setMessageType both go through the
 * private setMessageType and supportsMessageType, which first accept the two base types of
 * DalvavioBaseMessages and only then ask the subclass. The type object, its name and the parameter
 * are stored together only when this check passes. The routing hooks return null here and may be
 * overridden; Dispatcher reads them when it builds and sends the intent.
 */
package com.dalvavio.communication;

import android.content.ComponentName;

import java.io.IOException;
import java.io.Serializable;

/**
 * A {@code Message} packages simple messages for sending serialized objects from one component
 * to another (e.g. activity to service).
 * The messages are called with {@code Context.sendOrderedBroadcast()} and are therefore supported
 * by BroadcastReceiver and must have a matching MessageReceiver to handle the messages sent.
 * A Message is also similar to a Method which has parameters and returns something. Thus the
 * message can be set to have or to return a message (e.g. getFoo(long key) or setFoo(long key,
 * String value)).
 * The message is Serializable.
 *
 */
public abstract class Message implements Serializable {

    /**
     * Defines the basic messages supported by every receiver.
     */
    public enum DalvavioBaseMessages implements MessageTypeInterface {

        /**
         * Gets the version of the interface implemented by the receiver.
         */
        GET_INTERFACE_VERSION("getVersion"),

        /**
         * Asks whether the interface version given as Integer parameter is supported.
         */
        SUPPORTS_INTERFACE_VERSION("supportsVersion");

        /**
         * The wire name of the type; supports compares these names, not the constants.
         */
        private String mMessage;

        private DalvavioBaseMessages(final String msg) {
            mMessage = msg;
        }

        @Override
        public String getMessageType() {
            return mMessage;
        }

        @Override
        public boolean supports(final String messageName) {
            // Scans every constant rather than only this one, so any base constant accepts both
            // "getVersion" and "supportsVersion"; for example, supports("supportsVersion") called
            // on GET_INTERFACE_VERSION returns true.
            final DalvavioBaseMessages messageArray[] = DalvavioBaseMessages.values();
            boolean result = false;
            for (final DalvavioBaseMessages messageEnum : messageArray) {
                // A name absent from the enum, including null, leaves the result false.
                if (messageEnum.getMessageType().equals(messageName)) {
                    result = true;
                    break;
                }
            }

            return result;
        }
    }

    private static final long serialVersionUID = 6493873014003144221L;

    /**
     * The currently set {@code MessageType}.
     * In case a message allows to overwrite the currently set message type, the new message type
     * must be valid for the new message type defined by
     * {@code supportsCommand(String, Serializable)} else the message is invalid.
     */
    private MessageTypeInterface currentMessage = null;

    /**
     * The base message types that every message supports in addition to the types accepted by
     * {@code supportsCommand(String, Serializable)}.
     */
    private MessageTypeInterface baseMessage = DalvavioBaseMessages.GET_INTERFACE_VERSION;

    /**
     * Message type.
     */
    private String mMessageTypeName;

    /**
     * Optional parameter.
     */
    private Serializable mParameter;

    /**
     * Constructs a message where the message type is defined by an enum type.
     * Any object used as parameter must be valid with the message. Supported messages and valid
     * object need to be defined by the subclasses.
     * @param msg message type
     * @param parameter serializable parameter
     * @throws IOException passed parameter is not compatible to the message type
     */
    public Message(final MessageTypeInterface msg, final Serializable parameter)
                                                                throws IOException {
        // This runs the abstract check from the constructor, so supportsCommand executes before
        // the subclass's own fields are initialised and must not rely on them. A rejected type
        // aborts construction with an IOException whose text names the parameter's class, or says
        // the parameter is null.
        if (!setMessageType(msg, parameter)) {
            if (parameter != null) {
                throw new IOException("Message " + msg.getMessageType()
                                      + "not valid with Parameter of type " + parameter.getClass());
            } else {
                throw new IOException("Message " + msg.getMessageType()
                + "not valid with null Parameter");
            }
        }
    }

    /**
     * For special receivers: The returned string defines an additional action included in the
     * Action of the used Intent.
     * @return additional string appended in the intent's action or null if no additional action
     *         set
     */
    public String getActionAdditional() {
        // Null means Dispatcher uses the base action unchanged.
        return null;
    }

    public MessageTypeInterface getMessageType() {
        // After construction this is never null, because the constructor throws when the type is
        // rejected; MessageReceiver relies on that when it calls equals on it.
        return currentMessage;
    }

    public String getMessageTypeName() {
        return mMessageTypeName;
    }

    /**
     * Gets the internal object contained in the message (e.g. parameter for a setter Message).
     * @return contained parameter
     */
    public Serializable getParameter() {
        return mParameter;
    }

    /**
     * Defines a specific permission that the broadcast receiver must be limited to.
     * The same string must be supplied by the caller to be able to receive this message.
     * If null is supplied, no permission is needed.
     * @return null (standard implementation)
     */
    public String getPermission() {
        // Dispatcher passes this as the receiver permission of the broadcast; null places no
        // restriction on who may receive it.
        return null;
    }

    /**
     * Gets the target specified by the {@code ComponentName}.
     * Can be null to only specify the action to send along in the intent.
     * @return target component or null
     */
    public ComponentName getTargetComponentName() {
        return null;
    }

    /**
     * Checks if the specified supportedObject is valid with the specified {@code MessageType} in
     * the class {@code Message}.
     * This method must be implemented by the specific Message implementation classes.
     * @param msgType message type name
     * @param supportedObject parameter to check
     * @return true if the message type and object is valid, else false
     */
    protected abstract boolean supportsCommand(final String msgType,
                                               final Serializable supportedObject);

    /**
     * Defines the message type of the Message.
     * @param msg definition of the message type to send
     */
    private boolean setMessageType(final String msg, final Serializable object) {
        boolean success = false;
        // The name and parameter are replaced together only on success; on failure the previous
        // pair stays.
        if (supportsMessageType(msg, object)) {
            mMessageTypeName = msg;
            mParameter = object;
            success = true;
        }
        return success;
    }

    /**
     * Checks whether the corresponding {@code Message} supports the {@code MessageType}.
     * @param msg defines the message type to be checked
     * @return true if the message type is supported, else false
     */
    private boolean supportsMessageType(final String msg, final Serializable serializableObject) {
        boolean success = false;

        // Base types are checked first, so a subclass cannot reject or constrain the parameter of
        // "getVersion" or "supportsVersion": any parameter, including null, is accepted for them.
        success = baseMessage.supports(msg);
        if (!success) {
            // Only names that the base enum does not know reach the subclass check.
            success = supportsCommand(msg, serializableObject);
        }

        return success;
    }

    /**
     * Checks the specified message type and object if valid with the message and defines the
     * message type for the {@code Message}.
     * @param msg sent message type
     * @param supportedObject parameter send
     */
    public boolean setMessageType(final MessageTypeInterface msg,
                                  final Serializable supportedObject) {
        boolean success = false;
        // currentMessage is set only after the name and parameter, so all three change together or
        // not at all; the boolean result lets callers outside the constructor detect a rejected
        // change.
        if (setMessageType(msg.getMessageType(), supportedObject)) {
            currentMessage = msg;
            success = true;
        }
        return success;
    }
}
