/*
 * Asks the user to make AdminReceiver a device administrator. onCreate opens the system screen for
 * adding an admin. When that screen closes, onActivityResult re-runs
 * DeviceAdminTools.checkDeviceAdminControl and then finishes the activity.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.AdminReceiver;

import java.util.Timer;

/**
 * Activity that requests device administrator permission.
 */
public class DeviceAdminActivity extends Activity {

    private transient TagLogger logger = TagLogger.forClass(getClass());

    protected Command command;

    protected Timer successTimer;

    /**
     * Called when the device admin request returns its result.<br>
     * Re-checks the device admin control and finishes the activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logger.debug("onActivityResult() called with requestCode=" + requestCode
                + ", resultCode=" + resultCode + "and intent=" + data);

        // 1848 must match the request code passed to startActivityForResult in onCreate. The
        // result code is not examined, so the check runs whether the user accepted or cancelled.
        if (requestCode == 1848) {

            // re-check device admin control
            DeviceAdminTools.checkDeviceAdminControl(getApplicationContext());
    
        }

        // Runs for every result, including unrelated request codes, so the activity always closes
        // once the admin screen returns.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("Activity created");

        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        // This must be the same AdminReceiver component that DeviceAdminTools tests with
        // isAdminActive, or the re-check would look at a different admin.
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AdminReceiver.class));
        startActivityForResult(intent, 1848);
    }
}
