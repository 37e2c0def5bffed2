// Stand-in for the Samsung device's enterprise service (WifiPolicy) for runs without a Samsung device;
// keeps state in memory: one WifiAdminProfile per ssid; a setter for an ssid without a profile fails.
package android.app.enterprise;

import java.util.LinkedHashMap;
import java.util.Map;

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

    public boolean setNetworkAnonymousIdValue(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.anonymousIdentity = value;
        }
        return p != null;
    }

    public boolean setNetworkCaCertificate(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.caCertificate = value;
        }
        return p != null;
    }

    public boolean setNetworkClientCertificate(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.clientCertification = value;
        }
        return p != null;
    }

    public boolean setNetworkIdentityValue(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.userIdentity = value;
        }
        return p != null;
    }

    public boolean setNetworkLinkSecurity(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.security = value;
        }
        return p != null;
    }

    public boolean setNetworkPassword(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.password = value;
        }
        return p != null;
    }

    public boolean setNetworkPhase2(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.phase2 = value;
        }
        return p != null;
    }

    public boolean setNetworkPrivateKey(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.privateKey = value;
        }
        return p != null;
    }

    public boolean setNetworkPSK(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.psk = value;
        }
        return p != null;
    }

    public boolean setNetworkWEPKey1(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.wepKey1 = value;
        }
        return p != null;
    }

    public boolean setNetworkWEPKey2(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.wepKey2 = value;
        }
        return p != null;
    }

    public boolean setNetworkWEPKey3(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.wepKey3 = value;
        }
        return p != null;
    }

    public boolean setNetworkWEPKey4(String ssid, String value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.wepKey4 = value;
        }
        return p != null;
    }

    public boolean setNetworkWEPKeyId(String ssid, int value) {
        WifiAdminProfile p = profiles.get(ssid);
        if (p != null) {
            p.wepKeyId = value;
        }
        return p != null;
    }
}
