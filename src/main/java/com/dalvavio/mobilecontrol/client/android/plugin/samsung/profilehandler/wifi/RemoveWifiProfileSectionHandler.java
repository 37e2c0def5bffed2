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

/**
 * Handles "wifi" sections by removing the network named by the "ssid" parameter. It never needs
 * the user.
 */
public class RemoveWifiProfileSectionHandler extends ProfileSectionHandler implements WiFiParameterKeys, ResultCodes {
    private final TagLogger logger = TagLogger.forClass(RemoveWifiProfileSectionHandler.class);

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

	// Only a non-null section of type "wifi" is accepted. Anything else throws before any result
	// is set on the section.
	if (section == null || !"wifi".equals(section.getType())) {
	    throw new ProfileSectionHandleException("invalid section");
	}

	// ssid ist optional!
	try {
	    // The ssid lookup and the removal share one try. If either throws, the exception is
	    // dropped and no network is removed.
	    Parameter ssid = getMandantoryParameter(section,
		    "ssid", 0);
	    
	    policy.removeNetworkConfiguration(ssid.getValue());
	}catch (Exception e){
	}


	// This runs on every path past the type check, so the section reports code 0 whether or not a
	// network was removed.
	section.setResult(new Result(context.getPackageName(),
		0, "Success"));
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
	return null;
    }


}
