/*
 * Applies a "wifi" profile section to one network, keyed by ssid, through the enterprise
 * WifiPolicy. handleProfileSection first marks every parameter ignored and fetches or creates the
 * stored profile. It then overwrites that profile with one holding only the ssid and calls the
 * private setters in a fixed order; each setter reads one parameter and writes that parameter's
 * own result. The section result is then derived: failed if anything threw or creation failed,
 * incomplete if any parameter result is not OK, otherwise success.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi;

import android.app.enterprise.WifiAdminProfile;
import android.app.enterprise.WifiPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.WiFiParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler.UserInteractionParameters;

import java.util.Locale;

import lombok.SneakyThrows;

public class WifiProfileSectionHandler extends ProfileSectionHandler implements WiFiParameterKeys, ResultCodes {
	/**
	 * Formatted with the parameter key: "psk" gives "The value for key 'psk' is missing".
	 * setSecurity also uses it for a value that has no mapping.
	 */
	private final static String FORMAT_VALUE_MISSING = "The value for key '%s' is missing";

	private final TagLogger logger = TagLogger.forClass(WifiProfileSectionHandler.class);

	/**
	 * Obtained once in the constructor from EnterpriseDeviceManagerFactory and shared by every
	 * setter.
	 */
	private final WifiPolicy policy;

	private final ValueMapper valueMapper;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context
	 */
	public WifiProfileSectionHandler(Context context) {
		super(context);

		policy = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context).getWifiPolicy();

		valueMapper = new ValueMapper();
	}

	/**
	 * The setters share one pattern: an absent parameter is left alone, a null value gets
	 * INVALID_ARGUMENTS, a false policy return gets FAILED, and a success keeps whatever result
	 * the getter gave. Exceptions are not caught here; they end the whole section in
	 * handleProfileSection.
	 */
	private void setAnonymousIdValue(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "anonymousIdentity", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkAnonymousIdValue(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setCaCertificate(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "caCertificate", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkCaCertificate(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setClientCertification(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "clientCertification", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkClientCertificate(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setPassword(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "password", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkPassword(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setPhase2(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "phase2", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {

				// PHASE2 value ist in uppercase
				String phase2Value = value.toUpperCase(Locale.ENGLISH);

				if (!policy.setNetworkPhase2(ssid, phase2Value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setPresharedKey(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "psk", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkPSK(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setPrivateKey(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "privateKey", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkPrivateKey(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setSecurity(ProfileSection section, String ssid) {

		// Unlike the other settings this one is read as mandatory; the null check below still
		// guards the returned entry.
		Parameter entry = getMandantoryParameter(section, "security", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			String securityValue = valueMapper.getSecurityValue(value);

			// Null covers both a null value and a name ValueMapper does not know, such as "wpa";
			// both are reported with the "missing" message.
			if (securityValue == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkLinkSecurity(ssid, securityValue)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}

	}

	private void setUserIdentity(ProfileSection section, String ssid) {

		Parameter entry = getOptionalParameter(section, "userIdentity", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkIdentityValue(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setWepKey1(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "wepKey1", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkWEPKey1(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setWepKey2(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "wepKey2", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkWEPKey2(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setWepKey3(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "wepKey3", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkWEPKey3(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	private void setWepKey4(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "wepKey4", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				if (!policy.setNetworkWEPKey4(ssid, value)) {
					entry.getResult().setCode(RESULT_FAILED);
					entry.getResult().setReason("setting parameter failed");
				}
			}
		}
	}

	/**
	 * Unlike the other setters this one converts its value and catches its own parse error, so a
	 * bad number marks only this parameter.
	 */
	private void setWepKeyId(ProfileSection section, String ssid) {
		Parameter entry = getOptionalParameter(section, "wepKeyId", RESULT_OK);

		if (entry != null) {
			String value = entry.getValue();

			if (value == null) {
				entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
				entry.getResult().setReason(String.format(FORMAT_VALUE_MISSING, entry.getKey()));
			} else {
				try {
					// "3" becomes 3, while "three" or an empty string throws and is reported below
					// with the value in the reason. No range check is made here, so any int
					// reaches the policy.
					int intValue = Integer.parseInt(value);

					if (!policy.setNetworkWEPKeyId(ssid, intValue)) {
						entry.getResult().setCode(RESULT_FAILED);
						entry.getResult().setReason("setting parameter failed");
					}
				} catch (NumberFormatException e) {
					entry.getResult().setCode(RESULT_INVALID_ARGUMENTS);
					entry.getResult().setReason(
							String.format("The value '%s' is invalid for key '%s'", entry.getValue(), entry.getKey()));
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvavio.mobilecontrol.client.android.plugin.samsung.
	 * profilehandler. ProfileSectionHandler#handleProfileSection(com.dalvavio.
	 * mobilecontrol. android.profile.ProfileSection)
	 */
	@Override
	@SneakyThrows
	public void handleProfileSection(ProfileSection section) {
		logger.debug("Handling Intent in WifiProfileSectionHandler");

		if (section == null || !"wifi".equals(section.getType())) {
			throw new ProfileSectionHandleException("invalid section");
		}

		// set default entry (set below)
		for (Parameter entry : section.getParameters().values()) {
			// Every parameter starts as IGNORED, so a key that no setter reads is reported as
			// unused.
			entry.setResult(new Result(context.getPackageName(), RESULT_IGNORED, "Parameter not used"));
		}
		Result profileSectionResult = null;

		try {
			// If the lookup throws or returns null, the exception lands in the catch below and the
			// section fails with no setter run.
			String ssid = getMandantoryParameter(section, "ssid", RESULT_OK).getValue();
			// Wifi konfig lesen
			WifiAdminProfile profile = policy.getWifiProfile(ssid);

			// wenn nicht exsistiert dann erzeugen
			if (profile == null) {
				// A null from getWifiProfile means no profile exists for this ssid, so one is
				// created with security "NONE".
				profile = new WifiAdminProfile();
				profile.ssid = ssid;
				profile.security = "NONE";
				if (!policy.setWifiProfile(profile)) {
					logger.warn("could not create admin wifi profile");

					profileSectionResult = new Result(context.getPackageName(), RESULT_FAILED,
							"Could not create wifi profile");
				}
			}
			// wenn exsistiert dann bereinigen
			if (null != profile) {
				// Writes a profile holding only the ssid over the stored one, so the setters start
				// from it. A failed write is only logged and does not change the section result.
				profile = new WifiAdminProfile();
				profile.ssid = ssid;
				if (!policy.setWifiProfile(profile)) {
					logger.warn("could not clean profile");
				}
				// Order matters for exceptions: one thrown by a setter skips every setter after
				// it.
				setAnonymousIdValue(section, ssid);
				setCaCertificate(section, ssid);
				setClientCertification(section, ssid);
				setPassword(section, ssid);
				setPhase2(section, ssid);
				setPresharedKey(section, ssid);
				setPrivateKey(section, ssid);
				setSecurity(section, ssid);
				setUserIdentity(section, ssid);
				setWepKey1(section, ssid);
				setWepKey2(section, ssid);
				setWepKey3(section, ssid);
				setWepKey4(section, ssid);
				setWepKeyId(section, ssid);
			}
			// ssid ist sollte immer gegeben sein
		} catch (Exception e1) {
			// Any exception gives FAILED and skips the tally, leaving each parameter's result as
			// it was when the exception was thrown.
			logger.warn("could not apply wifi profile: " + e1.getMessage());

			profileSectionResult = new Result(context.getPackageName(), RESULT_FAILED,
					"Could not apply wifi profile: " + e1.getMessage());
		}

		if (profileSectionResult == null) {
			for (Parameter entry : section.getParameters().values()) {
				// A parameter still holding its initial IGNORED result also counts as not OK, so
				// success needs every parameter's result to have been set to OK. The first
				// mismatch gives INCOMPLETE and stops the scan.
				if (entry.getResult().getCode().intValue() != RESULT_OK) {
					profileSectionResult = new Result(context.getPackageName(), RESULT_INCOMPLETE,
							"Could not apply all profile parameters");

					break;
				}
			}
			if (profileSectionResult == null) {
				profileSectionResult = new Result(context.getPackageName(), RESULT_OK, "Success");
			}

		}

		section.setResult(profileSectionResult);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvavio.mobilecontrol.client.android.plugin.samsung.
	 * profilehandler. ProfileSectionHandler#isUserInteractionRequired()
	 */
	@Override
	public boolean isUserInteractionRequired() {
		// False means the caller need not collect input before handling a section.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalvavio.mobilecontrol.client.android.plugin.samsung.
	 * profilehandler. ProfileSectionHandler#getUserInteractionParameters()
	 */
	@Override
	public UserInteractionParameters getUserInteractionParameters() {
		return null;
	}
}
