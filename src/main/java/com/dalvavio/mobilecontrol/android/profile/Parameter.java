/*
 * A single keyed string value that Simple XML writes as an element. It has required key and value
 * attributes, optional encrypted and format attributes, and an optional nested result element.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class Parameter implements Serializable {

	public static final String FORMAT_BASE64 = "b64";

	public static final String FORMAT_HEX = "hex";

	private static final long serialVersionUID = -4260287624397812557L;

	@Element(name = "result", required = false)
	private Result result;

	@Attribute(name = "key", required = true)
	private String key;

	@Attribute(name = "value", required = true)
	private String value;

	/**
	 * Kept as a Boolean so that an absent attribute stays null; isEncrypted reads null as false.
	 */
	@Attribute(name = "encrypted", required = false)
	private Boolean encrypted;

	@Attribute(name = "format", required = false)
	private String format;

	public Parameter() {
		// Leaves every field null; a Simple XML read then fills key and value, whose attributes
		// are required.
		this(null, null, null, null);
	}

	public Parameter(final String key, final String value) {
		this(key, value, null, null);
	}

	public Parameter(final String key, final String value, final Boolean encrypted, final String format) {
		this.key = key;
		this.value = value;
		this.encrypted = encrypted;
		this.format = format;
	}

	public String getFormat() {
		return format;
	}

	public String getKey() {
		return key;
	}

	public Result getResult() {
		return result;
	}

	public String getValue() {
		return value;
	}

	public boolean isEncrypted() {
		if (encrypted != null) {
			return encrypted.booleanValue();
		}
		return false;
	}

	public void setEncrypted(final Boolean encrypted) {
		this.encrypted = encrypted;
	}

	public void setFormat(final String format) {
		this.format = format;
	}

	public void setKey(final String key) {
		this.key = key;
	}

	public void setResult(final Result result) {
		this.result = result;
	}

	public void setValue(final String value) {
		this.value = value;
	}
}
