/*
 * Deletes a named VPN profile through the device's enterprise VpnPolicy when given a "vpn" profile
 * section, then records the outcome as a Result on that section. The constructor resolves the
 * policy once from the context. handleProfileSection checks the section type, reads the
 * "profileName" parameter and asks the policy to delete that profile; a failure in that step
 * replaces the success Result with one carrying the exception message. The handler never asks for
 * user interaction.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.vpn;

import android.app.enterprise.VpnPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.VPNParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import lombok.SneakyThrows;

/**
 * Profile section handler that removes VPN profiles
 *
 */
public class RemoveVPNProfileSectionHandler extends ProfileSectionHandler implements VPNParameterKeys, ResultCodes {

    private final TagLogger logger = TagLogger.forClass(RemoveVPNProfileSectionHandler.class);

    private final VpnPolicy vpnPolicy;
    private final EnterpriseDeviceManagerWrapper manager;

    /**
     * Looks up the enterprise device manager for the given context once and keeps its VpnPolicy,
     * which each later handleProfileSection call uses.
     */
    public RemoveVPNProfileSectionHandler(Context context) {
        super(context);
        manager = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context);
        vpnPolicy = manager.getVpnPolicy();

    }


    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        // Returns no parameters, matching isUserInteractionRequired returning false.
        return null;
    }


    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection sect) {
        logger.debug("Removing VPN Profile");
        // A null section, or one whose type is not "vpn", throws here before any Result is set on
        // the section.
        if (sect == null || !"vpn".equals(sect.getType())) {
            throw new ProfileSectionHandleException("invalid section");
        }

        // A missing name, or a deletion that throws, reports code 5.
        Result res = new Result(context.getPackageName(), RESULT_OK, "Success");
        try {
            Parameter parameter = getMandantoryParameter(sect, "profileName", RESULT_OK);
            vpnPolicy.deleteProfile(parameter.getValue());
        } catch (Exception e) {
            res = new Result(context.getPackageName(), RESULT_FAILED, "Could not remove vpn profile: " + e.getMessage());
        }

        // The section always ends with exactly one Result, written after the try block has
        // finished.
        sect.setResult(res);
    }


    @Override
    public boolean isUserInteractionRequired() {
        return false;
    }
}
