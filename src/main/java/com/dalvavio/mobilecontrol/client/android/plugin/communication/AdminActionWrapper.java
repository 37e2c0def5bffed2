/*
 * Carries a serializable admin action request to a plugin, together with how the plugin reports
 * back: the broadcast action, an optional receiver permission, an auth token, an action type code
 * and an extra payload. The plugin reads the request through the getters. It answers with
 * sendResultBack, which builds a broadcast from the stored action, flags, data URI and MIME type.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public class AdminActionWrapper implements Serializable {

	private static final long serialVersionUID = -1452444584740876762L;
	public static final String COMMAND_EXTRA = "command";
	public static final String SECTION_EXTRA = "section";
	/**
	 * Action type codes for adminActionType; the constructor stores any int without checking it
	 * against these values.
	 */
	public static final int CMD_REMOVE_SECTION = 1;
	public static final int CMD_ADD_SECTION = 2;
	public static final int CMD_QUERY_FILES = 3;

	private String intentAction;
	private String receiverPermission = null;
	private byte[] authToken;
	private Serializable extra = null;

	private int mFlags;
	private Uri mUri;
	/**
	 * MIME type that sendResultBack uses unless setDataAndType replaces it; passing null there
	 * clears it.
	 */
	private String mFileType = "text/plain";

	private int adminActionType;

	public AdminActionWrapper (
			final String action,
			final String permission,
			final byte[] authToken,
			final int command,
			final Serializable extra) {
		this.intentAction = action;
		this.receiverPermission = permission;
		this.authToken = authToken;
		this.adminActionType = command;
		this.setExtra(extra);
	}

	public int getAdminActionType() {
		return adminActionType;
	}

	public byte[] getAuthToken() {
		return authToken;
	}

	public Serializable getExtra() {
		return extra;
	}

	public String getIntentAction() {
		return intentAction;
	}

	public String getReceiverPermission() {
		return receiverPermission;
	}

	public void setFlags(int flags) {
		mFlags = flags;
	}

	/**
	 * The reply payload goes under SECTION_EXTRA, not COMMAND_EXTRA, and the stored extra field is
	 * not sent. Flags stay 0 until setFlags is called. A null receiverPermission lets any receiver
	 * get the broadcast.
	 */
	public void sendResultBack (final Context context, final Serializable extra) {
		final Intent intent = new Intent(intentAction);
		intent.putExtra(SECTION_EXTRA, extra);
		intent.addFlags(mFlags);
		// Sets data and type in one call, because Intent.setData and setType each clear the other;
		// with no URI set, the data stays null.
		intent.setDataAndType(mUri, mFileType);
		context.sendBroadcast(intent, receiverPermission);
	}

	public void setAdminActionType(final int actionType) {
		this.adminActionType = actionType;
	}

	public void setAuthToken(final byte[] authToken) {
		this.authToken = authToken;
	}

	public void setDataAndType(Uri mUri, String mFileType) {
		this.mUri = mUri;
		this.mFileType = mFileType;
	}

	public void setExtra(final Serializable extra) {
		this.extra = extra;
	}

	public void setIntentAction(final String intentAction) {
		this.intentAction = intentAction;
	}

	public void setReceiverPermission(final String receiverPermission) {
		this.receiverPermission = receiverPermission;
	}
}
