// Stand-in for the Samsung device's enterprise service (RestrictionPolicy) for runs without a Samsung device;
// keeps state in memory: each call stores its value in state under the method's name.
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

public class RestrictionPolicy {
    public final Map<String, Boolean> state = new HashMap<>();

    /**
     * Every restriction call reports success here, whereas the real policy can return false when
     * the change is not applied.
     */
    private boolean store(String feature, boolean value) {
        state.put(feature, value);
        return true;
    }

    public boolean allowBluetooth(boolean value) {
        return store("allowBluetooth", value);
    }

    public boolean allowFactoryReset(boolean value) {
        return store("allowFactoryReset", value);
    }

    public boolean allowGoogleCrashReport(boolean value) {
        return store("allowGoogleCrashReport", value);
    }

    public boolean allowOTAUpgrade(boolean value) {
        return store("allowOTAUpgrade", value);
    }

    public boolean allowPowerOff(boolean value) {
        return store("allowPowerOff", value);
    }

    public boolean allowSDCardWrite(boolean value) {
        return store("allowSDCardWrite", value);
    }

    public boolean allowSettingsChanges(boolean value) {
        return store("allowSettingsChanges", value);
    }

    public boolean allowStatusBarExpansion(boolean value) {
        return store("allowStatusBarExpansion", value);
    }

    public boolean allowVpn(boolean value) {
        return store("allowVpn", value);
    }

    public boolean allowWallpaperChange(boolean value) {
        return store("allowWallpaperChange", value);
    }

    public boolean allowWiFi(boolean value) {
        return store("allowWiFi", value);
    }

    public boolean setAllowNonMarketApps(boolean value) {
        return store("setAllowNonMarketApps", value);
    }

    public boolean setBackup(boolean value) {
        return store("setBackup", value);
    }

    public boolean setBluetoothTethering(boolean value) {
        return store("setBluetoothTethering", value);
    }

    public boolean setCameraState(boolean value) {
        return store("setCameraState", value);
    }

    public boolean setCellularData(boolean value) {
        return store("setCellularData", value);
    }

    public boolean setClipboardEnabled(boolean value) {
        return store("setClipboardEnabled", value);
    }

    public boolean setEnableNFC(boolean value) {
        return store("setEnableNFC", value);
    }

    public boolean setHomeKeyState(boolean value) {
        return store("setHomeKeyState", value);
    }

    public boolean setMicrophoneState(boolean value) {
        return store("setMicrophoneState", value);
    }

    public boolean setMockLocation(boolean value) {
        return store("setMockLocation", value);
    }

    public boolean setScreenCapture(boolean value) {
        return store("setScreenCapture", value);
    }

    public boolean setSdCardState(boolean value) {
        return store("setSdCardState", value);
    }

    public boolean setTethering(boolean value) {
        return store("setTethering", value);
    }

    public boolean setUsbDebuggingEnabled(boolean value) {
        return store("setUsbDebuggingEnabled", value);
    }

    public boolean setUsbMassStorage(boolean value) {
        return store("setUsbMassStorage", value);
    }

    public boolean setUsbMediaPlayerAvailability(boolean value) {
        return store("setUsbMediaPlayerAvailability", value);
    }

    public boolean setUsbTethering(boolean value) {
        return store("setUsbTethering", value);
    }

    public boolean setWifiTethering(boolean value) {
        return store("setWifiTethering", value);
    }
}
