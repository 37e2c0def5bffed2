/*
 * Applies the restrictions section of a device profile through the enterprise restriction, roaming
 * and application policies of the device manager. The constructor takes the three policy objects
 * from one device manager and records whether the reported SDK version ranks at least version 3.
 * That flag gates the roaming voice call key and the keys applied through RestrictionMDM3Wrapper.
 * handleProfileSection stores the section UUID and marks every parameter ignored. It then reads
 * each known key as a boolean, calls the matching setter, and overwrites the parameter result when
 * the setter fails or the SDK is too old. Reading a boolean also updates a per-key file in app
 * storage listing the section UUIDs that set that key to false, and the section ends OK only if
 * every parameter ended with RESULT_OK.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.RoamingPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.RestrictionParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import lombok.SneakyThrows;

public class RestrictionProfileSectionHandler extends ProfileSectionHandler implements RestrictionParameterKeys,
		ResultCodes {

	/**
	 * Message stored with RESULT_FAILED on a parameter whose policy setter returned false.
	 */
	private static final String REASON_SETTER_FAILED = "Setter failed";
	
	/**
	 * Receives most setters below, including those routed through RestrictionMDM3Wrapper.
	 */
	private final RestrictionPolicy policy;
	/**
	 * Used only for the three allowRoaming keys.
	 */
	private final RoamingPolicy roamingPolicy;	
	/**
	 * Used only to enable or disable the stock browser and market.
	 */
	private final ApplicationPolicy appPolicy;
	
	// UUID zu der Richtlinie, die im Profil definiert wurde
	private String uuid;
	// Zeigt an, ob MDM 3.0 unterstuetzt wird
	private boolean mdm30Supported = false;	
	
	/**
	 * The SDK version is read once here, so mdm30Supported stays fixed for the life of this
	 * instance.
	 */
	public RestrictionProfileSectionHandler(Context c) {
		super(c);

	        EnterpriseDeviceManagerWrapper edm = 
					EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(c);
	        
	        // The version name is compared as text in lexicographic order. For example,
	        // ENTERPRISE_SDK_VERSION_2_2 ranks below ENTERPRISE_SDK_VERSION_3 because '2' precedes
	        // '3' at the first differing character. ENTERPRISE_SDK_VERSION_3 itself, and any
	        // longer name starting with it, passes.
	        if (edm.getEnterpriseSdkVer().toString()
					.compareTo("ENTERPRISE_SDK_VERSION_3") >= 0) {
	            mdm30Supported = true;
	        }
	        
		// All three policy objects come from the same manager instance.
		policy = edm.getRestrictionPolicy();
		roamingPolicy = edm.getRoamingPolicy();
		appPolicy = edm.getApplicationPolicy();
	}

	/**
	 * Bool-Parameter auslesen und in einen Boolean wandeln
	 * 
	 * @param parameter
	 */
	private Boolean getBooleanFromParameter(Parameter parameter) {
		// Returns null when the parameter is absent or its value is empty, and callers then skip
		// the setter. Otherwise Boolean.parseBoolean returns true only for the text true in any
		// letter case, so values such as yes or 1 become false.
		Boolean value = null;
		// Der Parameter muss vorhanden sein
		if (parameter != null) {
			// Wert umwandeln
			String temp = parameter.getValue().toLowerCase(Locale.ENGLISH);
			// An empty value is marked RESULT_INVALID_ARGUMENTS, which later turns the section
			// result into RESULT_INCOMPLETE.
			if(temp == null || temp.length() == 0) {
				parameter.setResult(new Result(context.getPackageName(), RESULT_INVALID_ARGUMENTS,
						String.format("Invalid value '%s' for key %s", temp, parameter.getKey())));
			} else {
				value = Boolean.parseBoolean(temp);
				// The saved list is updated as soon as the value is parsed, before the caller's
				// setter runs, so it follows the requested value whether or not the setter
				// succeeds. It relies on uuid, which handleProfileSection sets before any
				// parameter is read.
				updateSavedDisallowList(parameter, value);
			}
		}
		return value;
	}
	
	/**
	 * Keeps one file per key, named restriction plus the key, in the app files directory; it holds
	 * a serialized ArrayList of section UUIDs that set that key to false. For example, section A
	 * sending allowCamera=false adds A to restrictionallowCamera, and a later allowCamera=true
	 * from A removes only A, leaving other UUIDs in place.
	 */
	@SuppressWarnings("unchecked")
	private void updateSavedDisallowList(Parameter parameter, Boolean value) {
		
		ArrayList<String> disallowList = new ArrayList<String>();
		File f = context.getFilesDir();
		f = new File(f, "restriction" + parameter.getKey());
		try {
			// Any read error, such as a missing file on first use or content that cannot be read
			// back, leaves the empty list created above in place.
			ObjectInputStream ois = new ObjectInputStream(new FileInputStream(f));
			disallowList = (ArrayList<String>)ois.readObject();
			ois.close();
		} catch (Exception e) {
		}

		// The value is unboxed here, and the only caller passes a parsed, non-null value. The
		// contains checks keep each UUID in the list at most once.
		if(value){
			if(disallowList.contains(uuid))
				disallowList.remove(uuid);
		} else {
			if(!disallowList.contains(uuid))
				disallowList.add(uuid);
		}

		FileOutputStream fos = null;
		try {
			// The whole list is written back and replaces the previous file content. A write error
			// is ignored.
			fos = new FileOutputStream(f);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(disallowList);
			oos.close();
		} catch (Exception e) {
			try {
				// On a failed write the underlying stream is closed here, and any error from
				// closing is dropped.
				if (fos != null) fos.close();
			} catch (Exception ignore) {
			}
		}
	}
	
	/**
	 * Profile sections of this type are applied without asking the user.
	 */
	@Override
	public boolean isUserInteractionRequired() {
		return false;
	}

	@Override
	public UserInteractionParameters getUserInteractionParameters() {
		// Null matches isUserInteractionRequired returning false.
		return null;
	}

	@Override
	@SneakyThrows
	public void handleProfileSection(ProfileSection section) {
		// Rejects null and any section type other than restrictions before any state changes, so
		// uuid keeps its previous value.
		if (section == null || !"restrictions".equals(section.getType())) {
			throw new ProfileSectionHandleException("invalid section");
		}
		
		// UUID merken
		uuid = section.getUuid();
		
		// Ergebnis der Bearbeitung auf "nicht benutzt" setzen
		// Die Parameter werden mit Ergebnissen aufgefuellt, wenn sie benutzt
		// wurden. Alle nicht benutzten Parameter bleiben auf "nicht benutzt"
		for (Parameter parameter : section.getParameters().values()) {
			// Presetting RESULT_IGNORED matters for the final check: a parameter with a key never
			// looked up below keeps this code and makes the whole section RESULT_INCOMPLETE.
			parameter.setResult(new Result(context.getPackageName(),
					RESULT_IGNORED, "Parameter not used"));
		}

		/*
		 * Standard-Parameter Parameter auslesen und Richtlinien setzen
		 */
		// allowFactoryReset
		Parameter p = getOptionalParameter(section, "allowFactoryReset", RESULT_OK);
		// Each block below follows one pattern. It looks the key up passing RESULT_OK and parses
		// the value. It calls the setter only for a non-null value and replaces the result with
		// RESULT_FAILED when the setter returns false.
		final Boolean allowFactoryReset = getBooleanFromParameter(p);
		// allowFactoryReset
		if (allowFactoryReset != null) {
				// p is non-null here, because a non-null value can only come from a parameter that
				// was present.
				if (!policy.allowFactoryReset(allowFactoryReset))  {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		p = getOptionalParameter(section, "allowSettingsChanges", RESULT_OK);
		final Boolean allowSettingsChanges = getBooleanFromParameter(p);
		// allowSettingsChanges
		if (allowSettingsChanges != null) {
				final boolean result = policy.allowSettingsChanges(allowSettingsChanges);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowNonMarketApps
		p = getOptionalParameter(section, "allowNonMarketApps", RESULT_OK);
		final Boolean allowNonMarketApps = getBooleanFromParameter(p);
		// allowNonMarketApps
		if (allowNonMarketApps != null) {
				final boolean result = policy.setAllowNonMarketApps(allowNonMarketApps);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowBackup
		p = getOptionalParameter(section, "allowBackup", RESULT_OK);
		final Boolean allowBackup = getBooleanFromParameter(p);
		// allowBackup
		if (allowBackup != null) {
				final boolean result = policy.setBackup(allowBackup);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowBluetooth
		p = getOptionalParameter(section, "allowBluetooth", RESULT_OK);
		final Boolean allowBluetooth = getBooleanFromParameter(p);
		// allowBluetooth
		if (allowBluetooth != null) {
			// A failing setter only marks its own parameter; the remaining keys are still applied.
			final boolean result = policy.allowBluetooth(allowBluetooth);
			if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
			}
		}
		// allowBluetoothTethering
		p = getOptionalParameter(section, "allowBluetoothTethering", RESULT_OK);
		final Boolean allowBluetoothTethering = getBooleanFromParameter(p);
		// allowBluetoothTethering
		if (allowBluetoothTethering != null) {
				final boolean result = policy.setBluetoothTethering(allowBluetoothTethering);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowCamera
		p = getOptionalParameter(section, "allowCamera", RESULT_OK);
		final Boolean allowCamera = getBooleanFromParameter(p);
		// allowCamera
		if (allowCamera != null) {
				final boolean result = policy.setCameraState(allowCamera);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowCellularData
		p = getOptionalParameter(section, "allowCellularData", RESULT_OK);
		final Boolean allowCellularData = getBooleanFromParameter(p);
		// allowCellularData
		if (allowCellularData != null) {
				final boolean result = policy.setCellularData(allowCellularData);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowClipboard
		p = getOptionalParameter(section, "allowClipboard", RESULT_OK);
		final Boolean allowClipboard = getBooleanFromParameter(p);
		// allowClipboard
		if (allowClipboard != null) {
				final boolean result = policy.setClipboardEnabled(allowClipboard);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowNfc
		p = getOptionalParameter(section, "allowNfc", RESULT_OK);
		final Boolean allowNfc = getBooleanFromParameter(p);
		// allowNfc
		if (allowNfc != null) {
				final boolean result = policy.setEnableNFC(allowNfc);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowHomeKey
		p = getOptionalParameter(section, "allowHomeKey", RESULT_OK);
		final Boolean allowHomeKey = getBooleanFromParameter(p);
		// allowHomeKey
		if (allowHomeKey != null) {
				final boolean result = policy.setHomeKeyState(allowHomeKey);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowMicrophone
		p = getOptionalParameter(section, "allowMicrophone", RESULT_OK);
		final Boolean allowMicrophone = getBooleanFromParameter(p);
		// allowMicrophone
		if (allowMicrophone != null) {
				final boolean result = policy.setMicrophoneState(allowMicrophone);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowMockLocation
		p = getOptionalParameter(section, "allowMockLocation", RESULT_OK);
		final Boolean allowMockLocation = getBooleanFromParameter(p);
		// allowMockLocation
		if (allowMockLocation != null) {
				final boolean result = policy.setMockLocation(allowMockLocation);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowScreenCapture
		p = getOptionalParameter(section, "allowScreenCapture", RESULT_OK);
		final Boolean allowScreenCapture = getBooleanFromParameter(p);
		// allowScreenCapture
		if (allowScreenCapture != null) {
				final boolean result = policy.setScreenCapture(allowScreenCapture);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowSdCard
		p = getOptionalParameter(section, "allowSdCard", RESULT_OK);
		final Boolean allowSdCard = getBooleanFromParameter(p);
		// allowSdCard
		if (allowSdCard != null) {
				final boolean result = policy.setSdCardState(allowSdCard);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}
		// allowTethering
		p = getOptionalParameter(section, "allowTethering", RESULT_OK);
		final Boolean allowTethering = getBooleanFromParameter(p);
		// allowTethering
		if (allowTethering != null) {
				final boolean result = policy.setTethering(allowTethering);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowUsbDebugging
		p = getOptionalParameter(section, "allowUsbDebugging", RESULT_OK);
		final Boolean allowUsbDebugging = getBooleanFromParameter(p);
		// allowUsbDebugging
		if (allowUsbDebugging != null) {
				final boolean result = policy.setUsbDebuggingEnabled(allowUsbDebugging);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowUsbMassStorage
		p = getOptionalParameter(section, "allowUsbMassStorage", RESULT_OK);
		final Boolean allowUsbMassStorage = getBooleanFromParameter(p);
		// allowUsbMassStorage
		if (allowUsbMassStorage != null) {
				final boolean result = policy.setUsbMassStorage(allowUsbMassStorage);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowUsbMediaPlayer
		p = getOptionalParameter(section, "allowUsbMediaPlayer", RESULT_OK);
		final Boolean allowUsbMediaPlayer = getBooleanFromParameter(p);
		// allowUsbMediaPlayer
		if (allowUsbMediaPlayer != null) {
				final boolean result = policy.setUsbMediaPlayerAvailability(allowUsbMediaPlayer);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowUsbTethering
		p = getOptionalParameter(section, "allowUsbTethering", RESULT_OK);
		final Boolean allowUsbTethering = getBooleanFromParameter(p);
		// allowUsbTethering
		if (allowUsbTethering != null) {
				final boolean result = policy.setUsbTethering(allowUsbTethering);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		// allowWifi
		p = getOptionalParameter(section, "allowWifi", RESULT_OK);
		final Boolean allowWifi = getBooleanFromParameter(p);
		// allowWifi
		if (allowWifi != null) {
			final boolean result = policy.allowWiFi(allowWifi);
			if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
			}
		}

		// allowWifiTethering
		p = getOptionalParameter(section, "allowWifiTethering", RESULT_OK);
		final Boolean allowWifiTethering = getBooleanFromParameter(p);
		// allowWifiTethering
		if (allowWifiTethering != null) {
				final boolean result = policy.setWifiTethering(allowWifiTethering);
				if (!result) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
		}

		/*
		 *  Richtlinien mit der Roaming-Richtlinie
		 */
		// allowRoamingData
		p = getOptionalParameter(section, "allowRoamingData", RESULT_OK);
		// Roaming data and sync are set for any non-null value, whatever the SDK version.
		final Boolean allowRoamingData = getBooleanFromParameter(p);
		// allowRoamingData
		if (allowRoamingData != null) {
				roamingPolicy.setRoamingData(allowRoamingData);
		}
		// allowRoamingSync
		p = getOptionalParameter(section, "allowRoamingSync", RESULT_OK);
		final Boolean allowRoamingSync = getBooleanFromParameter(p);
		// allowRoamingSync
		if (allowRoamingSync != null) {
				roamingPolicy.setRoamingSync(allowRoamingSync);
		}
		// allowRoamingVoiceCalls
		p = getOptionalParameter(section, "allowRoamingVoiceCalls", RESULT_OK);
		final Boolean allowRoamingVoiceCalls = getBooleanFromParameter(p);
		// allowRoamingVoiceCalls
		if (allowRoamingVoiceCalls != null) {
			// Without SDK 3 the value has already been parsed and saved to the disallow list, but
			// the parameter is set back to RESULT_IGNORED. That makes the whole section
			// RESULT_INCOMPLETE. For example, allowRoamingVoiceCalls=false on an older SDK is
			// recorded but not applied.
			if (mdm30Supported) {
				RestrictionMDM3Wrapper.setRoamingVoiceCalls(roamingPolicy,
						allowRoamingVoiceCalls);
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}

		/*
		 * Anwendungs Richtlinien
		 */
		// allowAndroidBrowser
		p = getOptionalParameter(section, "allowAndroidBrowser", RESULT_OK);
		final Boolean allowAndroidBrowser = getBooleanFromParameter(p);
		// allowAndroidBrowser
		if (allowAndroidBrowser != null) {
			// The Boolean is unboxed for this comparison: false disables the browser and true
			// enables it.
			if (allowAndroidBrowser == false)
				appPolicy.disableAndroidBrowser();
			else
				appPolicy.enableAndroidBrowser();
		}
		// allowAndroidMarket
		p = getOptionalParameter(section, "allowAndroidMarket", RESULT_OK);
		final Boolean allowAndroidMarket = getBooleanFromParameter(p);
		// allowAndroidMarket
		if (allowAndroidMarket != null) {
			if (allowAndroidMarket == false)
				appPolicy.disableAndroidMarket();
			else
				appPolicy.enableAndroidMarket();
		}

		/*
		 * Parameter von MDM 3.0
		 */

		// allowCrashReport
		p = getOptionalParameter(section, "allowCrashReport", RESULT_OK);
		final Boolean allowCrashReport = getBooleanFromParameter(p);
		// allowCrashReport
		if (allowCrashReport != null) {
			// The blocks from allowCrashReport to allowWallpaperChange call RestrictionMDM3Wrapper
			// with the restriction policy. They add the SDK 3 gate to the usual pattern, so each
			// is either applied or reported as ignored.
			if (mdm30Supported) {
				final boolean crashreportResult = RestrictionMDM3Wrapper
						.allowGoogleCrashReport(policy, allowCrashReport);
				if (!crashreportResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowOTAUpgrade
		p = getOptionalParameter(section, "allowOTAUpgrade", RESULT_OK);
		final Boolean allowOTAUpgrade = getBooleanFromParameter(p);
		// allowOTAUpgrade
		if (allowOTAUpgrade != null) {
			if (mdm30Supported) {
				final boolean otaupgradeResult = RestrictionMDM3Wrapper
						.allowOTAUpgrade(policy, allowOTAUpgrade);
				if (!otaupgradeResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowPowerOff
		p = getOptionalParameter(section, "allowPowerOff", RESULT_OK);
		final Boolean allowPowerOff = getBooleanFromParameter(p);
		// allowPowerOff
		if (allowPowerOff != null) {
			if (mdm30Supported) {
				final boolean poweroffResult = RestrictionMDM3Wrapper
						.allowPowerOff(policy, allowPowerOff);
				if (!poweroffResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowSDCardWrite
		p = getOptionalParameter(section, "allowSDCardWrite", RESULT_OK);
		final Boolean allowSDCardWrite = getBooleanFromParameter(p);
		// allowSDCardWrite
		if (allowSDCardWrite != null) {
			if (mdm30Supported) {
				final boolean sdcardwriteResult = RestrictionMDM3Wrapper
						.allowSDCardWrite(policy, allowSDCardWrite);
				if (!sdcardwriteResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowStatusBarExpansion
		p = getOptionalParameter(section, "allowStatusBarExpansion", RESULT_OK);
		final Boolean allowStatusBarExpansion = getBooleanFromParameter(p);
		// allowStatusBarExpansion
		if (allowStatusBarExpansion != null) {
			if (mdm30Supported) {
				final boolean statusbarExpansionResult = RestrictionMDM3Wrapper
						.allowStatusBarExpansion(policy, allowStatusBarExpansion);
				if (!statusbarExpansionResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowVpn
		p = getOptionalParameter(section, "allowVpn", RESULT_OK);
		final Boolean allowVpn = getBooleanFromParameter(p);
		// allowVpn
		if (allowVpn != null) {
			if (mdm30Supported) {
				final boolean vpnResult = RestrictionMDM3Wrapper.allowVpn(
						policy, allowVpn);
				if (!vpnResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}
		// allowWallpaperChange
		p = getOptionalParameter(section, "allowWallpaperChange", RESULT_OK);
		final Boolean allowWallpaperChange = getBooleanFromParameter(p);
		// allowWallpaperChange
		if (allowWallpaperChange != null) {
			if (mdm30Supported) {
				final boolean wallpaperResult = RestrictionMDM3Wrapper
						.allowWallpaperChange(policy, allowWallpaperChange);
				if (!wallpaperResult) {
					p.setResult(new Result(context.getPackageName(),
							RESULT_FAILED, REASON_SETTER_FAILED));
				}
			} else {
				p.setResult(new Result(context.getPackageName(),
						RESULT_IGNORED, "Parameter not used"));
			}
		}

		/*
		 * Abschluss
		 */
		Result result = null;
		// Pruefen, ob Parameter nicht abgearbeitet wurden
		if (result == null) {
			// Stops at the first parameter whose code differs from RESULT_OK, whether ignored,
			// failed or invalid, so one unapplied parameter is enough for RESULT_INCOMPLETE. For
			// example, a profile whose only key is allowVpn, on an SDK below 3, ends incomplete.
			for (Parameter v : section.getParameters().values()) {
				// Every parameter has a result here, because the loop at the start set one on
				// each.
				if (v.getResult().getCode().intValue() != RESULT_OK) {
					result = new Result(context.getPackageName(),
							RESULT_INCOMPLETE,
							"Could not apply all profile parameters");
					break;
				}
			}
		}
		// Falls alles ok, erfolgreiches Result erzeugen
		if (result == null) {
			result = new Result(context.getPackageName(), RESULT_OK,
					"Success");
		}

		// The section result is set once, after all setters have run.
		section.setResult(result);
	}
}
