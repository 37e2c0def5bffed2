/*
 * Dispatches plugin interface messages from the controlling client app to handlers. Most handlers
 * check an auth token and then hand the work to a background service. handleMessage switches on
 * the PluginMessageTypes value. Command, admin-action and file-query requests are checked with
 * AuthTokenStore and passed as Intent extras to CommandService, ProfileSectionHandlerService,
 * RemoveProfileSectionHandlerService or QueryService, so the Response only confirms that the work
 * was handed off. Whether the plugin counts as initialized depends on the enterprise_policy system
 * service existing and on the AdminReceiver admin component being active. One method builds the
 * supported command list, so the listing reply and the command check stay in step.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.Message;
import com.dalvavio.communication.MessageReceiver;
import com.dalvavio.communication.MessageTypeInterface;
import com.dalvavio.communication.Response;
import com.dalvavio.communication.exception.SCFException;
import com.dalvavio.communication.exception.SCFUnsupportedException;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedListItem;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedProfileSection;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.exception.SCFUnauthorizedException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.command.CommandService;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin.DeviceAdminActivity;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin.DeviceAdminTools;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandlerService;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.RemoveProfileSectionHandlerService;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Receives plugin messages.
 */
public class PluginMessageReceiver extends MessageReceiver {
	private static final TagLogger logger = TagLogger.forClass(PluginMessageReceiver.class);

	/** Interface version reported by this plugin. */
	private static final int interfaceVersion = 2;

	/** List of interface version numbers this class supports. */
	private static final int[] supportedVersions = {1, 2};

	/** format version for the content of the parameter in ProfileSection
	 * messages
	 */
	private static final String SECTION_FORMAT_VERSION = "1";

	/**
	 * Builds a new list on each call. handleCommandMessage matches command types against it with
	 * exact, case-sensitive equality, so "RemoveAccessPoint" passes but "removeAccessPoint" is
	 * rejected. handleSupportedCommandMessage reports the same five names.
	 */
	private ArrayList<String> createSupportedCommandList() {
		ArrayList<String> supportedCommandList = new ArrayList<String>();

		supportedCommandList.add("installPackage");
		supportedCommandList.add("removePackage");
		supportedCommandList.add("androidCreateAccessPoint");
		supportedCommandList.add("RemoveAccessPoint");
		supportedCommandList.add("getActiveSyncId");

		return supportedCommandList;
	}

	/**
	 * Hands a profile section to ProfileSectionHandlerService under the "profileSection" extra.
	 * Both the direct ProfileSectionWrapper path and CMD_ADD_SECTION end here, so the service
	 * receives one wrapper format.
	 */
	private void forwardAddSectionAction(Context context, ProfileSectionWrapper profileSectionWrapper) {
		Intent i = new Intent();
		i.setClass(context.getApplicationContext(), ProfileSectionHandlerService.class);
		i.putExtra("profileSection", profileSectionWrapper);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startService(i);

	}

	/** returns true if this plugin is authorized as device administrator, else
	 * returns false
	 * @param context current context
	 */
	private boolean isInitialized(Context context, Object o) {
		boolean initialized = false;
		// A null enterprise_policy service returns false before anything else runs. Otherwise the
		// admin check, the token resend and the uninstall watcher start all happen.
		if(o == null)
			return false;

		DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName compName = new ComponentName(context, AdminReceiver.class);
		initialized = dpm.isAdminActive(compName);


		// Only an active admin component triggers re-validation and resending of the auth token.
		if(initialized) {
			AuthTokenStore.validateSmcAndSendAuthToken(context);
		}

		// The uninstall watcher is started whether or not the admin is active.
		// SmcUninstallCheckService registers its package-removal receiver only on its first start,
		// so repeated calls do not stack receivers.
		Intent uninstallService = new Intent(context.getApplicationContext(), SmcUninstallCheckService.class);
		context.getApplicationContext().startService(uninstallService);


		return initialized;
	}

	/**
	 * Returns the temp directory inside the app's files directory.
	 */
	public synchronized File getTempDirectory(Context context) {
		// Only builds the path under getFilesDir. The directory is not created here, so a caller
		// must create it before writing into it.
		File tempDirectory = new File(context.getFilesDir(), "temp");
		return tempDirectory;
	}	
	
	@Override
	protected int getVersion() {
		return interfaceVersion;
	}

	/**
	 * Both wrapper kinds are authorized with AuthTokenStore before any service starts. An invalid
	 * token throws SCFUnauthorizedException. An unknown action type, a missing ProfileSection
	 * extra or any other parameter type throws IllegalArgumentException, which handleMessage wraps
	 * in SCFException.
	 */
	protected Response handleAdminActionMessage(Context context, Message message) throws SCFUnauthorizedException {
		logger.verbose("> handleAdminActionMessage()");

		Response response = null;

		Serializable parameter = message.getParameter();

		if (parameter instanceof ProfileSectionWrapper) {
			ProfileSectionWrapper profileSectionWrapper  = (ProfileSectionWrapper)parameter;
			if (AuthTokenStore.isTokenValid(context, profileSectionWrapper.getAuthToken())) {
				forwardAddSectionAction(context, profileSectionWrapper);
				logger.verbose("< handleAdminActionMessage()");
				response = new Response(true, null);

			} else {
				throw new SCFUnauthorizedException("not authorized");
			}
		} else if (parameter instanceof AdminActionWrapper) {
			AdminActionWrapper adminActionWrapper = (AdminActionWrapper) parameter;
			if (AuthTokenStore.isTokenValid(context, adminActionWrapper.getAuthToken())) {
				// Example: CMD_QUERY_FILES on a device without the enterprise_policy service
				// returns Response(false) at once. Every other accepted action falls through to
				// the success response after the switch.
				switch (adminActionWrapper.getAdminActionType()) {
				case AdminActionWrapper.CMD_REMOVE_SECTION:

					// The extra is checked before dispatch, so RemoveProfileSectionHandlerService
					// never receives an action without a section.
					if(!(adminActionWrapper.getExtra() instanceof ProfileSection))
						throw new IllegalArgumentException("Cmd_Remove_Section requires a ProfileSection as Extra");

					Intent i = new Intent();
					i.setClass(context.getApplicationContext(), RemoveProfileSectionHandlerService.class);
					i.putExtra("AdminAction", adminActionWrapper);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(i);
					break;

				case AdminActionWrapper.CMD_ADD_SECTION:

					if(!(adminActionWrapper.getExtra() instanceof ProfileSection))
						throw new IllegalArgumentException("Cmd_Add_Section requires a ProfileSection as Extra");

					// convert AdminActionWrapper to ProfileSectionWrapper and forward it
					ProfileSectionWrapper profileSectionWrapper =
							new ProfileSectionWrapper((ProfileSection)adminActionWrapper.getExtra(),
									adminActionWrapper.getIntentAction(), adminActionWrapper.getAuthToken());
					// The receiver permission is copied separately because the constructor takes
					// only the section, the intent action and the token.
					profileSectionWrapper.setReceiverPermission(adminActionWrapper.getReceiverPermission());

					forwardAddSectionAction(context, profileSectionWrapper);
					break;

				case AdminActionWrapper.CMD_QUERY_FILES:
					// A file query needs the admin component to be active. isInitialized also
					// starts the uninstall watcher and may resend the token as side effects.
					Object o = context.getSystemService("enterprise_policy");
					if(!isInitialized(context, o))
						return new Response(false, null);
					else {
						Intent service = new Intent();
						service.setClass(context.getApplicationContext(), QueryService.class);
						service.putExtra(QueryService.EXTRA_ADMIN_ACTION_WRAPPER, adminActionWrapper);
						service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startService(service);
					}

					break;

				default: throw new IllegalArgumentException("ActionType is unknown");
				}
			} else {
				throw new SCFUnauthorizedException("not authorized");
			}
		} else {
			logger.warn("Parameter is not instance of ProfileSectionWrapper or AdminActionWrapper");
			throw new IllegalArgumentException("Parameter must be an instance of ProfileSectionWrapper or AdminActionWrapper");
		}
		// Success here means only that a service was started, not that its work finished.
		response = new Response(true, null);
		return response;
	}

	/**
	 * Checks run in a fixed order: parameter type, then auth token, then command type, so an
	 * unauthorized request for an unsupported command reports unauthorized. Example: with a valid
	 * token, type "installPackage" starts CommandService, while "reboot" throws
	 * SCFException("unsupported command").
	 */
	protected Response handleCommandMessage(Context context, Message message) throws SCFException {
		Serializable parameter = message.getParameter();
		if (parameter instanceof CommandWrapper) {
			CommandWrapper commandWrapper = (CommandWrapper) parameter;

			ArrayList<String> supportedCommandList = createSupportedCommandList();

			if (AuthTokenStore.isTokenValid(context, commandWrapper.getAuthToken())) {

				if (supportedCommandList.contains(commandWrapper.getCommand().getType())) {
					Intent i = new Intent();
					i.setClass(context.getApplicationContext(), CommandService.class);
					i.putExtra("commandWrapper", commandWrapper);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startService(i);
				} else {
					throw new SCFException("unsupported command");
				}

			} else {
				throw new SCFUnauthorizedException("not authorized");
			}
		} else {
			throw new IllegalArgumentException("Parameter must be an instance of CommandWrapper");
		}

		return new Response(true, null);
	}

	/** Handles the DECOMMISSION message.
	 * 
	 * @param context current context
	 * @param message current message
	 * @return result of message as response object
	 */
	protected Response handleDecommissionMessage(Context context, Message message) {
		// The decommission result is not inspected here.
		DeviceAdminTools.decommision(context);
		return new Response(true, null);	// Always report success.
	}

	/** Handles the GET_INITIALIZED message.
	 * 
	 * 	This will return the initialization status of current context
	 * as a boolean.
	 * @param context current context
	 * @return result of message as response object
	 */
	protected Response handleGetInitializedMessage(Context context, Message message) {
		Object enterpriseDeviceManager = context.getSystemService("enterprise_policy");
		// The Response itself is always successful, and the initialization state travels as its
		// Boolean payload. The check also starts the uninstall watcher and may resend the auth
		// token.
		return new Response(true, Boolean.valueOf(isInitialized(context, enterpriseDeviceManager)));
	}

	/** Handles the INITIALIZE message.
	 * 
	 * 	This will start the device administration activity and replies
	 * success or failure.
	 * 
	 * @param context current context
	 * @return result of message as response object
	 */
	protected Response handleInitializeMessage(Context context, Message message) {
		Object enterpriseDeviceManager = context.getSystemService("enterprise_policy");
		// Check if samsung api is not available on this device
		if(enterpriseDeviceManager == null) {
			logger.warn("init failed, cause the samsung api is not available on this device");
			return new Response(false, "Samsung API is not available");
		}

		// The activity is launched from the application context, which on Android requires
		// FLAG_ACTIVITY_NEW_TASK. The reply reports only that the activity was launched, not that
		// the user granted admin rights.
		Intent deviceAdminIntent = new Intent(context, DeviceAdminActivity.class);
		deviceAdminIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.getApplicationContext().startActivity(deviceAdminIntent);

		return new Response(true, null);
	}

	@Override
	protected Response handleMessage(Context context, Message message) throws SCFException {
		logger.debug("IN HANDLE MESSAGE");
		Response response = null;
		MessageTypeInterface messageType = message.getMessageType();
		if (messageType instanceof PluginMessageTypes) {
			PluginMessageTypes pluginMessageType = (PluginMessageTypes)messageType;
			logger.debug("Message = " + pluginMessageType.getMessageType());
			try {
				// Any exception from a handler, including SCFUnauthorizedException and
				// IllegalArgumentException, is logged and rethrown wrapped as SCFException.
				// Callers see the original exception only through getCause.
				switch (pluginMessageType) {
				case COMMAND:
					response = handleCommandMessage(context, message);
					break;
				case INITIALIZE:
					response = handleInitializeMessage(context, message);
					break;
				case GET_INITIALIZED:
					response = handleGetInitializedMessage(context, message);
					break;
				case ADMIN_ACTION:
					response = handleAdminActionMessage(context, message);
					break;
				case LIST_SUPPORTED_COMMANDS:
					response = handleSupportedCommandMessage(context, message);
					break;
				case LIST_SUPPORTED_ADMIN_ACTIONS:
					response = handleSupportedAdminActionsMessage(context, message);
					break;
				case DECOMMISSION:
					response = handleDecommissionMessage(context, message);
					break;
				// Leaving response null is how a plugin type with no handler is signalled.
				default:
					break;
				}
			} catch (Exception e) {
				logger.warn("could not process message");
				throw new SCFException("could not process message", e);
			}
			// unknown message types are reported outside of the try block
			if (response == null) {
				throw new SCFUnsupportedException();
			}
		} else {
			logger.warn("MessageType invalid");
			// Message types from any other interface are rejected with the same exception as
			// unhandled plugin types.
			throw new SCFUnsupportedException();
		}

		return response;
	}

	/**
	 * Reports five profile section names, each tagged with SECTION_FORMAT_VERSION "1". The list is
	 * built fresh on each call.
	 */
	protected Response handleSupportedAdminActionsMessage(Context context, Message message) {
		ArrayList<SupportedProfileSection> list = new ArrayList<SupportedProfileSection>();
		list.add(new SupportedProfileSection("exchangeAccount", SECTION_FORMAT_VERSION));
		list.add(new SupportedProfileSection("wifi", SECTION_FORMAT_VERSION));
		list.add(new SupportedProfileSection("certificate", SECTION_FORMAT_VERSION));
		list.add(new SupportedProfileSection("restrictions", SECTION_FORMAT_VERSION));
		list.add(new SupportedProfileSection("vpn", SECTION_FORMAT_VERSION));

		return new Response(true, list);
	}

	protected Response handleSupportedCommandMessage(Context context, Message message) {
		// Wraps each name from createSupportedCommandList in a SupportedListItem, so the listing
		// matches what handleCommandMessage accepts.
		ArrayList<String> supportedCommandList = createSupportedCommandList();

		ArrayList<SupportedListItem> list = new ArrayList<SupportedListItem>();

		for (String command : supportedCommandList) {
			list.add(new SupportedListItem(command));
		}

		return new Response(true, list);
	}

	@Override
	protected boolean supportsVersion(int version) {
		// Linear scan of supportedVersions. Version 2 matches the second entry and returns true;
		// version 3 matches no entry and returns false.
		for (int i = 0; i < supportedVersions.length; i++) {
			if (supportedVersions[i] == version) {
				return true;
			}
		}
		return false;
	}
}
