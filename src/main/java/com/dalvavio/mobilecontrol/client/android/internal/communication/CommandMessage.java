/*
 * Defines the command messages sent to the client's internal command receiver. Each message
 * carries a CommandMessageTypes type, identified on the wire by its string, and a serializable
 * payload. Every instance targets one fixed receiver component and declares one fixed permission.
 * supportsCommand checks that a type string is known and that its payload has the shape that type
 * expects.
 */
package com.dalvavio.mobilecontrol.client.android.internal.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

public class CommandMessage extends Message {


	/**
	 * Each constant maps to the string used on the wire; fromString and supports both match these
	 * strings exactly and case-sensitively.
	 */
	public enum CommandMessageTypes implements MessageTypeInterface {
		SYNC ("synchronize"),
		SETPARAM ("setParameter"),
		GETPARAM ("getParameter"),
		DELPARAM ("delParameter"),
		PLUGIN_INITIALIZED ("pluginInitialized"),
		PLUGIN_DEINITIALIZED ("pluginDeinitialized"),
		PLUGIN_AUTHTOKEN ("pluginAuthToken");

		private final String mName;
		private CommandMessageTypes (final String name) {
			mName = name;
		}

		@Override
		public String getMessageType() {
			return mName;
		}

		/**
		 * Scans all constants in order and returns null for an unknown or null string, e.g.
		 * "setParameter" gives SETPARAM but "SetParameter" gives null.
		 */
		public static CommandMessageTypes fromString (final String s) {
			for (CommandMessageTypes type : CommandMessageTypes.values()) {
				if (type.getMessageType().equals(s))
					return type;
			}
			return null;
		}

		/**
		 * Answers for the whole enum, not just this constant: it is true if any constant's string
		 * equals messageType, so DELPARAM.supports("synchronize") is true.
		 */
		@Override
		public boolean supports(final String messageType) {
			for (final CommandMessageTypes command : CommandMessageTypes.values()) {
				if (command.getMessageType().equals(messageType))
					return true;
			}
			return false;
		}
	}

	private static final long serialVersionUID = 7251518548080958720L;

	private static final String BROAD_CAST_RECEIVER_PKG = "com.dalvavio.mobilecontrol.client.android";
	private static final String BROAD_CAST_RECEIVER_CLASSNAME = BROAD_CAST_RECEIVER_PKG + ".communication.receiver.InternalCommandReceiver";
	private static final String PERMISSION = "com.dalvavio.mobilecontrol.client.android.permission.COMMUNICATE";
	/**
	 * Built once from the package and class name above, so every CommandMessage returns this same
	 * target.
	 */
	private static final ComponentName COMPONENT_NAME = new ComponentName(BROAD_CAST_RECEIVER_PKG, 
			BROAD_CAST_RECEIVER_CLASSNAME);
	
	public CommandMessage(final MessageTypeInterface messageType,
			final Serializable payload) throws IOException {
		super(messageType, payload);
	}

	@Override
	public String getPermission() {
		return PERMISSION;
	}

	@Override
	public ComponentName getTargetComponentName() {
		return COMPONENT_NAME;
	}

	@Override
	protected boolean supportsCommand(final String commandType, final Serializable payload) {
		// Rejects unknown strings first, which also guarantees that fromString below returns
		// non-null, so the switch never receives null.
		if (!CommandMessageTypes.DELPARAM.supports(commandType))
			return false;

		final CommandMessageTypes type = CommandMessageTypes.fromString(commandType);
		switch (type) {
		// SETPARAM needs a ParameterPair and the String-typed cases below need a String; a null
		// payload fails either instanceof test.
		case SETPARAM:
			if (!(payload instanceof ParameterPair))
				return false;
			break;
		case DELPARAM:
		case GETPARAM:
		case PLUGIN_INITIALIZED:
		case PLUGIN_DEINITIALIZED:
			if (!(payload instanceof String))
				return false;
			break;
		case PLUGIN_AUTHTOKEN:
			// PLUGIN_AUTHTOKEN needs exactly two elements, a String name then a byte[] token, as
			// built by SmcClientCommunicationInterface.sendAuthToken; e.g. {"p", new byte[0]}
			// passes, while {"p"} or {token, "p"} fails.
			if (payload instanceof Object[]) {
				final Object[] payloadList = (Object[]) payload;
				if (payloadList.length != 2)
					return false;
				final Object objectName = payloadList[0];
				final Object token = payloadList[1];
				if (!(objectName instanceof String))
					return false;
				if (!(token instanceof byte[]))
					return false;
			} else
				return false;
			break;
		// Only SYNC reaches here, and it accepts any payload, including null.
		default:
			return true;
		}
		return true;
	}

}
