/*
 * Processes one profile section per intent on the IntentService worker thread. The section arrives
 * inside a serialized ProfileSectionWrapper, and ProfileSectionHandlerFactory picks a handler by
 * section type. Exceptions from the handler are not propagated; they become a RESULT_FAILED result
 * on the section. If the handler needs user interaction, a notification is posted whose tap starts
 * the handler's target service with the same wrapper, and no result is sent yet. Otherwise the
 * section is returned at once through the wrapper.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.R;

public class ProfileSectionHandlerService extends IntentService {

    /**
     * Intent extra containing the ProfileSection that should be processed by
     * the handler
     */
    public static final String EXTRA_PROFILESECTIONWRAPPER = "profileSection";

    private final TagLogger logger = TagLogger.forClass(ProfileSectionHandlerService.class);

    public ProfileSectionHandlerService() {
        super("ProfileSectionHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // test if "profilesection" is valid
        logger.debug("Handling Intent in ProfileSectionHandlerService");
        // Declared outside the try because the wrapper is needed again, either for the
        // notification intent or for sendResultBack.
        ProfileSectionWrapper psw = null;
        // A ClassCastException from an extra of the wrong type is caught here, and handling then
        // ends with no reply sent.
        try {
            // get ProfileSection from Intent
            psw = (ProfileSectionWrapper) intent.getSerializableExtra(ProfileSectionHandlerService.EXTRA_PROFILESECTIONWRAPPER);
        } catch (Exception e) {
            logger.errorWithException("CommandService called with wrong Parameter", e);
            return;
        }

        ProfileSection profileSection = psw.getSection();

        ProfileSectionHandlerFactory profileSectionHandlerFactory = new ProfileSectionHandlerFactory(this);

        // The factory ignores formatVersion and returns null for an unknown type.
        ProfileSectionHandler profileSectionhandler = profileSectionHandlerFactory.getSectionHandlerForSection(profileSection.getType(), profileSection.getFormatVersion());

        // With a null handler this call throws. The catch then marks the section RESULT_FAILED,
        // and the null check below sends that result back.
        try {
            // Call Handler
            profileSectionhandler.handleProfileSection(profileSection);
        } catch (Exception e) {
            // if handleProfileSection throws an exception, we want to send it back 
            logger.warnWithException(String.format("could not handle profile section with type %s", profileSection.getType()), e);
            // The exception message becomes the result reason, so the caller can see why the
            // section failed.
            profileSection.setResult(new Result(this.getPackageName(), ResultCodes.RESULT_FAILED, e.getMessage()));
        }

        // Check if user has to interact with Section
        if (profileSectionhandler != null
                && profileSectionhandler.isUserInteractionRequired()) {

            logger.debug("Profilesection includes long running task");
            // build intent that prompts the user to act as soon as he hits the
            // notification
            final ProfileSectionHandler.UserInteractionParameters userInteractionParameters = profileSectionhandler.getUserInteractionParameters();

            // The handler's extras are copied first and the wrapper is added after them. A
            // "profileSection" key in the handler's bundle is therefore overwritten by the
            // wrapper.
            Intent contentIntent = new Intent();
            contentIntent.setClass(getApplicationContext(),
                    userInteractionParameters.getTargetIntentService());
            if (userInteractionParameters.getIntentExtras() != null)  {
                contentIntent.putExtras(userInteractionParameters.getIntentExtras());
            }
            contentIntent.putExtra(
                    ProfileSectionHandlerService.EXTRA_PROFILESECTIONWRAPPER, psw);

            contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 1 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent
            // before creating this one, so the wrapper delivered on tap is the current one.
            PendingIntent activity = PendingIntent.getService(
                    getApplicationContext(), 1, contentIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            // show the notification
            NotificationManager nm = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext());
            // drawable resource and timestamp
            notification.setSmallIcon(R.drawable.ic_launcher).setWhen(
                    System.currentTimeMillis());
            notification
                    .setDefaults(7);
            notification.setContentText(userInteractionParameters.getUserNotification());

            // string resource used as title
            notification.setContentTitle(getResources().getString(R.string.notification_title));
            // Tapping fires the pending service intent, and setAutoCancel(true) then removes the
            // notification.
            notification.setContentIntent(activity);
            notification.setAutoCancel(true);
            // drawable resource
            notification.setSmallIcon(R.drawable.status_animation_user);
            // The notification id is fixed at 1, so a newer interaction request replaces an older
            // one that is still showing.
            nm.notify(1, notification.build());
        } else {
            // The section goes back through the wrapper's own reply channel, including any failure
            // result set in the catch above.
            logger.debug("Sending result back via action: "+psw.getAction());
            // send profileSection back
            psw.sendResultBack(this.getApplicationContext(), profileSection);
        }

    }


}
