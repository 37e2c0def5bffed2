/*
 * Handles one removal request per intent on the IntentService worker thread. The request is an
 * AdminActionWrapper whose extra must be a ProfileSection. RemoveProfileSectionHandlerFactory
 * picks the handler, and any exception from the handler is recorded as RESULT_FAILED on the
 * section. The section is sent back through the wrapper unless the handler asks for user
 * interaction. This service posts no notification in that case.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler;

import android.app.IntentService;
import android.content.Intent;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;

public class RemoveProfileSectionHandlerService extends IntentService {

	public static final String EXTRA_ADMINACTIONWRAPPER = "AdminAction";

	TagLogger logger = TagLogger.forClass(RemoveProfileSectionHandlerService.class);

	public RemoveProfileSectionHandlerService() {
		super("RemoveProfileSectionHandlerService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Get Adminwrapper from intent
		AdminActionWrapper adminActionWrapper = null;
		ProfileSection section = null;
		try {
			// A missing extra or a non-ProfileSection payload throws inside this try, and the
			// request is logged and dropped with no reply.
			adminActionWrapper = (AdminActionWrapper) intent.getSerializableExtra(RemoveProfileSectionHandlerService.EXTRA_ADMINACTIONWRAPPER);
			section = (ProfileSection) adminActionWrapper.getExtra();

		} catch(Exception e) {
			logger.errorWithException("RemoveProfileSectionHandlerService called with invalid intent", e);

			return;
		}

		// select profilesectionhandler
		RemoveProfileSectionHandlerFactory removeProfileSectionHandlerFactory = new RemoveProfileSectionHandlerFactory(this);
		// A null handler for an unknown type is not checked here. Its NullPointerException is
		// caught below and recorded as RESULT_FAILED.
		ProfileSectionHandler profileSectionhandler = removeProfileSectionHandlerFactory.getSectionHandlerForSection(section.getType(), section.getFormatVersion());

		try {
			// Call Handler
			profileSectionhandler.handleProfileSection(section);
		} catch (Exception e) {
			// if handleProfileSection throws an exception, we want to send it back
			logger.warnWithException(String.format("could not handle profile section with type %s", section.getType()), e);
			// The exception message becomes the result reason returned to the requester.
			section.setResult(new Result(this.getPackageName(), ResultCodes.RESULT_FAILED, e.getMessage()));
		}

		// A null handler counts as needing no interaction, so the failed result still goes back. A
		// handler that requires interaction gets no reply from this service.
		if(profileSectionhandler == null || !profileSectionhandler.isUserInteractionRequired()) {
			// send profileSection back
			adminActionWrapper.sendResultBack(this.getApplicationContext(), section);
		}

	}

}
