/*
 * Wraps a single name so it can be sent as a serializable item; the name is set once and only read
 * afterwards.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import java.io.Serializable;

/**
 * One supported item, e.g. a command name, as reported by a plugin.
 */
public class SupportedListItem implements Serializable {

	private static final long serialVersionUID = -5150232408407958470L;

	private String name;

	public SupportedListItem (final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
