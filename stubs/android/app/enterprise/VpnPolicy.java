// Stand-in for the Samsung device's enterprise service (VpnPolicy) for runs without a Samsung device;
// keeps state in memory: profiles by name.
package android.app.enterprise;

import java.util.LinkedHashMap;
import java.util.Map;

public class VpnPolicy {
    public final Map<String, VpnAdminProfile> profiles = new LinkedHashMap<>();

    public boolean createProfile(VpnAdminProfile profile) {
        if (profile.profileName == null) {
            return false;
        }
        profiles.put(profile.profileName, profile);
        return true;
    }

    public String[] getVpnList() {
        return profiles.keySet().toArray(new String[0]);
    }

    public boolean deleteProfile(String profileName) {
        return profiles.remove(profileName) != null;
    }
}
