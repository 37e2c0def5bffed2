package com.dalvavio.communication;

/**
 * A message type: its name as sent, and whether a name belongs to the same family of types.
 */
public interface MessageTypeInterface {

    /**
     * Gets the name of this message type.
     * @return message type name
     */
    String getMessageType();

    /**
     * Checks whether the given message type name is one of this family of types.
     * @param messageName message type name
     * @return true if supported, else false
     */
    boolean supports(String messageName);
}
