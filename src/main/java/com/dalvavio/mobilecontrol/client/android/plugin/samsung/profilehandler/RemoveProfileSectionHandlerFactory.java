/*
 * Maps a profile-section type string to the handler that removes that kind of section. It uses the
 * same six type names as ProfileSectionHandlerFactory, and each call builds a fresh handler on the
 * application context. An unknown or null type is logged as a warning and yields null, which the
 * calling service must cope with.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.app.RemoveApplicationProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas.RemoveEASProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.keystore.RemoveCertificateProfileHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction.RemoveRestrictionProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.vpn.RemoveVPNProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi.RemoveWifiProfileSectionHandler;

public class RemoveProfileSectionHandlerFactory {

    private final Context context;
    /**
     * The logger is tagged with ProfileSectionHandlerFactory, so warnings from this class appear
     * under that class's tag.
     */
    private final TagLogger logger = TagLogger
            .forClass(ProfileSectionHandlerFactory.class);

    public RemoveProfileSectionHandlerFactory(
            Context pContext) {
        // use Application context to prevent leaks
        this.context = pContext.getApplicationContext();

    }

    /**
     * Creates the removal handler for the given profile section type.
     *
     * @param profileSectionType
     * @param formatVersion      - not needed at the moment, but already considered
     * @return An instance of the SectionHandler that is able to handle the
     * requested profile section type, or null if the type is unknown
     */
    public ProfileSectionHandler getSectionHandlerForSection(
            final String profileSectionType, final String formatVersion) {
        // Stays null unless one branch matches; formatVersion plays no part in the choice.
        ProfileSectionHandler profileSectionHandler = null;


        // Each test calls equals on the literal, so a null type reaches the else branch instead of
        // throwing.
        if ("restrictions"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveRestrictionProfileSectionHandler(
                    context);

        } else if ("certificate"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveCertificateProfileHandler(context);

        } else if ("exchangeAccount"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveEASProfileSectionHandler(context);

        } else if ("vpn"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveVPNProfileSectionHandler(context);

        } else if ("wifi"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveWifiProfileSectionHandler(context);

        } else if ("applicationControl"
                .equals(profileSectionType)) {

            profileSectionHandler = new RemoveApplicationProfileSectionHandler(
                    context);

        } else {
            // The log message is the same as the one in the install factory, so this warning alone
            // does not show which factory failed.
            logger.warn(String.format(
                    "could not create handler for profile section of type %s",
                    profileSectionType));
        }
        // Callers receive null for an unmatched type and must test for it.
        return profileSectionHandler;
    }

}
