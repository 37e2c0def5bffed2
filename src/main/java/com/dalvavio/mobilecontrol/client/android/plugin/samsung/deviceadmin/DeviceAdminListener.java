/*
 * Callback contract for six device-administrator events: enable, disable, disable request, and
 * password change, failure and success. Each callback receives a Context and the Intent that
 * reported the event.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin;

import android.content.Context;
import android.content.Intent;

public interface DeviceAdminListener {
	public void onEnabled(Context context, Intent intent);
	public void onDisabled(Context context, Intent intent);
	public void onDisableRequested(Context context, Intent intent);
	public void onPasswordChanged(Context context, Intent intent);
	public void onPasswordFailed(Context context, Intent intent);
	public void onPasswordSucceeded(Context context, Intent intent);
}
