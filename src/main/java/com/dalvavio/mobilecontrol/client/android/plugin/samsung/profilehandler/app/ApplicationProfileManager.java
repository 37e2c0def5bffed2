package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.app;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.SMCProfile;
import com.dalvavio.mobilecontrol.android.profile.keys.ApplicationParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;

import java.util.List;
import java.util.Map;

/**
 * Handles the application of profile parameters of SMC application profiles using the Samsung ApplicationPolicy.
 */
public class ApplicationProfileManager implements ApplicationParameterKeys, ResultCodes {

    private final ApplicationPolicy appPolicy;
    private final SMCProfile enforcedApplicationProfile;
    private final Context context;

    /**
     * Returns a new manager for enforced application policies.
     *
     * @param context The context this is running in.
     * @param enforcedApplicationProfile The profile holding all currently enforced application profile sections.
     */
    public ApplicationProfileManager(Context context, SMCProfile enforcedApplicationProfile) {
        this.context = context;
        this.enforcedApplicationProfile = enforcedApplicationProfile;
        // On a device where the service name "enterprise_policy" is unknown, getSystemService
        // returns null and this constructor throws a NullPointerException.
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) context.getSystemService("enterprise_policy");
        appPolicy = edm.getApplicationPolicy();
    }

    /**
     * Adds the given new section to the list of enforced restrictions on device managed by an application profile.
     * The given section only contains additional restrictions that have to be enforced with the profile itself as well as all
     * other enforced profiles.
     *
     * @param section The profile section that has to be added to the list of already existing enforced application profiles to create
     *                an up to date policy.
     * @return True if all parameters of this section were handled without an exception; the outcome of each parameter
     *         is stored in its result.
     */
    public boolean addSection(ProfileSection section) {
        // Starts false so that an exception thrown by any parameter makes the method return false.
        boolean allParametersWereApplied = false;

        try {
            Map<String, Parameter> appProfileKeys = section.getParameters();
            // Keys other than the four below are skipped and keep whatever result the caller set
            // beforehand.
            for (Parameter param : appProfileKeys.values()) {
                String key = param.getKey();
                String value = param.getValue();
                if (key.equals("blockPackage")) {
                    if (appPolicy.setDisableApplication(value)) {
                        param.setResult(new Result(context.getPackageName(), RESULT_OK, ""));
                    } else {
                        param.setResult(new Result(context.getPackageName(), RESULT_FAILED, ""));
                    }
                } else if (key.equals("blockInstallByPackage")) {
                    // The return value is not checked here, so code 0 is stored whenever the call
                    // does not throw.
                    appPolicy.setApplicationInstallationDisabled(value);
                    param.setResult(new Result(context.getPackageName(), RESULT_OK, ""));
                } else if (key.equals("blockInstallByPermission")) {
                    if (appPolicy.addAppPermissionToBlackList(value)) {
                        param.setResult(new Result(context.getPackageName(), RESULT_OK, ""));
                    } else {
                        param.setResult(new Result(context.getPackageName(), RESULT_FAILED, ""));
                    }
                } else if (key.equals("disablePackageRemoval")) {
                    appPolicy.setApplicationUninstallationDisabled(value);
                    param.setResult(new Result(context.getPackageName(), RESULT_OK, ""));
                }
            }
            // Reached only if no parameter threw. An exception ends the loop, so the remaining
            // parameters keep their earlier result.
            allParametersWereApplied = true;
        } catch (Exception ignore) {

        }

        return allParametersWereApplied;
    }

    /**
     * Removes the given section from the profile that is used to enforce profiles.
     *
     * @param section The section that has to be removed from the current policies.
     * @return True if the policies were adjusted without an exception after removal of the given profile section.
     */
    public boolean removeSection(ProfileSection section) {
        boolean allParametersWereApplied = false;

        try {
            Map<String, Parameter> appProfileKeys = section.getParameters();
            for (Parameter param : appProfileKeys.values()) {
                String key = param.getKey();
                String value = param.getValue();

                // The enforced list no longer holds the section being removed, so a match comes
                // from another section or from the new version of this section.
                boolean parameterIsSetByOtherProfile = false;
                List<ProfileSection> sections = enforcedApplicationProfile.getProfileSections();
                for (ProfileSection profileSection : sections) {
                    Map<String, Parameter> sectionParameters = profileSection.getParameters();

                    for (Parameter sectionParameter : sectionParameters.values()) {
                        // Both key and value must match. The same key with a different package or
                        // permission does not keep the restriction in place.
                        if (sectionParameter.getKey().equals(key) && sectionParameter.getValue().equals(value)) {
                            parameterIsSetByOtherProfile = true;
                            break;
                        }
                    }

                    if (parameterIsSetByOtherProfile)
                        break;
                }

                // Only remove parameter if no other profile is present which sets the same parameter
                if (!parameterIsSetByOtherProfile) {
                    // Removal stores no per-parameter results, and unknown keys are ignored.
                    if (key.equals("blockPackage")) {
                        appPolicy.setEnableApplication(value);
                    } else if (key.equals("blockInstallByPackage")) {
                        appPolicy.setApplicationInstallationEnabled(value);
                    } else if (key.equals("blockInstallByPermission")) {
                        appPolicy.removeAppPermissionFromBlackList(value);
                    } else if (key.equals("disablePackageRemoval")) {
                        appPolicy.setApplicationUninstallationEnabled(value);
                    }
                }
            }
            allParametersWereApplied = true;
        } catch (Exception ignore) {

        }

        return allParametersWereApplied;
    }
}
