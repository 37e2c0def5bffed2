/*
 * Extends a profile Parameter with an optional app list, written as inline App elements beside the
 * parameter's own key and value.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

/**
 * A Parameter that carries a list of apps besides its value.
 */
public class AppList extends Parameter {

	private static final long serialVersionUID = 3719531693862616930L;

	/**
	 * The constructors leave this null, so it stays null unless it is set or read from App
	 * entries.
	 */
	@ElementList(inline = true, required = false, entry = "App")
	private ArrayList<AppDescription> appDescriptions;

	public AppList() {
		this(null, null);
	}

	public AppList(final String key, final String value) {
		super(key, value);
	}

	public ArrayList<AppDescription> getAppDescriptions() {
		return appDescriptions;
	}

	public void setAppDescriptions(final ArrayList<AppDescription> appDescriptions) {
		this.appDescriptions = appDescriptions;
	}
}
