/*
 * Immutable pair of a parameter name and a serializable value; both fields are final and set once
 * in the constructor, and either may be null.
 */
package com.dalvavio.mobilecontrol.client.android.internal.communication;

import java.io.Serializable;

/**
 * A named parameter value, the payload of a SETPARAM message.
 */
public class ParameterPair implements Serializable {

	private static final long serialVersionUID = -3619587204658232915L;

	private final String name;
	private final Serializable value;

	public ParameterPair (final String name, final Serializable value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Serializable getValue() {
		return value;
	}
}
