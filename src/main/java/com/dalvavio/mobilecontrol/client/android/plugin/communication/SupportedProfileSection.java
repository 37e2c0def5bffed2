package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import java.io.Serializable;

/**
 * In order to simplify the handling of supported sections, plugins return instances
 * of {@link #SupportedProfileSection(String)} if they make use of the default version
 * (currently "1") in the section. {@link #SupportedProfileSection(String, String)}
 * allows to specify a format version.
 */
public class SupportedProfileSection implements Serializable {

	/**
	 * Changing this breaks reading instances that plugins serialized with the old value.
	 */
	private static final long serialVersionUID = -2860085434337800903L;

	private String name;
	private String formatVersion;

	public SupportedProfileSection (final String name) {
		this.name = name;
		formatVersion = "1";
	}

	/**
	 * The version is stored as given. A null is not replaced with the default "1".
	 */
	public SupportedProfileSection (final String name, final String version) {
		this.name = name;
		this.formatVersion = version;
	}

	public String getFormatVersion() {
		return formatVersion;
	}

	public String getName() {
		return name;
	}

	public void setFormatVersion(String formatVersion) {
		this.formatVersion = formatVersion;
	}

	public void setName(String name) {
		this.name = name;
	}
}
