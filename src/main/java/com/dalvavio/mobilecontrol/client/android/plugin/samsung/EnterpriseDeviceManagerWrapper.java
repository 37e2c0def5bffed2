/*
 * Wraps one EnterpriseDeviceManager and forwards every call to it unchanged, adding no checks,
 * caching or state of its own. The only way to get an instance is newInstance, which accepts an
 * untyped object, as returned by a system-service lookup, and yields null unless that object
 * really is an EnterpriseDeviceManager. Return values and exceptions are whatever the wrapped
 * manager produces. equals, hashCode and toString also delegate, so two wrappers compare equal
 * exactly when their managers do.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.app.enterprise.ApnSettingsPolicy;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.BluetoothPolicy;
import android.app.enterprise.BrowserPolicy;
import android.app.enterprise.DateTimePolicy;
import android.app.enterprise.DeviceInventory;
import android.app.enterprise.EmailAccountPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.EnterpriseVpnPolicy;
import android.app.enterprise.ExchangeAccountPolicy;
import android.app.enterprise.FirewallPolicy;
import android.app.enterprise.LocationPolicy;
import android.app.enterprise.MiscPolicy;
import android.app.enterprise.PasswordPolicy;
import android.app.enterprise.PhoneRestrictionPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.RoamingPolicy;
import android.app.enterprise.SecurityPolicy;
import android.app.enterprise.VpnPolicy;
import android.app.enterprise.WifiPolicy;
import android.content.ComponentName;

public class EnterpriseDeviceManagerWrapper {

    /**
     * Set once by the constructor. Because newInstance filters out anything else, it is never null
     * in a constructed wrapper, which every forwarding method relies on.
     */
    protected EnterpriseDeviceManager enterpriseDeviceManager;


    /**
     * Private, so newInstance's type check cannot be bypassed from outside the class.
     */
    private EnterpriseDeviceManagerWrapper( final EnterpriseDeviceManager edm ) {

        enterpriseDeviceManager = edm;
    }

    public static EnterpriseDeviceManagerWrapper newInstance( final Object edm ) {
        // instanceof is false for null, so a missing service also gives a null wrapper rather than
        // an exception.
        if ( ! (edm instanceof  EnterpriseDeviceManager))
            return null;

        return new EnterpriseDeviceManagerWrapper( (EnterpriseDeviceManager)edm );

    }

    @SuppressWarnings("nls")
    @Override
    public boolean equals( Object o ) {

        // Equality is that of the wrapped managers, matching hashCode below so wrappers behave
        // consistently as map keys and set members.
        return o instanceof EnterpriseDeviceManagerWrapper
                && enterpriseDeviceManager.equals( ((EnterpriseDeviceManagerWrapper) o).enterpriseDeviceManager );
    }

    /**
     * The nls suppressions here and below only silence a tooling warning about string literals;
     * they have no effect at run time.
     */
    @SuppressWarnings("nls")
    public boolean getAdminRemovable() {

        return enterpriseDeviceManager.getAdminRemovable();
    }

    /**
     * This and the other policy getters return the manager's own policy object as is; the wrapper
     * neither caches nor checks it, so callers act on that object directly.
     */
    @SuppressWarnings("nls")
    public ApnSettingsPolicy getApnSettingsPolicy() {

        return enterpriseDeviceManager.getApnSettingsPolicy();
    }

    @SuppressWarnings("nls")
    public ApplicationPolicy getApplicationPolicy() {

        return enterpriseDeviceManager.getApplicationPolicy();
    }

    @SuppressWarnings("nls")
    public BluetoothPolicy getBluetoothPolicy() {

        return enterpriseDeviceManager.getBluetoothPolicy();
    }

    @SuppressWarnings("nls")
    public BrowserPolicy getBrowserPolicy() {

        return enterpriseDeviceManager.getBrowserPolicy();
    }

    @SuppressWarnings("nls")
    public DateTimePolicy getDateTimePolicy() {

        return enterpriseDeviceManager.getDateTimePolicy();
    }

    @SuppressWarnings("nls")
    public DeviceInventory getDeviceInventory() {

        return enterpriseDeviceManager.getDeviceInventory();
    }

    @SuppressWarnings("nls")
    public EmailAccountPolicy getEmailAccountPolicy() {

        return enterpriseDeviceManager.getEmailAccountPolicy();
    }

    /**
     * The version objects come straight from the manager, so callers can check the key and SDK
     * version before relying on a particular policy.
     */
    @SuppressWarnings("nls")
    public EnterpriseDeviceManager.EnterpriseKeyVersion getEnterpriseKeyVer() {

        return enterpriseDeviceManager.getEnterpriseKeyVer();
    }

    @SuppressWarnings("nls")
    public EnterpriseDeviceManager.EnterpriseSdkVersion getEnterpriseSdkVer() {

        return enterpriseDeviceManager.getEnterpriseSdkVer();
    }

    @SuppressWarnings("nls")
    public EnterpriseVpnPolicy getEnterpriseVpnPolicy() {

        return enterpriseDeviceManager.getEnterpriseVpnPolicy();
    }

    @SuppressWarnings("nls")
    public ExchangeAccountPolicy getExchangeAccountPolicy() {

        return enterpriseDeviceManager.getExchangeAccountPolicy();
    }

    @SuppressWarnings("nls")
    public FirewallPolicy getFirewallPolicy() {

        return enterpriseDeviceManager.getFirewallPolicy();
    }

    @SuppressWarnings("nls")
    public LocationPolicy getLocationPolicy() {

        return enterpriseDeviceManager.getLocationPolicy();
    }

    /**
     * The admin ComponentName is passed through untouched; the wrapper does no null check of its
     * own.
     */
    public int getMinPasswordComplexChars( final ComponentName admin ) {

        return enterpriseDeviceManager.getMinPasswordComplexChars( admin );
    }

    @SuppressWarnings("nls")
    public MiscPolicy getMiscPolicy() {

        return enterpriseDeviceManager.getMiscPolicy();
    }

    public int getPasswordExpires( final ComponentName admin ) {

        return enterpriseDeviceManager.getPasswordExpires( admin );
    }

    public int getPasswordHistory( final ComponentName admin ) {

        return enterpriseDeviceManager.getPasswordHistory( admin );
    }

    @SuppressWarnings("nls")
    public PasswordPolicy getPasswordPolicy() {

        return enterpriseDeviceManager.getPasswordPolicy();
    }

    @SuppressWarnings("nls")
    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() {

        return enterpriseDeviceManager.getPhoneRestrictionPolicy();
    }

    @SuppressWarnings("nls")
    public RestrictionPolicy getRestrictionPolicy() {

        return enterpriseDeviceManager.getRestrictionPolicy();
    }

    @SuppressWarnings("nls")
    public RoamingPolicy getRoamingPolicy() {

        return enterpriseDeviceManager.getRoamingPolicy();
    }

    @SuppressWarnings("nls")
    public SecurityPolicy getSecurityPolicy() {

        return enterpriseDeviceManager.getSecurityPolicy();
    }

    public VpnPolicy getVpnPolicy() {

        return enterpriseDeviceManager.getVpnPolicy();
    }

    @SuppressWarnings("nls")
    public WifiPolicy getWifiPolicy() {

        return enterpriseDeviceManager.getWifiPolicy();
    }

    @SuppressWarnings("nls")
    @Override
    public int hashCode() {

        // Delegates so that wrappers around equal managers share a hash code, as equals requires.
        return enterpriseDeviceManager.hashCode();
    }

    @SuppressWarnings("nls")
    public boolean isAdminActive( final ComponentName admin ) {

        return enterpriseDeviceManager.isAdminActive( admin );
    }

    /**
     * The reason text is handed to the manager unchanged.
     */
    @SuppressWarnings("nls")
    public void reboot( String reason ) {

        enterpriseDeviceManager.reboot( reason );
    }

    /**
     * Returns the manager's own success flag unchanged.
     */
    @SuppressWarnings("nls")
    public boolean setAdminRemovable( final boolean isAdminRemovable ) {

        return enterpriseDeviceManager.setAdminRemovable( isAdminRemovable );
    }

    @SuppressWarnings("nls")
    public void setMinPasswordComplexChars( final ComponentName admin,
                                            final int minComplexChars ) {

        // Like the other password setters below, this returns nothing, so any failure can only
        // show as an exception from the manager.
        enterpriseDeviceManager.setMinPasswordComplexChars( admin, minComplexChars );
    }

    @SuppressWarnings("nls")
    public void setPasswordExpires( final ComponentName admin,
                                    final int expirationTime ) {

        enterpriseDeviceManager.setPasswordExpires( admin, expirationTime );
    }

    @SuppressWarnings("nls")
    public void setPasswordHistory( final ComponentName admin,
                                    final int passwordHistoryLength ) {

        enterpriseDeviceManager.setPasswordHistory( admin, passwordHistoryLength );
    }

    @SuppressWarnings("nls")
    @Override
    public String toString() {

        // Delegates, so logs show the manager's text rather than anything identifying the wrapper.
        return enterpriseDeviceManager.toString();
    }
}
