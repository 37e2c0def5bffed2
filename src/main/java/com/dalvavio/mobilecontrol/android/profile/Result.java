/*
 * Holds the outcome of applying a profile section or parameter: a required numeric code, an
 * optional reason text and the package name of the app that produced it, all stored as XML
 * attributes.
 */
package com.dalvavio.mobilecontrol.android.profile;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;

public class Result implements Serializable {

	private static final long serialVersionUID = 5072312264812733405L;

	@Attribute(name = "packageName", required = false)
	private String packageName;

	@Attribute(name = "code", required = true)
	private Integer code;

	@Attribute(name = "reason", required = false)
	private String reason;

	/**
	 * Leaves every field null; the XML reader fills in code and any other attributes it finds.
	 */
	public Result() {
		this(null, null, null);
	}

	public Result(final Integer code, final String reason) {
		this(null, code, reason);
	}

	public Result(final String packageName, final Integer code, final String reason) {
		this.packageName = packageName;
		this.code = code;
		this.reason = reason;
	}

	public Integer getCode() {
		return code;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getReason() {
		return reason;
	}

	public void setCode(final Integer code) {
		this.code = code;
	}

	public void setReason(final String reason) {
		this.reason = reason;
	}
}
