/*
 * Long-running service that watches for the client app disappearing while this plugin is still an
 * active device administrator. On its first start it registers an UninstallReceiver for
 * package-removal broadcasts. When the admin component is active and the client package is
 * missing, it also registers an UninstallCheckReceiver and sets a one-shot wake-up alarm that
 * broadcasts WAKEME_ACTION a minute later. onDestroy unregisters whichever receivers were
 * registered.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.receiver.UninstallReceiver;

public class SmcUninstallCheckService extends Service {
	protected TagLogger logger = TagLogger.forClass(SmcUninstallCheckService.class);
	
	protected UninstallReceiver uninstallReceiver = null;
	protected UninstallCheckReceiver wakeReceiver = null;
	
	private static final String WAKEME_ACTION = "com.dalvavio.mobilecontrol.client.plugin.samsung.wakeme";
	/**
	 * Alarm delay in milliseconds: 60 * 1000 = 60000, one minute.
	 */
	private static final int WAKEME_INTERVAL = 60 * 1000;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dynamically registered receivers are unregistered before the service dies. The fields
		// are then nulled so that a later start registers them again.
		if (uninstallReceiver != null) {
			logger.warn("Destroying UninstallReceiver");
			unregisterReceiver(uninstallReceiver);
			uninstallReceiver = null;
		}
		if (wakeReceiver != null) {
			unregisterReceiver(wakeReceiver);
			wakeReceiver = null;
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.debug(">>onStartCommand");
		
		// The null check stops repeated startService calls, such as those from
		// PluginMessageReceiver.isInitialized, from registering a second receiver.
		if (uninstallReceiver == null) {
			logger.info("Registering UninstallReceiver");
			uninstallReceiver = new UninstallReceiver();
			IntentFilter intentFilter = new IntentFilter();
	        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
	        // Package broadcasts carry a package: data URI, so the filter needs this scheme to
	        // match them.
	        intentFilter.addDataScheme("package");
	        
	        this.registerReceiver(uninstallReceiver, intentFilter);
		}
		
		//react on initialization and smc uninstalled
		DevicePolicyManager dpm = (DevicePolicyManager)getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName compName = new ComponentName(this, AdminReceiver.class);
		
		if(dpm.isAdminActive(compName)) {
			PackageManager pm = getPackageManager();
			
			try {
				// A missing client package is detected by NameNotFoundException from this lookup.
				pm.getPackageInfo("com.dalvavio.mobilecontrol.client.android", 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Only the first detection per service instance registers the receiver and sets
				// the alarm. Later starts while wakeReceiver is set do nothing more.
				if(wakeReceiver == null) {
					wakeReceiver = new UninstallCheckReceiver(this);
					logger.info("SMC is gone. Setting alarm for recheck");
					
					IntentFilter intentFilter = new IntentFilter();
			        intentFilter.addAction(WAKEME_ACTION);
					this.registerReceiver(wakeReceiver, intentFilter);
					
					Intent broadCastIntent = new Intent();
					broadCastIntent.setAction(WAKEME_ACTION);
					
					// FLAG_CANCEL_CURRENT cancels any earlier pending broadcast for the same
					// intent, so only one wake-up stays pending.
					PendingIntent operation = PendingIntent.getBroadcast(this, 0, broadCastIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					
					long alarmTime = System.currentTimeMillis() + WAKEME_INTERVAL;
			    	AlarmManager manager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
			    	// RTC_WAKEUP fires at wall-clock time alarmTime and wakes the device if it is
			    	// asleep.
			    	manager.set(AlarmManager.RTC_WAKEUP,
			    				alarmTime,
			    				operation);	
				}
			}
		}
		
		
		
		// START_STICKY asks the system to recreate the service after it is killed. onStartCommand
		// never reads its intent, so the null intent of such a restart causes no problem.
		return START_STICKY;
	}	
}
