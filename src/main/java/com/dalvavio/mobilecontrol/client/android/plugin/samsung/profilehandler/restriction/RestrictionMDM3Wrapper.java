/*
 * Forwards each call, with the given boolean, to the same-named method of RestrictionPolicy or
 * RoamingPolicy, and returns its result where the method has one.
 * RemoveRestrictionProfileSectionHandler calls these methods only after its SDK version check
 * passes.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction;

import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.RoamingPolicy;

/**
 * wrapper class to encapsulate version specific functions : restriction
 */

public class RestrictionMDM3Wrapper {

    /**
     * Returns the policy's boolean unchanged; the handler treats false as a failed setter.
     */
    public static boolean allowGoogleCrashReport(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowGoogleCrashReport(restPolicyValue);
    }

    public static boolean allowOTAUpgrade(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowOTAUpgrade(restPolicyValue);
    }

    public static boolean allowPowerOff(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowPowerOff(restPolicyValue);
    }

    public static boolean allowSDCardWrite(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowSDCardWrite(restPolicyValue);
    }

    public static boolean allowStatusBarExpansion(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowStatusBarExpansion(restPolicyValue);
    }

    public static boolean allowVpn(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowVpn(restPolicyValue);
    }

    public static boolean allowWallpaperChange(RestrictionPolicy policy, boolean restPolicyValue) {
        return policy.allowWallpaperChange(restPolicyValue);
    }

    /**
     * Returns nothing, so the handler records no failure for voice-call roaming.
     */
    public static void setRoamingVoiceCalls(RoamingPolicy roamingPolicy, boolean roamPolicyValue) {
        roamingPolicy.setRoamingVoiceCalls(roamPolicyValue);
    }
}
