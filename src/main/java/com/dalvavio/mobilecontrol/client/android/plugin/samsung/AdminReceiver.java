/*
 * Forwards device admin grant and withdrawal to the SMC client, sending this app's package name as
 * the message parameter.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.internal.communication.SmcClientCommunicationInterface;

/**
 * Device admin receiver of the plugin. Tells the SMC client when admin rights are granted or
 * released.
 */
public class AdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onEnabled(Context context, Intent intent) {
		// Each callback builds its own communication interface from the given context; nothing is
		// kept between the two events.
		new SmcClientCommunicationInterface(context).sendPluginInitializedMessage(context.getPackageName());
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		new SmcClientCommunicationInterface(context).sendPluginDeinitializedMessage(context.getPackageName());
	}
}
