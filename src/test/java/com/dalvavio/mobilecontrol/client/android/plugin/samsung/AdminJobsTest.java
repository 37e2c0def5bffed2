/*
 * Exercises the plugin's device admin jobs on a simulated device: asking for admin rights on
 * INITIALIZE, reporting initialization with an auth token, forwarding admin enable and disable
 * events, decommissioning, and the watch that decommissions when the SMC client is gone. Each test
 * sends plugin messages or broadcasts, then inspects the responses, the messages sent to the
 * client, the started activities and services, and the state of the simulated policies.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.Account;
import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.RoamingPolicy;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalvavio.communication.Response;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage.CommandMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.deviceadmin.DeviceAdminActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

public class AdminJobsTest extends PluginTestBase {

    /**
     * Reads the live admin state from the device policy service for the plugin's admin component.
     */
    private boolean adminActive() {
        return ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(adminComponent());
    }

    @Test
    public void initializeAsksForDeviceAdmin() throws Exception {
        assertTrue(send(PluginMessageTypes.INITIALIZE, null).response.isSuccess());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceAdminActivity.class.getName(), started.getComponent().getClassName());
        // Made non-removable first, so the true checked after the decline can only come from the
        // activity.
        device.adminRemovable = false;
        DeviceAdminActivity activity = Robolectric.buildActivity(DeviceAdminActivity.class, started).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult ask = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.intent.getAction());
        assertEquals(adminComponent(), ask.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(1848, ask.requestCode);
        // the user declines: not admin, so the admin is made removable again
        shadow.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(device.adminRemovable);
        assertTrue(activity.isFinishing());
        // With the device removed, INITIALIZE fails and the payload is an error string, not an
        // exception.
        removeDevice();
        Response r = send(PluginMessageTypes.INITIALIZE, null).response;
        assertFalse(r.isSuccess());
        assertEquals("Samsung API is not available", r.getPayload());
    }

    @Test
    public void getInitializedSendsTokenWhenAdmin() throws Exception {
        installSmcClient(acceptedSignature());
        // Before admin rights are granted, the answer is false and no auth token reaches the
        // client.
        assertEquals(false, send(PluginMessageTypes.GET_INITIALIZED, null).response.getPayload());
        assertTrue(clientMessages(CommandMessageTypes.PLUGIN_AUTHTOKEN).isEmpty());
        grantAdmin();
        assertEquals(true, send(PluginMessageTypes.GET_INITIALIZED, null).response.getPayload());
        List<CommandMessage> tokens = clientMessages(CommandMessageTypes.PLUGIN_AUTHTOKEN);
        assertEquals(1, tokens.size());
        // The token message carries an Object array: the plugin name first, then token bytes that
        // AuthTokenStore must accept.
        Object[] payload = (Object[]) tokens.get(0).getParameter();
        assertEquals(PLUGIN, payload[0]);
        assertTrue(AuthTokenStore.isTokenValid(app, (byte[]) payload[1]));
        List<Intent> services = shadowOf(app).getAllStartedServices();
        // Being admin also starts the uninstall check service, which is expected as the last
        // service started.
        assertEquals(SmcUninstallCheckService.class.getName(), services.get(services.size() - 1).getComponent().getClassName());
        removeDevice();
        assertEquals(false, send(PluginMessageTypes.GET_INITIALIZED, null).response.getPayload());
    }

    @Test
    public void adminEnabledAndDisabledTellTheClient() {
        AdminReceiver receiver = new AdminReceiver();
        // onReceive dispatches by action to onEnabled and onDisabled, and the assertions expect
        // PLUGIN to be the package name each one sends.
        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        receiver.onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertEquals(PLUGIN, clientMessages(CommandMessageTypes.PLUGIN_INITIALIZED).get(0).getParameter());
        assertEquals(PLUGIN, clientMessages(CommandMessageTypes.PLUGIN_DEINITIALIZED).get(0).getParameter());
    }

    @Test
    public void decommission() throws Exception {
        grantAdmin();
        // Seeds two accounts, with ids 1 and 2, so decommissioning must delete more than one.
        for (long id = 1; id <= 2; id++) {
            Account a = new Account();
            a.mId = id;
            device.getExchangeAccountPolicy().accounts.add(a);
        }
        RoamingPolicy roaming = device.getRoamingPolicy();
        // The chained assignment sets all three roaming flags to false. The asserts below expect
        // decommissioning to turn each one back on, along with browser, market and admin
        // removability, and to give up admin rights.
        roaming.roamingData = roaming.roamingSync = roaming.roamingVoiceCalls = false;
        ApplicationPolicy apps = device.getApplicationPolicy();
        apps.androidBrowserEnabled = apps.androidMarketEnabled = false;
        device.adminRemovable = false;
        assertTrue(send(PluginMessageTypes.DECOMMISSION, null).response.isSuccess());
        assertTrue(device.getExchangeAccountPolicy().accounts.isEmpty());
        assertTrue(roaming.roamingData && roaming.roamingSync && roaming.roamingVoiceCalls);
        assertTrue(apps.androidBrowserEnabled && apps.androidMarketEnabled);
        assertTrue(device.adminRemovable);
        assertFalse(adminActive());
    }

    @Test
    public void uninstallWatchDecommissionsWhenClientIsGone() throws Exception {
        grantAdmin(); // the SMC client is not installed
        // Starting the service schedules a wake-up alarm in wall-clock time, which is the trigger
        // fired later.
        ServiceController<SmcUninstallCheckService> service =
                Robolectric.buildService(SmcUninstallCheckService.class).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        // another package removed: the watch is started again
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + SMC)));
        // Idling the main looper delivers the broadcast before the started services are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmcUninstallCheckService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Firing the alarm's PendingIntent runs the check; with no client installed, it must drop
        // admin rights and stop the service itself.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adminActive());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
