/*
 * Removes a stored Wi-Fi network, named by the section's ssid parameter, through the device's
 * enterprise WifiPolicy and records the outcome on the section. The constructor fetches the policy
 * once from EnterpriseDeviceManagerFactory. handleProfileSection checks the section type, calls
 * removeNetworkConfiguration and then sets a single section result. No user interaction is needed,
 * so the two interaction getters return fixed values.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi;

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

import lombok.SneakyThrows;

public class RemoveWifiProfileSectionHandler extends ProfileSectionHandler implements WiFiParameterKeys, ResultCodes {
    private final TagLogger logger = TagLogger.forClass(RemoveWifiProfileSectionHandler.class);

    /**
     * Fetched once in the constructor and used for every removal this instance handles.
     */
    private final WifiPolicy policy;

    /**
     * Constructor.
     *
     * @param context Context
     */
    public RemoveWifiProfileSectionHandler(Context context) {
        super(context);

        policy = EnterpriseDeviceManagerFactory
                .getEnterpriseDeviceManager(context).getWifiPolicy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.
     * ProfileSectionHandler#handleProfileSection(com.dalvavio.mobilecontrol.
     * android.profile.ProfileSection)
     */
    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection section) {
	logger.debug("Removing WiFi profile");

	// A null section, or one whose type is not exactly "wifi" (case-sensitive), is rejected before
	// any result is set; @SneakyThrows lets the exception leave without a throws clause.
	if (section == null || !"wifi".equals(section.getType())) {
	    throw new ProfileSectionHandleException("invalid section");
	}

	// A missing ssid, an exception or a refused removal reports code 5; code 0 only when the
	// network was removed.
	Result result = new Result(context.getPackageName(), RESULT_OK, "Success");
	try {
	    Parameter ssid = getMandantoryParameter(section,
		    "ssid", RESULT_OK);
	    
	    // A false return means the policy refused the removal. Any exception from the parameter
	    // lookup or from this call is caught below, and its message is appended to the reason.
	    if (!policy.removeNetworkConfiguration(ssid.getValue())) {
		result = new Result(context.getPackageName(), RESULT_FAILED, "Could not remove wifi profile");
	    }
	}catch (Exception e){
	    result = new Result(context.getPackageName(), RESULT_FAILED, "Could not remove wifi profile: " + e.getMessage());
	}

	// Every path past validation writes the section result here; no per-parameter results are set
	// by this handler.
	section.setResult(result);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.
     * ProfileSectionHandler#isUserInteractionRequired()
     */
    @Override
    public boolean isUserInteractionRequired() {
	return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.
     * ProfileSectionHandler#getUserInteractionParameters()
     */
    @Override
    public UserInteractionParameters getUserInteractionParameters() {
	// Null matches the false reported by isUserInteractionRequired.
	return null;
    }


}
