package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.app.ApplicationProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas.EASProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.keystore.CertificateProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction.RestrictionProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.vpn.VPNProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi.WifiProfileSectionHandler;

/**
 * Factory that returns an instance of a specific profile section handler.
 */
public class ProfileSectionHandlerFactory {

    /**
     * Application context, passed to every handler so that none of them keeps a service or
     * activity alive.
     */
    private final Context context;
    private final TagLogger logger = TagLogger.forClass(ProfileSectionHandlerFactory.class);

    public ProfileSectionHandlerFactory(Context context) {
        // use Application context to prevent leaks
        this.context = context.getApplicationContext();
    }

    /**
     * Creates the handler for the given profile section type.
     *
     * @param profileSectionType
     * @param formatVersion      - not needed at the moment, but already considered
     * @return An instance of the SectionHandler that is able to handle the
     * requested profile section type, or null if the type is unknown
     */
    public ProfileSectionHandler getSectionHandlerForSection(
            final String profileSectionType, final String formatVersion) {
        // Matching is by exact, case-sensitive type name. A null or unknown type returns null,
        // which callers must handle. formatVersion is never read.
        ProfileSectionHandler profileSectionHandler = null;

        if ("exchangeAccount"
                .equals(profileSectionType)) {
            profileSectionHandler = new EASProfileSectionHandler(context);
        } else if ("wifi"
                .equals(profileSectionType)) {
            profileSectionHandler = new WifiProfileSectionHandler(context);
        } else if ("certificate"
                .equals(profileSectionType)) {
            profileSectionHandler = new CertificateProfileSectionHandler(
                    context);
        } else if ("restrictions"
                .equals(profileSectionType)) {
            profileSectionHandler = new RestrictionProfileSectionHandler(context);
        } else if ("vpn"
                .equals(profileSectionType)) {
            profileSectionHandler = new VPNProfileSectionHandler(context);
        } else if ("applicationControl"
                .equals(profileSectionType)) {
            profileSectionHandler = new ApplicationProfileSectionHandler(context);
        } else {
            // Only logged. The null return is the caller's only sign of an unknown type.
            logger.warn(String.format("could not create handler for profile section of type %s", profileSectionType));
        }
        return profileSectionHandler;
    }

}
