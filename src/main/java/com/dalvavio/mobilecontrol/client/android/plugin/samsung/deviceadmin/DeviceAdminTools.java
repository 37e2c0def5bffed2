package com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin;

import android.app.admin.DevicePolicyManager;
import android.app.enterprise.Account;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.ExchangeAccountPolicy;
import android.app.enterprise.RoamingPolicy;
import android.content.ComponentName;
import android.content.Context;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.AdminReceiver;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction.RestrictionMDM3Wrapper;

/**
 * Tools for device admin related tasks.
 */
public class DeviceAdminTools {
    private static final TagLogger logger = TagLogger.forClass(DeviceAdminTools.class);

    /**
     * If the app is not an active device admin but the admin is not
     * removable, marks the admin as removable again.
     */
    public static void checkDeviceAdminControl(final Context context) {

        EnterpriseDeviceManagerWrapper edm = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context);

        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        ComponentName mDevAdminReceiver = new ComponentName(context.getApplicationContext(), AdminReceiver.class);

        // check if the app has the device admin role or the admin is removable
        if (devicePolicyManager.isAdminActive(mDevAdminReceiver) || edm.getAdminRemovable()) {

            // nothing to do

        } else { // not admin but removal is blocked
            // Reached only when the app is not an active admin but removal is still blocked. The
            // outcome is only logged and is not returned to the caller.
            if (edm.setAdminRemovable(true)) { // removable ...
                logger.debug("Not device admin, enabled control.");
            } else { // unable to mark admin to be removable
                logger.error("Unable to remove device admin.");
            }

        }

    }

    /**
     * Undoes the device settings. It deletes every Exchange account and re-enables roaming data
     * and sync, roaming voice calls (SDK version 3 or later only), browser and market. Then it
     * removes the device admin. Return values of the policy calls are ignored.
     */
    public static void decommision(Context context) {
        EnterpriseDeviceManagerWrapper edm = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context);

        ExchangeAccountPolicy exchange = edm.getExchangeAccountPolicy();
        RoamingPolicy roaming = edm.getRoamingPolicy();
        ApplicationPolicy applicationPolicy = edm.getApplicationPolicy();

        // remove all exchange accounts
        Account[] fwExchangeAccounts = exchange.getAllEASAccounts();

        // A null account array means there is nothing to delete.
        if (fwExchangeAccounts != null) {

            for (Account acc : fwExchangeAccounts) {
                exchange.deleteAccount(acc.mId);
            }

        }

        roaming.setRoamingData(true);

        roaming.setRoamingSync(true);

        // Compares the version's string form lexicographically. For example,
        // ENTERPRISE_SDK_VERSION_2 is skipped and ENTERPRISE_SDK_VERSION_4 passes.
        if (edm.getEnterpriseSdkVer().toString().compareTo("ENTERPRISE_SDK_VERSION_3") >= 0) {
            RestrictionMDM3Wrapper.setRoamingVoiceCalls(roaming, true);
        }

        applicationPolicy.enableAndroidBrowser();
        applicationPolicy.enableAndroidMarket();

        // activate remove of device admin
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The policy changes above run while the app is still admin. The admin is removed only
        // after it has been marked removable; otherwise it stays active and only an error is
        // logged.
        if (edm.setAdminRemovable(true)) {
            ComponentName mDevAdminReceiver = new ComponentName(context.getApplicationContext(), AdminReceiver.class);
            devicePolicyManager.removeActiveAdmin(mDevAdminReceiver);
        } else {
            logger.error("Unable to remove device admin.");
        }
    }
}
