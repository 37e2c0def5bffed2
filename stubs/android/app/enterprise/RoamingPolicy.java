// Stand-in for the Samsung device's enterprise service (RoamingPolicy) for runs without a Samsung device;
// keeps state in memory.
package android.app.enterprise;

public class RoamingPolicy {
    public boolean roamingData = true;
    public boolean roamingSync = true;
    public boolean roamingVoiceCalls = true;

    public void setRoamingData(boolean enable) {
        roamingData = enable;
    }

    public void setRoamingSync(boolean enable) {
        roamingSync = enable;
    }

    public void setRoamingVoiceCalls(boolean enable) {
        roamingVoiceCalls = enable;
    }
}
