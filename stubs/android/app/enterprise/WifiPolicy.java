// Stand-in for the Samsung device's enterprise service (WifiPolicy) for runs without a Samsung device;
// keeps state in memory: one WifiAdminProfile per ssid; a setter for an ssid without a profile fails.
package android.app.enterprise;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Keeps one WifiAdminProfile per ssid, storing the caller's own object, so later setNetwork calls
 * change it too; a null ssid is refused, and each setNetwork setter returns false, changing
 * nothing, when the ssid has no profile.
 */
public class WifiPolicy {
    public final Map<String, WifiAdminProfile> profiles = new LinkedHashMap<>();

    public boolean setWifiProfile(WifiAdminProfile profile) {
        if (profile.ssid == null) {
            return false;
        }
        profiles.put(profile.ssid, profile);
        return true;
    }

    public WifiAdminProfile getWifiProfile(String ssid) {
        return profiles.get(ssid);
    }

    public boolean removeNetworkConfiguration(String ssid) {
        return profiles.remove(ssid) != null;
    }

    /** Changes the profile of the ssid; false when there is none. */
    private boolean update(String ssid, Consumer<WifiAdminProfile> change) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            change.accept(p);
        }
        return p != null;
    }

    public boolean setNetworkAnonymousIdValue(String ssid, String value) {
        return update(ssid, p -> p.anonymousIdentity = value);
    }

    public boolean setNetworkCaCertificate(String ssid, String value) {
        return update(ssid, p -> p.caCertificate = value);
    }

    public boolean setNetworkClientCertificate(String ssid, String value) {
        return update(ssid, p -> p.clientCertification = value);
    }

    public boolean setNetworkIdentityValue(String ssid, String value) {
        return update(ssid, p -> p.userIdentity = value);
    }

    public boolean setNetworkLinkSecurity(String ssid, String value) {
        return update(ssid, p -> p.security = value);
    }

    public boolean setNetworkPassword(String ssid, String value) {
        return update(ssid, p -> p.password = value);
    }

    public boolean setNetworkPhase2(String ssid, String value) {
        return update(ssid, p -> p.phase2 = value);
    }

    public boolean setNetworkPrivateKey(String ssid, String value) {
        return update(ssid, p -> p.privateKey = value);
    }

    public boolean setNetworkPSK(String ssid, String value) {
        return update(ssid, p -> p.psk = value);
    }

    public boolean setNetworkWEPKey1(String ssid, String value) {
        return update(ssid, p -> p.wepKey1 = value);
    }

    public boolean setNetworkWEPKey2(String ssid, String value) {
        return update(ssid, p -> p.wepKey2 = value);
    }

    public boolean setNetworkWEPKey3(String ssid, String value) {
        return update(ssid, p -> p.wepKey3 = value);
    }

    public boolean setNetworkWEPKey4(String ssid, String value) {
        return update(ssid, p -> p.wepKey4 = value);
    }

    public boolean setNetworkWEPKeyId(String ssid, int value) {
        return update(ssid, p -> p.wepKeyId = value);
    }
}
