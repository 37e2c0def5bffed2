/*
 * Runs when its broadcast arrives to check whether the SmC client package is still installed. It
 * reaches into the owning SmcUninstallCheckService for its logger and wakeReceiver, and
 * unregisters that receiver before checking. If the package lookup fails, device admin rights are
 * decommissioned and the service stops itself.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin.DeviceAdminTools;

class UninstallCheckReceiver extends BroadcastReceiver
{
	final SmcUninstallCheckService service;
	
	UninstallCheckReceiver(final SmcUninstallCheckService service)
	{
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Check if SmC is still installed. If SmC is uninstalled
		// the admin rights are released and the service stops.
		
		service.logger.info(">>Run");
		// The service's wakeReceiver is unregistered and its field cleared before the lookup,
		// whichever way the lookup ends.
		service.unregisterReceiver(service.wakeReceiver);
		service.wakeReceiver = null;
		
		try
		{
			// The returned info is unused; only the NameNotFoundException thrown for a missing
			// package matters.
			service.getPackageManager().getPackageInfo("com.dalvavio.mobilecontrol.client.android", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			service.logger.warn("No SMC. Removing Admin Rights");
			DeviceAdminTools.decommision(context);
			service.stopSelf();
		}
	}
}
