/*
 * Carries a Command to a plugin, together with the broadcast action, optional permission and auth
 * token the plugin uses to answer. The plugin reads the command through getCommand. It replies by
 * broadcasting an int result, and optionally an id string, to the stored action.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.Command;

import java.io.Serializable;

public class CommandWrapper implements Serializable {

	private static final long serialVersionUID = 3973808138421031074L;
	/**
	 * Intent extra keys for the reply; its receivers must read the same keys.
	 */
	public static final String RESULT_EXTRA = "result";
	public static final String EAS_ID_EXTRA = "eas";

	private String action;
	private String receiverPermission = null;
	private byte[] authToken;
	private Command command;

	public CommandWrapper (
			final Command command,
			final String action,
			final byte[] token) {
		this.setCommand(command);
		this.setAction(action);
		this.setAuthToken(token);
	}

	public String getAction() {
		return action;
	}

	public byte[] getAuthToken() {
		return authToken;
	}

	public Command getCommand() {
		return command;
	}

	/**
	 * Sends the same reply as sendResultBack, with easId added under EAS_ID_EXTRA; a null easId is
	 * still put as an extra.
	 */
	public void sendEASIdBack (final Context context, final int result, String easId) {
		final Intent intent = new Intent(action);
		intent.putExtra(RESULT_EXTRA, result);
		intent.putExtra(EAS_ID_EXTRA, easId);
		context.sendBroadcast(intent, receiverPermission);
	}

	public void sendResultBack (final Context context, final int result) {
		final Intent intent = new Intent(action);
		intent.putExtra(RESULT_EXTRA, result);
		context.sendBroadcast(intent, receiverPermission);
	}

	public void setAction(final String intentAction) {
		this.action = intentAction;
	}

	public void setAuthToken(byte[] authToken) {
		this.authToken = authToken;
	}

	public void setCommand(final Command command) {
		this.command = command;
	}

	/**
	 * With the default null permission, the reply broadcast is delivered without requiring any
	 * permission of its receivers.
	 */
	public void setReceiverPermission(final String receiverPermission) {
		this.receiverPermission = receiverPermission;
	}
}
