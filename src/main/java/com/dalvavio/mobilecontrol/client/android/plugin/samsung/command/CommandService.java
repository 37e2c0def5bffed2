/*
 * Handles one serialized CommandWrapper per intent on the IntentService worker thread.
 * onHandleIntent builds the enterprise manager, reads the wrapper and command into fields, and
 * dispatches on the command type. Each handler reads those shared fields, calls a Samsung
 * enterprise policy, and reports a single error code, or the EAS id, back through the wrapper. The
 * install handler keeps two flags in private SharedPreferences so that an upgrade of the SmC
 * client itself can be recognised when the same command is handled again later.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.command;

import android.app.IntentService;
import android.app.enterprise.ApnSettings;
import android.app.enterprise.ApnSettingsPolicy;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.ExchangeAccountPolicy;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandParameter;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;

import java.io.File;
import java.util.List;

public class CommandService extends IntentService
{
	// IntentTag
	public static final String EXTRA_COMMANDWRAPPER = "commandWrapper";
	
	// Errorcodes
	public static final int ERR_NONE = 0; 				// The operation was successful
	public static final int ERR_NOT_FOUND = -1; 		// The requested object or value could not be found
	public static final int ERR_GENERAL = -2; 			// A general failure has occurred
	public static final int ERR_CANCEL = -3; 			// The operation was canceled
	public static final int ERR_NO_MEMORY = -4; 		// Not enough memory is available to perform the operation
	public static final int ERR_NOT_SUPPORTED = -5; 	// and operation or option is not supported
	public static final int ERR_ARGUMENT = -6; 			// An incorrect argument has been supplied
	public static final int ERR_ALREADY_EXISTS = -11; 	// Add function error, entry already exists
	public static final int ERR_IN_USE = -14; 			// The requested object is used by another task
	public static final int ERR_COMPLETION = -17; 		// Cannot lock object - busy
	public static final int ERR_NOT_READY = -18; 		// A device or resource is not ready for use
	public static final int ERR_UNKNOWN = -19;
	public static final int ERR_CORRUPT = -20; 			// The stored data is corrupt or the operations cannot be performed because of an error in the data
	public static final int ERR_ACCESS_DENIED = -21; 	// Access to the resource was denied by the operating system
	public static final int ERR_LOCKED = -22; 			// An object required for this operation was locked by another task
	public static final int ERR_WRITE = -23; 			// A write operation was attempted which is not supported.
	public static final int ERR_TIMED_OUT = -33; 		// The specified amount of time has passed and the operation has not been completed
	public static final int ERR_UNKNOWN_COMMAND = -28; 	// The command is not recognized by the target
	public static final int ERR_COMMAND_FAILED_MULTIPLE_TIMES = -39; 	// The command failed multiple times
	public static final int ERR_PERMISSION_DENIED = -46; 	// Permission was denied
	public static final int ERR_INTERNAL = -500; 		// A unexpected error was occurred
	
	// Keys for saving data in SharedPreferences
	private static final String KEY_SMC_UPDATE = "smcUpdate";
	/**
	 * KEY_SMC_UPDATE marks that an install of the client package has begun. This key marks that
	 * installApplication then returned true for it.
	 */
	private static final String KEY_SMC_UPDATE_SUCCESS = "smcUpdateSuccess";
	private static final String PACKAGE_NAME_SMC = "com.dalvavio.mobilecontrol.client.android";
	
	private final TagLogger logger = TagLogger.forClass( CommandService.class );
	/**
	 * These are overwritten by each onHandleIntent call; handlers assume all three are already
	 * set.
	 */
	private CommandWrapper commandWrapper;
	private Command command;
	private EnterpriseDeviceManagerWrapper manager;
	
	public CommandService()
	{
		super( "CommandService" );
	}
	
	/*
	 * performs the CreateApn command
	 */
	private void performCommandCreateApn()
	{
		logger.debug(">> performCommandCreateApn");
		// Stays ERR_GENERAL unless createApnSettings returns a non-negative id.
		int result = ERR_GENERAL;
		ApnSettingsPolicy apnSettings = manager.getApnSettingsPolicy();
		// The type starts as "default" and is replaced only if an apnType parameter is present.
		// Other absent parameters keep the ApnSettings defaults.
		ApnSettings config = new ApnSettings();

		//set apnType
		config.type = "default";

		// name
		CommandParameter param = command.getParameter("APName");
		if (param != null)
		{
			config.name = param.getValue();
		}

		// apn and server
		CommandParameter paramServerName = command.getParameter("ServiceName");
		// ServiceName fills both apn and server; RemoveApn later matches entries by the server
		// value.
		if (paramServerName != null)
		{
			config.apn = paramServerName.getValue();
			config.server = paramServerName.getValue();
		}

		// username
		param = command.getParameter("UserName");
		if (param != null)
		{
			config.user = param.getValue();
		}

		// password
		param = command.getParameter("Password");
		if (param != null)
		{
			config.password = param.getValue();
		}

		// authType
		param = command.getParameter("AuthenticationType");
		if (param != null)
		{
			try
			{
				// A non-numeric value such as "PAP" falls back to 0, while a missing parameter
				// leaves the default untouched.
				config.authType = Integer.parseInt(param.getValue());
			}
			catch (NumberFormatException e)
			{
				// invalid value: fall back to 0
				config.authType = 0;
			}
		}

		// proxy
		param = command.getParameter("ProxyIP");
		if (param != null)
		{
			config.proxy = param.getValue();
		}

		// port
		param = command.getParameter("ProxyPort");
		if (param != null)
		{
			try
			{
				config.port = Integer.parseInt(param.getValue());
			}
			catch (NumberFormatException e)
			{
				// invalid value: fall back to 0
				config.port = 0;
			}
		}
		
		// mcc
		param = command.getParameter("MCC");
		if (param != null)
		{
			config.mcc = param.getValue();
		}

		// mnc
		param = command.getParameter("MNC");
		if (param != null)
		{
			config.mnc = param.getValue();
		}
		
		param = command.getParameter("apnType");
		if (param != null)
		{
			config.type = param.getValue();
		}

		String text = "Id: " + config.id + "\n";
		text += "Name: " + config.name + "\n";
		text += "Apn: " + config.apn + "\n";
		text += "MCC: " + config.mcc + "\n";
		text += "MNC: " + config.mnc + "\n";
		text += "User: " + config.user + "\n";
		text += "Server: " + config.server + "\n";
		// The log shows the password only as "****", or "null" when unset.
		text += "Password: " + (config.password == null ? "null" : "****") + "\n";
		text += "Proxy: " + config.proxy + "\n";
		text += "Port: " + config.port + "\n";
		text += "MmsProxy: " + config.mmsProxy + "\n";
		text += "MMSC: " + config.mmsc + "\n";
		text += "Type: " + config.type + "\n";
		text += "AuthType: " + config.authType;

		logger.info("ApnSettings: " + text);
		
		long apnId = apnSettings.createApnSettings(config);
		
		if (apnId >= 0)
		{
			param = command.getParameter("makeDefault");
			// Any value other than the exact string "0", such as "1" or "true", makes the new APN
			// preferred. A missing parameter does not.
			if (param != null && !param.getValue().equals("0"))
			{
				apnSettings.setPreferredApn(apnId);
			}
			result = ERR_NONE;
		}
		commandWrapper.sendResultBack(getApplicationContext(), result);
	}

	/*
	 * performs the GetActiveSyncId command
	 */
	private void performCommandGetActiveSyncId()
	{
		logger.debug(">> performCommandGetActiveSyncId");
		// Outcomes: a non-null device id is sent with ERR_NONE, a null policy or null id gives
		// ERR_GENERAL, and an exception gives ERR_INTERNAL.
		int errCode = ERR_GENERAL;
		try
		{
			ExchangeAccountPolicy exchangeAccountPolicy = manager.getExchangeAccountPolicy();
			if (exchangeAccountPolicy != null)
			{
				String currentId = exchangeAccountPolicy.getDeviceId();
				if (currentId != null)
				{
					// Success
					commandWrapper.sendEASIdBack(getApplicationContext(), ERR_NONE, currentId );
					return;
				}
			}
		}
		catch (Exception e)
		{
			errCode = ERR_INTERNAL;
		}
		commandWrapper.sendResultBack(getApplicationContext(), errCode);
	}
	
	/*
	 * performs the Install command
	 */
	private void performCommandInstall()
	{
		// Preferences persist between runs, which lets the upgrade flags set in one run be seen
		// when the command comes back.
		SharedPreferences pref = getSharedPreferences("commandHandlingService", Context.MODE_PRIVATE);
		int errCode = ERR_NONE;
		
		logger.debug(">> performCommandInstall");
		
		try
		{
			ApplicationPolicy apm = manager.getApplicationPolicy();
			
			logger.debug("Getting file parameter");
			// A missing "file" parameter throws here and is reported as ERR_INTERNAL.
			String fileName = command.getParameter("file").getValue();

			logger.debug("Installing file: " + fileName);

			// Replaces everything from the first dot in the last path segment onward. For example,
			// "/dir/app.v1.tmp" becomes "/dir/app.apk", while "/d.x/app" stays unchanged because
			// the match may not cross a slash.
			String apkName = fileName.replaceAll("\\.[^/]*$", ".apk");
			logger.debug("renamed to: " + apkName);

			File originalFile = new File(fileName);
			File toFile = new File(apkName);

			// A failed rename is only logged; the install still proceeds with apkName.
			if (!originalFile.renameTo(toFile))
			{
				logger.error("rename failed");
			}

			//check if it is a SmC-Upgrade
			PackageInfo info = getPackageManager().getPackageArchiveInfo(apkName, 0);
			
			boolean isSmCUpgrade = false;

			// The archive's package name is compared case-insensitively with the client package
			// name.
			if (info != null && info.packageName != null && info.packageName.equalsIgnoreCase(PACKAGE_NAME_SMC))
			{
				isSmCUpgrade = true;

				// Both flags set means an earlier run already installed the client. This handles
				// the command arriving again after the restart: it clears the flags, deletes the
				// file and reports success without reinstalling.
				if (pref.getBoolean(KEY_SMC_UPDATE, false) && pref.getBoolean(KEY_SMC_UPDATE_SUCCESS, false))
				{
					//SmC-Update after restarting process was successful
					pref.edit().putBoolean(KEY_SMC_UPDATE, false).commit();
					pref.edit().putBoolean(KEY_SMC_UPDATE_SUCCESS, false).commit();
					
					toFile.delete();
					commandWrapper.sendResultBack(getApplicationContext(),  ERR_NONE);
					return;
				}
				// Set before installing so that a rerun can tell an upgrade was under way.
				pref.edit().putBoolean(KEY_SMC_UPDATE, true).commit();
			}
			
			// try to install the file
			if (apm.installApplication(apkName, false))
			{
				// installation successful -> erase file
				toFile.delete();
				if (isSmCUpgrade)
				{
					pref.edit().putBoolean(KEY_SMC_UPDATE_SUCCESS, true).commit();
				}
			}
			else
			{
				// When an upgrade is marked, this reports ERR_GENERAL only if no success was
				// recorded, and clears both flags. For example, a first attempt where
				// installApplication returns false, with SUCCESS unset, gives ERR_GENERAL.
				if (pref.getBoolean(KEY_SMC_UPDATE, false))
				{
					//SmC-Update wasn't successful even after restart
					if (!pref.getBoolean(KEY_SMC_UPDATE_SUCCESS, false))
					{
						errCode = ERR_GENERAL;
					}
					pref.edit().putBoolean(KEY_SMC_UPDATE, false).commit();
					pref.edit().putBoolean(KEY_SMC_UPDATE_SUCCESS, false).commit();
				}
				else
				{
					logger.error("Installation failed!");
					errCode = ERR_GENERAL;
				}
			}
		}
		catch (Exception e)
		{
			errCode = ERR_INTERNAL;
		}

		// This is the single reporting point for the install, apart from the early return for an
		// already-completed upgrade.
		commandWrapper.sendResultBack(getApplicationContext(),  errCode);
	}

	/*
	 * performs the RemoveApn command
	 */
	private void performCommandRemoveApn()
	{
		logger.debug(">> performCommandRemoveApn");
		int result = ERR_NONE;
		
		ApnSettingsPolicy apnSettings = manager.getApnSettingsPolicy();

		// apn; falls back to the first parameter
		CommandParameter paramServerName = command.getParameter("ServiceName");
		// Without a ServiceName parameter, the first parameter is used. With no parameters at all,
		// getValue throws on null, and onHandleIntent reports ERR_INTERNAL.
		if (paramServerName == null && command.getParameter().size() > 0)
		{
			paramServerName = command.getParameter().get(0);
		}
		final String serverName = paramServerName.getValue();
		
		List<ApnSettings> list = apnSettings.getApnList();

		if (list != null)
		{
			for (ApnSettings config : list)
			{
				// Suffix match: serverName "example.net" removes APNs whose server is
				// "apn.example.net" or "example.net". Every match is tried, and any failed delete
				// turns the result into ERR_GENERAL. A null list leaves ERR_NONE.
				if (config.server != null && config.server.endsWith(serverName))
				{
					if (apnSettings.deleteApn(config.id) == false)
					{
						result = ERR_GENERAL;
					}
				}
			}
		}	
		commandWrapper.sendResultBack(getApplicationContext(), result);
	}

	/*
	 * performs the Remove command
	 */
	private void performCommandRemovepackage()
	{
		logger.debug(">> performCommandRemovepackage");
		int errCode = ERR_NONE;

		try
		{
			// The "sisFile" parameter value is passed to uninstallApplication as the package to
			// remove.
			String file = command.getParameter("sisFile").getValue();
			logger.debug("removing package:" + file);
			if (!manager.getApplicationPolicy().uninstallApplication(file, false))
			{
				errCode = ERR_GENERAL;
			}
		}
		catch (Exception e)
		{
			errCode = ERR_INTERNAL;
		}
		
		commandWrapper.sendResultBack(getApplicationContext(), errCode);
	}

	/**
	 * Does the actual handling of the Intent
	 */
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// create manager
		manager = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(this);	
		
		try
		{
			// A wrong extra type throws ClassCastException here, and handling ends without any
			// result being sent.
			commandWrapper = (CommandWrapper) intent.getSerializableExtra(EXTRA_COMMANDWRAPPER);
		}
		catch (Exception e)
		{
			logger.errorWithException("CommandService called with wrong Parameter", e);
			return;
		}
		
		try
		{
			command = commandWrapper.getCommand();

			// Type strings are matched exactly and case-sensitively. Unknown types are answered
			// with ERR_NOT_SUPPORTED.
			if (command.getType().equals("installPackage"))
			{
				performCommandInstall();
			}
			else if (command.getType().equals("removePackage"))
			{
				performCommandRemovepackage();
			}
			else if (command.getType().equals("androidCreateAccessPoint"))
			{
				performCommandCreateApn();
			}
			else if (command.getType().equals("RemoveAccessPoint"))
			{
				performCommandRemoveApn();
			}
			else if (command.getType().equals("getActiveSyncId"))
			{
				performCommandGetActiveSyncId();
			}
			else
			{
				logger.error("Not supported command received");
				commandWrapper.sendResultBack(getApplicationContext(), ERR_NOT_SUPPORTED);
			}
		}
		catch (Exception e)
		{
			// Exceptions escaping a handler, such as a missing parameter in the APN handlers, are
			// reported as ERR_INTERNAL.
			logger.errorWithException("Encountered Exception during commandHandling: ", e);
			commandWrapper.sendResultBack(getApplicationContext(),  ERR_INTERNAL);
		}

	}

}
