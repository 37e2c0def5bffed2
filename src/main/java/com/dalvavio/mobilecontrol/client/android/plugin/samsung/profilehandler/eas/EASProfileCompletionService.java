/*
 * An IntentService that, on its worker thread, reads a ProfileSectionWrapper from the
 * "profileSection" extra and hands it to a new AccountSetupWaiter, passing this service as both
 * constructor arguments.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.android.profile.keys.EASParameterKeys;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;

/**
 * Completes the EAS profile section passed in the intent extra "profileSection".
 */
public class EASProfileCompletionService extends IntentService implements EASParameterKeys {

    final TagLogger logger = TagLogger.forClass(EASProfileCompletionService.class);

    /**
     * Returns a new instance of the completion service.
     */
    public EASProfileCompletionService() {
        // IntentService uses this name for its worker thread.
        super("EASProfileCompletionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        logger.info("EASCompletionService started");
        ProfileSectionWrapper profileSection;

        // A wrong extra type throws ClassCastException, which is logged before returning with no
        // waiter started; a missing extra gives null, which the cast lets through.
        try {
            // check for errors with cast
            profileSection = (ProfileSectionWrapper) intent.getSerializableExtra("profileSection");
        } catch (Exception e) {
            logger.errorWithException("EASProfileCompletionService called with wrong Parameter", e);
            return;
        }

        AccountSetupWaiter waiter = new AccountSetupWaiter(this, this);
        waiter.start(profileSection);
    }


}
