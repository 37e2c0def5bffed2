/*
 * One typed section of a profile: required type, formatVersion and uuid attributes, an optional
 * name, a keyed set of Parameter entries, an optional Result and a nested Meta. As in Meta, the
 * parameters live in a map at runtime. They pass through an inline list only around XML writes and
 * reads, via Simple XML's persist and commit hooks.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persist;

public class ProfileSection implements Serializable {

	private static final long serialVersionUID = -8963362628061371669L;

	@ElementList(inline = true, required = false, entry = "Parameter")
	private ArrayList<Parameter> internalParameterList;

	@Element(name = "Result", required = false)
	private Result result;

	@Attribute(name = "type", required = true)
	private String type;

	@Attribute(name = "formatVersion", required = true)
	private String formatVersion;

	@Attribute(name = "uuid", required = true)
	private String uuid;

	@Attribute(name = "name", required = false)
	private String name;

	/**
	 * Not mapped to XML itself; the inline list stands in for it during writes and reads.
	 */
	private Map<String, Parameter> parameters;

	@Element(name = "Meta", required = false)
	private Meta meta;

	public ProfileSection() {
		this(null, null, null, null);
	}

	public ProfileSection(final String type, final String sectionVersion, final String profileSectionId) {
		this(type, sectionVersion, profileSectionId, null);
	}

	public ProfileSection(final String type, final String sectionVersion, final String profileSectionId,
			final String sectionName) {
		this.type = type;
		formatVersion = sectionVersion;
		uuid = profileSectionId;
		name = sectionName;
		parameters = new HashMap<String, Parameter>();
		// Every section built through these constructors starts with an empty Meta, so getMeta
		// returns non-null unless setMeta was given null.
		meta = new Meta();
	}

	/**
	 *  Adds a Parameter to the data structure.
	 * @param param
	 */
	public void addParameter(final Parameter param) {
		// Entries are keyed by getKey, so a second entry with the same key replaces the first.
		parameters.put(param.getKey(), param);
	}

	public void addParameter(final String key, final String value) {
		parameters.put(key, new Parameter(key, value));
	}

	/*
	 * must be called to process read XML after deserialization
	 */
	@Commit
	protected void commit() {
		// Unlike Meta.commit, this starts from a fresh map, so any entries present before the read
		// are dropped and only those from the XML remain.
		parameters = new HashMap<String, Parameter>();
		if (internalParameterList != null) {
			for (Parameter curParam : internalParameterList) {
				parameters.put(curParam.getKey(), curParam);
			}
			internalParameterList = null;
		}
	}

	public String getFormatVersion() {
		return formatVersion;
	}

	public Meta getMeta() {
		return meta;
	}

	public String getName() {
		return name;
	}

	public Parameter getParameter(final String key) {
		return parameters.get(key);
	}

	/**
	 * Returns null both for a missing key and for a parameter whose value is null.
	 */
	public String getParameterValue(final String key) {
		String result = null;

		final Parameter parameter = getParameter(key);
		if (parameter != null) {
			result = parameter.getValue();
		}

		return result;
	}

	public Map<String, Parameter> getParameters() {
		return parameters;
	}

	public Result getResult() {
		return result;
	}

	public String getType() {
		return type;
	}

	public String getUuid() {
		return uuid;
	}

	/*
	 * must be called to process data structure before XML serialization
	 */
	@Persist
	protected void persist() {
		// The list is rebuilt on every write and kept afterwards; only commit clears it, after a
		// read.
		internalParameterList = new ArrayList<Parameter>(parameters.values());
	}

	public void setFormatVersion(final String formatVersion) {
		this.formatVersion = formatVersion;
	}

	public void setMeta(final Meta meta) {
		this.meta = meta;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setParameters(final Map<String, Parameter> parameters) {
		this.parameters = parameters;
	}

	public void setResult(final Result result) {
		this.result = result;
	}

	public void setType(final String sectionName) {
		type = sectionName;
	}

	public void setUuid(final String profileSectionId) {
		uuid = profileSectionId;
	}
}
