// Stand-in for the Samsung device's enterprise service (EnterpriseDeviceManager) for runs without a Samsung device;
// keeps state in memory. One instance is the device: it hands out the same policy objects on every call.
package android.app.enterprise;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EnterpriseDeviceManager {

    public enum EnterpriseSdkVersion {
        ENTERPRISE_SDK_VERSION_2, ENTERPRISE_SDK_VERSION_2_2, ENTERPRISE_SDK_VERSION_3, ENTERPRISE_SDK_VERSION_4,
        ENTERPRISE_SDK_VERSION_4_1
    }

    public enum EnterpriseKeyVersion {
        ENTERPRISE_KEY_VERSION_1
    }

    public final EnterpriseSdkVersion sdkVersion;
    public EnterpriseKeyVersion keyVersion = EnterpriseKeyVersion.ENTERPRISE_KEY_VERSION_1;
    public boolean adminRemovable = true;
    public final Set<ComponentName> activeAdmins = new HashSet<>();
    public final Map<ComponentName, Integer> minPasswordComplexChars = new HashMap<>();
    public final Map<ComponentName, Integer> passwordExpires = new HashMap<>();
    public final Map<ComponentName, Integer> passwordHistory = new HashMap<>();
    public String rebootReason;

    private final ApnSettingsPolicy apnSettingsPolicy = new ApnSettingsPolicy();
    private final ApplicationPolicy applicationPolicy = new ApplicationPolicy();
    private final BluetoothPolicy bluetoothPolicy = new BluetoothPolicy();
    private final BrowserPolicy browserPolicy = new BrowserPolicy();
    private final DateTimePolicy dateTimePolicy = new DateTimePolicy();
    private final DeviceInventory deviceInventory = new DeviceInventory();
    private final EmailAccountPolicy emailAccountPolicy = new EmailAccountPolicy();
    private final EnterpriseVpnPolicy enterpriseVpnPolicy = new EnterpriseVpnPolicy();
    private final ExchangeAccountPolicy exchangeAccountPolicy = new ExchangeAccountPolicy();
    private final FirewallPolicy firewallPolicy = new FirewallPolicy();
    private final LocationPolicy locationPolicy = new LocationPolicy();
    private final MiscPolicy miscPolicy = new MiscPolicy();
    private final PasswordPolicy passwordPolicy = new PasswordPolicy();
    private final PhoneRestrictionPolicy phoneRestrictionPolicy = new PhoneRestrictionPolicy();
    private final RestrictionPolicy restrictionPolicy = new RestrictionPolicy();
    private final RoamingPolicy roamingPolicy = new RoamingPolicy();
    private final SecurityPolicy securityPolicy = new SecurityPolicy();
    private final VpnPolicy vpnPolicy = new VpnPolicy();
    private final WifiPolicy wifiPolicy = new WifiPolicy();

    public EnterpriseDeviceManager(EnterpriseSdkVersion sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public EnterpriseSdkVersion getEnterpriseSdkVer() {
        return sdkVersion;
    }

    public EnterpriseKeyVersion getEnterpriseKeyVer() {
        return keyVersion;
    }

    public boolean getAdminRemovable() {
        return adminRemovable;
    }

    public boolean setAdminRemovable(boolean removable) {
        adminRemovable = removable;
        return true;
    }

    public boolean isAdminActive(ComponentName admin) {
        return activeAdmins.contains(admin);
    }

    public int getMinPasswordComplexChars(ComponentName admin) {
        return minPasswordComplexChars.getOrDefault(admin, 0);
    }

    public void setMinPasswordComplexChars(ComponentName admin, int value) {
        minPasswordComplexChars.put(admin, value);
    }

    public int getPasswordExpires(ComponentName admin) {
        return passwordExpires.getOrDefault(admin, 0);
    }

    public void setPasswordExpires(ComponentName admin, int value) {
        passwordExpires.put(admin, value);
    }

    public int getPasswordHistory(ComponentName admin) {
        return passwordHistory.getOrDefault(admin, 0);
    }

    public void setPasswordHistory(ComponentName admin, int value) {
        passwordHistory.put(admin, value);
    }

    /**
     * Only the reason is recorded, whereas the real method reboots the device.
     */
    public void reboot(String reason) {
        rebootReason = reason;
    }

    public ApnSettingsPolicy getApnSettingsPolicy() {
        return apnSettingsPolicy;
    }

    public ApplicationPolicy getApplicationPolicy() {
        return applicationPolicy;
    }

    public BluetoothPolicy getBluetoothPolicy() {
        return bluetoothPolicy;
    }

    public BrowserPolicy getBrowserPolicy() {
        return browserPolicy;
    }

    public DateTimePolicy getDateTimePolicy() {
        return dateTimePolicy;
    }

    public DeviceInventory getDeviceInventory() {
        return deviceInventory;
    }

    public EmailAccountPolicy getEmailAccountPolicy() {
        return emailAccountPolicy;
    }

    public EnterpriseVpnPolicy getEnterpriseVpnPolicy() {
        return enterpriseVpnPolicy;
    }

    public ExchangeAccountPolicy getExchangeAccountPolicy() {
        return exchangeAccountPolicy;
    }

    public FirewallPolicy getFirewallPolicy() {
        return firewallPolicy;
    }

    public LocationPolicy getLocationPolicy() {
        return locationPolicy;
    }

    public MiscPolicy getMiscPolicy() {
        return miscPolicy;
    }

    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }

    public PhoneRestrictionPolicy getPhoneRestrictionPolicy() {
        return phoneRestrictionPolicy;
    }

    public RestrictionPolicy getRestrictionPolicy() {
        return restrictionPolicy;
    }

    public RoamingPolicy getRoamingPolicy() {
        return roamingPolicy;
    }

    public SecurityPolicy getSecurityPolicy() {
        return securityPolicy;
    }

    public VpnPolicy getVpnPolicy() {
        return vpnPolicy;
    }

    public WifiPolicy getWifiPolicy() {
        return wifiPolicy;
    }
}
