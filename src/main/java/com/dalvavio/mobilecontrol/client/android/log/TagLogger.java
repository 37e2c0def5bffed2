package com.dalvavio.mobilecontrol.client.android.log;

import android.util.Log;

import com.dalvavio.mobilecontrol.client.android.plugin.samsung.Version;

/**
 * Logging class which gets non-null values for Logging messages and also the
 * name of the Java class. Log tags are limited to 23 characters in android,
 * therefore the prefix of the class will be replaced by "smc-plugin" for classes in the plugin package.
 */
@SuppressWarnings("WeakerAccess")
public class TagLogger {
    private final String tag;

    protected TagLogger(String tag) {
        final String pluginPackage = "com.dalvavio.mobilecontrol.client.android.plugin.samsung";
        // Only tags that start with the plugin package are shortened. For example,
        // "com.dalvavio.mobilecontrol.client.android.plugin.samsung.foo.Bar" becomes
        // "smc-plugin.foo.Bar", and every other tag is kept unchanged at any length.
        this.tag = tag.startsWith(pluginPackage)
                ? "smc-plugin" + tag.substring(pluginPackage.length())
                : tag;
    }

    public static TagLogger forTag(String tag) {
        return new TagLogger(tag);
    }

    /**
     * Creates a logger whose tag is the name of the given class.
     *
     * @param tag the class, which name is used
     * @return a TagLogger object
     */
    public static TagLogger forClass(final Class<?> tag) {
        // getName() gives the binary name, so nested classes keep their "$" separator in the tag.
        return forTag(tag.getName());
    }

    public void verbose(Object msg) {
        Log.v(tag, msg != null ? msg.toString() : "(null)");
    }

    public void debug(Object msg) {
        // Debug output is dropped entirely unless Version.isDebug() is true, while the other
        // levels always log.
        if (Version.isDebug()) {
            Log.d(tag, msg != null ? msg.toString() : "(null)");
        }
    }

    public void info(Object msg) {
        Log.i(tag, msg != null ? msg.toString() : "(null)");
    }

    public void warn(Object msg) {
        Log.w(tag, msg != null ? msg.toString() : "(null)");
    }

    public void warnWithException(Object msg, Throwable t) {
        Log.w(tag, msg != null ? msg.toString() : "(null)", t);
    }

    public void error(Object msg) {
        Log.e(tag, msg != null ? msg.toString() : "(null)");
    }

    public void errorWithException(Object msg, Throwable t) {
        Log.e(tag, msg != null ? msg.toString() : "(null)", t);
    }
}
