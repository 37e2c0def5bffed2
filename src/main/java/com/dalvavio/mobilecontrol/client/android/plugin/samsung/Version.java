/*
 * Exposes fixed version numbers, a debug flag and a remark as constants. It lazily parses a
 * revision number and a build date out of keyword-style strings, caching each result in a static
 * field. Parse failures do not throw to callers. Instead they give -1 for the revision and the
 * epoch for the date, and the parse is retried on the next call.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class for version informations
 * 
 * returns version and build informations
 */
public class Version
{
	
	private static final int build = 0;
	
	private static final int major = 1;
	private static final int minor = 0;
	
	private static final boolean debugBuild = true;
	
	private static final String _REVISION = "$Rev: 1547 $";
	private static final String _DATE = "$Date: 2012-08-13 14:05:16 +0200 (Mo, 13 Aug 2012) $";
	
	private static final String remark = "";
	
	/**
	 * Null means not parsed yet or parsing found no match, so getRevision retries the regex on
	 * every call until it succeeds.
	 */
	private static Integer revision = null;
	
	private static Date date = null;
	
	/**
	 * get the version number
	 */
	public static String getVersion()
	{
		return "" + major + "." + minor + "." + build;
	}
	
	/**
	 * get the current build type
	 * @return the build type
	 */
	public static int getBuild()
	{
		return build;
	}	
	
	/**
	 * get the version short version with major and minor number
	 */
	public static String getShortVersion()
	{
		return "" + major + "." + minor;
	}
	
	
	/**
	 * get the version including revision number
	 */
	public static String getFullVersion()
	{
		// With the current constants this gives "1.0.0  (r1547)", with two spaces before the
		// parenthesis.
		return getVersion() + "  (r" + getRevision() + ")";
	}
	
	/**
	 * get the revision number, or -1 if it cannot be parsed
	 */
	public static int getRevision()
	{
		if (Version.revision == null)
		{
			// The group takes the digits between "$Rev: " and " $", so "$Rev: 1547 $" yields 1547.
			Pattern pattern = Pattern.compile("\\$Rev: (\\p{Digit}*) \\$");
			Matcher matcher = pattern.matcher(_REVISION);
			
			if (matcher.find())
			{
				Version.revision = Integer.parseInt(matcher.group(1));
			}
		}
		return Version.revision != null ? Version.revision.intValue() : -1;
	}
	
	/**
	 * @return <code>true</code> if this is a debug build or <code>false</code> otherwise
	 */
	public static boolean isDebug()
	{
		return debugBuild;
	}
	
	/**
	 * get the date of this version
	 */
	public static Date getDate()
	{
		try
		{
			if (Version.date == null)
			{
				// The group takes everything between "$Date:" and the last "$", and that text is
				// handed to SimpleDateFormat as is.
				Pattern r = Pattern.compile("\\$Date:(.*)\\$");
				Matcher m = r.matcher(_DATE);
				if (m.find())
				{
					Version.date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss Z").parse(m.group(1));
				}
			}
		}
		catch (Exception e)
		{
		}
		// Any exception from matching or parsing is swallowed, and callers then receive new
		// Date(0) rather than null.
		return Version.date != null ? Version.date : new Date(0);
	}
	
	/**
	 * Get the major version
	 */
	public static int getMajor() {
		return major;
	}
	
	/**
	 * Get the minor version
	 */
	public static int getMinor() {
		return minor;
	}

	/**
	 * @return the remark
	 */
	public static String getRemark()
	{
		return remark;
	}
}
