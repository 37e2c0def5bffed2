/*
 * Describes one app of an app list by display name and package name, mapped to XML attributes by
 * the Simple framework and serializable for messages.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class AppDescription implements Serializable {

	private static final long serialVersionUID = -6815216587425335301L;

	@Attribute(name = "name", required = false)
	private String name;

	/**
	 * Required, so reading an App entry without packageName fails.
	 */
	@Attribute(name = "packageName", required = true)
	private String packageName;

	public AppDescription() {
		this(null, null);
	}

	public AppDescription(final String name, final String packageName) {
		this.name = name;
		this.packageName = packageName;
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}
}
