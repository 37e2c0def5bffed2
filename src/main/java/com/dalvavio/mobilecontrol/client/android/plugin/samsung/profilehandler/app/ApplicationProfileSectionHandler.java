package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.app;

import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.SMCProfile;
import com.dalvavio.mobilecontrol.android.profile.keys.ApplicationParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler.UserInteractionParameters;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Used to handle ApplicationProfiles.
 */
public class ApplicationProfileSectionHandler extends ProfileSectionHandler implements ApplicationParameterKeys, ResultCodes {

    private final TagLogger logger = TagLogger.forClass(ApplicationProfileSectionHandler.class);
    private SMCProfile enforcedApplicationProfile = null;
    private static final String ENFORCED_APP_POLICIES_FILE = "appPolicySections.xml";
    /**
     * Assigned only when a stored section has the same UUID as the incoming one; nothing here sets
     * it back to null.
     */
    private ProfileSection oldSection = null;
    private static final String PROFILE_DIR = "profiles";

    /**
     * Returns a new instance of the class used to handle application profile sections.
     *
     * @param context The context the handler is created in.
     */
    public ApplicationProfileSectionHandler(Context context) {
        super(context);
    }

    /**
     * Loads the full list of application policy sections that have been enforced before, replaces the previous version
     * of the given section with it and saves the updated list.
     *
     * @param section The new section that should be added.
     */
    private void createCompleteApplicationPolicyList(ProfileSection section) {
        File profileDir = new File(context.getFilesDir(), PROFILE_DIR);
        // Creates the directory so the write below has a parent; the result of mkdirs is not
        // checked.
        profileDir.mkdirs();

        File sectionsFile = new File(profileDir, ENFORCED_APP_POLICIES_FILE);
        Serializer ser = new Persister();

        try {
            // Any read failure, such as a missing file on first use or unparsable content, starts
            // a new empty container. Earlier entries are then no longer known.
            enforcedApplicationProfile = ser.read(SMCProfile.class, sectionsFile);
        } catch (Exception ignore) {
            // create a new section container
            enforcedApplicationProfile = new SMCProfile("1", UUID.randomUUID().toString());
            enforcedApplicationProfile.setName(ENFORCED_APP_POLICIES_FILE);
            enforcedApplicationProfile.setIdentifier(ENFORCED_APP_POLICIES_FILE);
        }

        // remove old section and save new list
        List<ProfileSection> profileSections = enforcedApplicationProfile.getProfileSections();
        // The list is changed inside a for-each, which works only because the loop breaks right
        // after the removal. Continuing would make the iterator throw
        // ConcurrentModificationException. Only the first section with that UUID is removed.
        for (ProfileSection profileSection : profileSections) {
            if (profileSection.getUuid().equals(section.getUuid())) {
                oldSection = profileSection;
                profileSections.remove(profileSection);
                break;
            }
        }

        // add new (or updated) section
        enforcedApplicationProfile.addProfileSection(section);

        // save profile
        try {
            // A failed write is only logged; the in-memory list is still used for this call.
            ser.write(enforcedApplicationProfile, sectionsFile);
        } catch (Exception e) {
            logger.errorWithException("Unable to save complete enforced password policies. This could lead to errors later.", e);
        }
    }

    @Override
    public boolean isUserInteractionRequired() {
        return false;
    }

    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        return null;
    }

    @Override
    public void handleProfileSection(ProfileSection section) {
        // Must run first so that enforcedApplicationProfile and oldSection are set before the
        // manager is created.
        createCompleteApplicationPolicyList(section);

        Result result = null;
        // preset all parameters to not implemented
        Map<String, Parameter> parameters = section.getParameters();
        for (Parameter param : parameters.values()) {
            // Keys the manager does not handle keep this code 3.
            param.setResult(new Result(context.getPackageName(), RESULT_IGNORED, "Parameter not used"));
        }

        // undo the previous version of this section, then apply the new one
        ApplicationProfileManager appProfileManager = new ApplicationProfileManager(context, enforcedApplicationProfile);
        if (oldSection != null) {
            // The old version is removed before the new one is added. Removal skips key/value
            // pairs that are still in the enforced list, which already holds the new version, so
            // restrictions kept in the new version stay in force.
            appProfileManager.removeSection(oldSection);
        }

        appProfileManager.addSection(section);

        // do this, but only for the parameters that belong to this section...
        if (result == null) {
            for (Parameter param : section.getParameters().values()) {
                // a result code of 0 means the parameter was applied, any other code means it was not
                if (param.getResult().getCode() == RESULT_OK) {
                    continue;
                } else {
                    if (result == null) {
                        // error, could not apply profile section
                        result = new Result(context.getPackageName(), RESULT_INCOMPLETE, "Could not apply all profile parameters");
                    }
                }
            }

            if (result == null) {
                result = new Result(context.getPackageName(), RESULT_OK, "Success");
            }
        }

        section.setResult(result);
    }
}
