package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.app;

import android.content.Context;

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
import java.util.UUID;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Used to remove application profile sections.
 */
public class RemoveApplicationProfileSectionHandler extends ProfileSectionHandler implements ApplicationParameterKeys {

    private final TagLogger logger = TagLogger.forClass(RemoveApplicationProfileSectionHandler.class);
    private SMCProfile enforcedApplicationProfile = null;
    private static final String ENFORCED_APP_POLICIES_FILE = "appPolicySections.xml";
    private static final String PROFILE_DIR = "profiles";

    /**
     * Returns a new instance of the class used to remove application profile sections.
     *
     * @param context The context the handler is created in.
     */
    public RemoveApplicationProfileSectionHandler(Context context) {
        super(context);
    }

    /**
     * Loads the full list of application policy sections that have been enforced before, removes the given section
     * from it and saves the updated list.
     *
     * @param section The section that should be removed.
     */
    private void createCompleteApplicationPolicyList(ProfileSection section) {
        // The directory and file are shared with ApplicationProfileSectionHandler, which adds
        // sections to the same list.
        File profileDir = new File(context.getFilesDir(), PROFILE_DIR);
        profileDir.mkdirs();

        File sectionsFile = new File(profileDir, ENFORCED_APP_POLICIES_FILE);
        Serializer ser = new Persister();

        try {
            // If reading fails, an empty container is used, and the file written below no longer
            // holds earlier sections.
            enforcedApplicationProfile = ser.read(SMCProfile.class, sectionsFile);
        } catch (Exception ignore) {
            // create a new section container
            enforcedApplicationProfile = new SMCProfile("1", UUID.randomUUID().toString());
            enforcedApplicationProfile.setName(ENFORCED_APP_POLICIES_FILE);
            enforcedApplicationProfile.setIdentifier(ENFORCED_APP_POLICIES_FILE);
        }

        // remove old section and save new list
        List<ProfileSection> profileSections = enforcedApplicationProfile.getProfileSections();
        // Breaks right after the removal; continuing over the changed list would make the iterator
        // throw ConcurrentModificationException.
        for (ProfileSection profileSection : profileSections) {
            if (profileSection.getUuid().equals(section.getUuid())) {
                profileSections.remove(profileSection);
                break;
            }
        }

        // save profile
        try {
            // A failed write is only logged; the in-memory list is still used for the removal.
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
        // Must run before removeSection. If the section were still in the enforced list, each of
        // its parameters would match itself and no restriction would be lifted.
        createCompleteApplicationPolicyList(section);

        ApplicationProfileManager appProfileManager = new ApplicationProfileManager(context, enforcedApplicationProfile);
        appProfileManager.removeSection(section);

        // Code 0 is reported whatever removeSection returns.
        section.setResult(new Result(context.getPackageName(), ResultCodes.RESULT_OK, "Success"));
    }
}
