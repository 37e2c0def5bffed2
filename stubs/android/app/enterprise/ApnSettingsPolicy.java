// Stand-in for the Samsung device's enterprise service (ApnSettingsPolicy) for runs without a Samsung device;
// keeps state in memory.
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;

public class ApnSettingsPolicy {
    public final List<ApnSettings> apns = new ArrayList<>();
    public long preferredApn = -1;
    private long nextId = 1;

    public long createApnSettings(ApnSettings settings) {
        ApnSettings stored = settings.clone();
        stored.id = nextId++;
        apns.add(stored);
        return stored.id;
    }

    public List<ApnSettings> getApnList() {
        return new ArrayList<>(apns);
    }

    public boolean deleteApn(long id) {
        return apns.removeIf(a -> a.id == id);
    }

    public boolean setPreferredApn(long id) {
        for (ApnSettings a : apns) {
            if (a.id == id) {
                preferredApn = id;
                return true;
            }
        }
        return false;
    }
}
