/*
 * Sends plugin lifecycle and auth-token notifications from a plugin to the client's command
 * receiver. Each method wraps its arguments in a CommandMessage of the matching type and
 * dispatches it through a Dispatcher, with a receiver that ignores any reply. A method reports
 * false only when an IOException is thrown while the message is built or sent.
 */
package com.dalvavio.mobilecontrol.client.android.internal.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage.CommandMessageTypes;

import java.io.IOException;

public class SmcClientCommunicationInterface {

	private final Context context;


	public SmcClientCommunicationInterface (Context context) {
		// Keeps the application context rather than the caller's, so this object does not keep a
		// shorter-lived Activity or Service alive.
		this.context = context.getApplicationContext();
	}

	public boolean sendAuthToken (String plugin, byte[] token) {
		boolean success = true;
		// Two-element array with the name first and the token second, the layout CommandMessage
		// accepts for PLUGIN_AUTHTOKEN.
		final Object[] message = new Object[]{plugin, token};
		try {
			final CommandMessage msg = new CommandMessage(
					CommandMessageTypes.PLUGIN_AUTHTOKEN, message);
			new Dispatcher(msg).send(context, new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
				}
			});
		} catch (IOException e) {
			// Here the flag starts true and is cleared on failure, while the other methods start
			// false and set it after send returns; the outcome is the same.
			success = false;
		}

		return success;
	}

	public boolean sendPluginInitializedMessage (String pluginName) {
		boolean success = false;
		try {
			final CommandMessage msg = new CommandMessage(
					CommandMessageTypes.PLUGIN_INITIALIZED, pluginName);
			new Dispatcher(msg).send(context, new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
				}
			});
			success = true;
		} catch (IOException e) { }
		return success;
	}

	public boolean sendPluginDeinitializedMessage (String pluginName) {
		boolean success = false;
		try {
			final CommandMessage msg = new CommandMessage(
					CommandMessageTypes.PLUGIN_DEINITIALIZED, pluginName);
			new Dispatcher(msg).send(context, new BroadcastReceiver() {
				@Override
				public void onReceive(final Context context, final Intent intent) {
				}
			});
			success = true;
		} catch (IOException e) { }
		return success;
	}
}
