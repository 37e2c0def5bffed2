package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
}
