/*
 * Carries a ProfileSection to a plugin, together with the broadcast action, optional receiver
 * permission and auth token for the reply. The plugin sends a section back through sendResultBack,
 * which broadcasts it to the stored action.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;

import java.io.Serializable;

public class ProfileSectionWrapper implements Serializable {

	private static final long serialVersionUID = -7460227274878233195L;
	public static final String SECTION_EXTRA = "section";

	private String action;
	private String receiverPermission = null;
	private byte[] authToken;
	private ProfileSection section;

	public ProfileSectionWrapper (
			final ProfileSection section,
			final String action,
			final byte[] token) {
		// The token array is stored as given, not copied, so later changes by the caller show
		// through getAuthToken.
		this.setSection(section);
		this.setAction(action);
		this.setAuthToken(token);
	}

	public String getAction() {
		return action;
	}

	public byte[] getAuthToken() {
		return authToken;
	}

	public ProfileSection getSection() {
		return section;
	}

	/**
	 * Broadcasts the section passed in, which may differ from the one held in this wrapper, under
	 * SECTION_EXTRA. Only receivers holding receiverPermission get it, or any receiver if that
	 * permission is null.
	 */
	public void sendResultBack (final Context context, final ProfileSection section) {
		final Intent intent = new Intent(action);
		intent.putExtra(SECTION_EXTRA, section);
		context.sendBroadcast(intent, receiverPermission);
	}

	public void setAction(final String intentAction) {
		this.action = intentAction;
	}

	public void setAuthToken(byte[] authToken) {
		this.authToken = authToken;
	}

	public void setReceiverPermission(final String receiverPermission) {
		this.receiverPermission = receiverPermission;
	}

	public void setSection(final ProfileSection section) {
		this.section = section;
	}
}
