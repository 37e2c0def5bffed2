/*
 * Root of a profile document: format version and uuid are required XML attributes, name and
 * identifier are optional, and they are followed by a Meta element and any number of inline
 * ProfileSection elements. The constructors always create an empty Meta and an empty section list,
 * and sections are added or read through a list that is created on demand.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "SMCProfile")
public class SMCProfile implements Serializable {

	private static final long serialVersionUID = -2514866424567436217L;

	@Attribute(name = "formatVersion", required = true)
	private String formatVersion;

	@Attribute(name = "uuid", required = true)
	private String uuid;

	@Attribute(name = "name", required = false)
	private String name;

	@Attribute(name = "identifier", required = false)
	private String identifier;

	@Element(name = "Meta", required = false)
	private Meta meta;

	@ElementList(inline = true, required = false, entry = "ProfileSection")
	private ArrayList<ProfileSection> profileSections;

	public SMCProfile() {
		this(null, null, null);
	}

	public SMCProfile(final String formatVersion, final String uuid) {
		this(formatVersion, uuid, null);
	}

	public SMCProfile(final String formatVersion, final String uuid, final String name) {
		this.formatVersion = formatVersion;
		this.uuid = uuid;
		this.name = name;
		meta = new Meta();
		profileSections = new ArrayList<ProfileSection>();
	}

	/**
	 * Goes through the getter rather than the field, so adding also works when the list is null
	 * after reading.
	 */
	public void addProfileSection(final ProfileSection section) {
		getProfileSections().add(section);
	}

	public Meta getMeta() {
		return meta;
	}

	/**
	 * Never null, also for a profile read from XML that holds no section.
	 */
	public List<ProfileSection> getProfileSections() {
		if (profileSections == null) {
			profileSections = new ArrayList<ProfileSection>();
		}
		// Returns the live list, so changes made by callers change the profile itself.
		return profileSections;
	}

	public void setIdentifier(final String identifier) {
		this.identifier = identifier;
	}

	public void setName(final String name) {
		this.name = name;
	}
}
