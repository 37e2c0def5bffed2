/*
 * Holds a device file path and the name to store it under; only the constructor sets the fields,
 * and there are no setters.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.communication;

import java.io.Serializable;

/**
 * A file written by a plugin: its path on the device and the name it is to be stored under.
 */
public class PathNamePair implements Serializable {

	private static final long serialVersionUID = 8541371569093164232L;

	private String path;
	private String name;

	public PathNamePair (final String path, final String name) {
		this.path = path;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}
}
