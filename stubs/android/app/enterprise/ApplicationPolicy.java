// Stand-in for the Samsung device's enterprise service (ApplicationPolicy) for runs without a Samsung device;
// keeps state in memory. installedPackages may be filled by whoever makes the device.
package android.app.enterprise;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ApplicationPolicy {
    public final List<String> installedApks = new ArrayList<>();
    public final Set<String> installedPackages = new HashSet<>();
    public final Set<String> disabledApplications = new HashSet<>();
    public final Set<String> installationDisabled = new HashSet<>();
    public final Set<String> uninstallationDisabled = new HashSet<>();
    public final Set<String> permissionBlackList = new HashSet<>();
    public boolean androidBrowserEnabled = true;
    public boolean androidMarketEnabled = true;

    /**
     * The flag is ignored and nothing is installed: the path is only recorded when the file
     * exists, whereas the real class installs the package on the device.
     */
    public boolean installApplication(String apkPath, boolean flag) {
        if (!new File(apkPath).exists()) {
            return false;
        }
        installedApks.add(apkPath);
        return true;
    }

    /**
     * The flag is ignored and only names placed in installedPackages can be removed, whereas the
     * real class uninstalls the app from the device.
     */
    public boolean uninstallApplication(String packageName, boolean flag) {
        return installedPackages.remove(packageName);
    }

    public void enableAndroidBrowser() {
        androidBrowserEnabled = true;
    }

    public void disableAndroidBrowser() {
        androidBrowserEnabled = false;
    }

    public void enableAndroidMarket() {
        androidMarketEnabled = true;
    }

    public void disableAndroidMarket() {
        androidMarketEnabled = false;
    }

    public boolean setDisableApplication(String packageName) {
        disabledApplications.add(packageName);
        return true;
    }

    public void setEnableApplication(String packageName) {
        disabledApplications.remove(packageName);
    }

    public void setApplicationInstallationDisabled(String packageName) {
        installationDisabled.add(packageName);
    }

    public void setApplicationInstallationEnabled(String packageName) {
        installationDisabled.remove(packageName);
    }

    public void setApplicationUninstallationDisabled(String packageName) {
        uninstallationDisabled.add(packageName);
    }

    public void setApplicationUninstallationEnabled(String packageName) {
        uninstallationDisabled.remove(packageName);
    }

    public boolean addAppPermissionToBlackList(String permission) {
        if (permission == null) {
            return false;
        }
        permissionBlackList.add(permission);
        return true;
    }

    public void removeAppPermissionFromBlackList(String permission) {
        permissionBlackList.remove(permission);
    }
}
