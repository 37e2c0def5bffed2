/*
 * Defines the messages the client sends to a plugin. Each carries a PluginMessageTypes type string
 * and a serializable payload. Each is addressed to the plugin's PluginMessageReceiver component,
 * derived from the plugin package name. supportsCommand ties the command and adminAction types to
 * the wrapper classes in this package and accepts any payload for the other known types.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import android.content.ComponentName;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageTypeInterface;

import java.io.IOException;
import java.io.Serializable;

public class SmcPluginMessage extends Message {


	/**
	 * Each constant's string is what fromString and supports match, exactly and case-sensitively;
	 * fromString returns null when nothing matches.
	 */
	public enum PluginMessageTypes implements MessageTypeInterface {
		LIST_SUPPORTED_COMMANDS ("listSupportedCommands"),
		LIST_SUPPORTED_ADMIN_ACTIONS ("listSupportedAdminActions"),
		COMMAND ("command"),
		ADMIN_ACTION ("adminAction"),
		GET_INITIALIZED ("isInitialized"),
		INITIALIZE ("initialize"),
		DECOMMISSION ("decommission");

		private final String mName;
		private PluginMessageTypes (final String name) {
			mName = name;
		}

		@Override
		public String getMessageType() {
			return mName;
		}

		public static PluginMessageTypes fromString (final String s) {
			for (final PluginMessageTypes type : PluginMessageTypes.values()) {
				if (type.getMessageType().equals(s))
					return type;
			}
			return null;
		}

		/**
		 * Answers for the whole enum rather than one constant, so every constant gives the same
		 * result for a given string.
		 */
		@Override
		public boolean supports(final String messageType) {
			for (PluginMessageTypes command : PluginMessageTypes.values()) {
				if (command.getMessageType().equals(messageType))
					return true;
			}
			return false;
		}
	}
	private static final long serialVersionUID = 7132771590080381420L;
	private static final String PLUGIN_MESSAGE_RECEIVER = ".PluginMessageReceiver";
	/**
	 * Transient, so Java serialization does not carry it; only the constructor sets it, through
	 * setTargetPlugin.
	 */
	private transient ComponentName targetComponentName = null;

	public SmcPluginMessage(
			final MessageTypeInterface messageType,
			final Serializable payload, String targetPlugin) throws IOException {
		super(messageType, payload);
		setTargetPlugin (targetPlugin);
	}

	/**
	 * Uses the plugin name both as the package and as the class prefix, e.g. "a.b" gives component
	 * a.b/a.b.PluginMessageReceiver.
	 */
	private void setTargetPlugin(final String targetPlugin) {
		targetComponentName = new ComponentName(targetPlugin,
				targetPlugin + PLUGIN_MESSAGE_RECEIVER);
	}

	@Override
	public ComponentName getTargetComponentName() {
		return targetComponentName;
	}

	@Override
	protected boolean supportsCommand(final String commandType, final Serializable payload) {
		// This known-type result is returned only for types other than command and adminAction;
		// e.g. "initialize" with any payload is true, while "foo" is false. "command" needs a
		// CommandWrapper and "adminAction" either wrapper, and a null payload fails both.
		final boolean supported = PluginMessageTypes.COMMAND.supports(commandType);
		if (commandType.equals(PluginMessageTypes.COMMAND.getMessageType()))
			return (payload instanceof CommandWrapper);
		else if (commandType.equals(PluginMessageTypes.ADMIN_ACTION.getMessageType()))
			return (payload instanceof ProfileSectionWrapper ||	payload instanceof AdminActionWrapper);
		return supported;
	}
}
