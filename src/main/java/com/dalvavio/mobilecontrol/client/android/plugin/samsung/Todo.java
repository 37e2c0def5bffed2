/*
 * Empty interface with no members or methods.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

public interface Todo {
}
