/*
 * Drives the plug-in's command handling end to end through the PluginTestBase helpers. Each test
 * calls initialize to get an auth token, sends a COMMAND message that wraps a Command, and runs
 * the service the plug-in started. It then reads the newest result broadcast. The assertions check
 * the policy objects of the published EnterpriseDeviceManager to see what the command changed on
 * the device.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.enterprise.ApnSettings;
import android.app.enterprise.ApnSettingsPolicy;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class CommandJobsTest extends PluginTestBase {

    /** Sends the command, runs CommandService and returns its result broadcast. */
    private Intent run(byte[] token, String type, String... keyValues) throws Exception {
        Command c = new Command(type);
        // keyValues is read in key, value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            c.addParameter(keyValues[i], keyValues[i + 1]);
        }
        send(PluginMessageTypes.COMMAND, new CommandWrapper(c, RESULT_ACTION, token));
        // The message receiver only starts the service, so no result broadcast exists until it
        // runs here; without this step results is empty and get(-1) throws
        // IndexOutOfBoundsException.
        runNextService();
        List<Intent> results = broadcasts(RESULT_ACTION);
        // The newest broadcast is taken because earlier commands in the same test leave their own
        // broadcasts in the shadow's list.
        return results.get(results.size() - 1);
    }

    private static int result(Intent i) {
        // -99 is returned when the extra is absent, so a reply without a result never matches the
        // codes the tests expect.
        return i.getIntExtra("result", -99);
    }

    @Test
    public void installPackage() throws Exception {
        byte[] token = initialize();
        // The source is a .bin file; the assertions expect the install to use app.apk in the same
        // cache dir and the .bin file to be gone afterwards.
        File file = new File(app.getCacheDir(), "app.bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        String apk = new File(app.getCacheDir(), "app.apk").getPath();

        assertEquals(0, result(run(token, "installPackage", "file", file.getPath())));
        assertEquals(List.of(apk), device.getApplicationPolicy().installedApks);
        assertFalse(file.exists());

        File missing = new File(app.getCacheDir(), "gone.bin");
        // A missing file gives -2 and leaves the install list with the single entry from the first
        // call.
        assertEquals(-2, result(run(token, "installPackage", "file", missing.getPath())));
        assertEquals(1, device.getApplicationPolicy().installedApks.size());
    }

    @Test
    public void removePackage() throws Exception {
        byte[] token = initialize();
        device.getApplicationPolicy().installedPackages.add("com.example.app");

        // The first removal succeeds and empties the set; the second call on the same package
        // gives -2.
        assertEquals(0, result(run(token, "removePackage", "sisFile", "com.example.app")));
        assertTrue(device.getApplicationPolicy().installedPackages.isEmpty());
        assertEquals(-2, result(run(token, "removePackage", "sisFile", "com.example.app")));
    }

    @Test
    public void createAccessPoint() throws Exception {
        byte[] token = initialize();
        ApnSettingsPolicy apns = device.getApnSettingsPolicy();

        // Every parameter is given. The assertions show that ServiceName fills both apn and
        // server, and that makeDefault "1" makes the new entry the preferred APN.
        assertEquals(0, result(run(token, "androidCreateAccessPoint", "APName", "Work", "ServiceName", "internet.example",
                "UserName", "u", "Password", "p", "AuthenticationType", "2", "ProxyIP", "proxy.example",
                "ProxyPort", "8080", "MCC", "262", "MNC", "01", "apnType", "default,supl", "makeDefault", "1")));
        ApnSettings a = apns.apns.get(0);
        assertEquals("Work", a.name);
        assertEquals("internet.example", a.apn);
        assertEquals("internet.example", a.server);
        assertEquals("u", a.user);
        assertEquals("p", a.password);
        assertEquals(2, a.authType);
        assertEquals("proxy.example", a.proxy);
        assertEquals(8080, a.port);
        assertEquals("262", a.mcc);
        assertEquals("01", a.mnc);
        assertEquals("default,supl", a.type);
        assertEquals(a.id, apns.preferredApn);

        // With only ServiceName given, the new entry's type is "default", and makeDefault "0"
        // leaves the preferred APN on the first entry.
        assertEquals(0, result(run(token, "androidCreateAccessPoint", "ServiceName", "other.example", "makeDefault", "0")));
        assertEquals(2, apns.apns.size());
        assertEquals("default", apns.apns.get(1).type);
        assertEquals(a.id, apns.preferredApn);
    }

    @Test
    public void removeAccessPoint() throws Exception {
        byte[] token = initialize();
        ApnSettingsPolicy apns = device.getApnSettingsPolicy();
        // One of the four entries has a null server, so the removal has to get past it without
        // failing.
        for (String server : new String[] {"internet.example", null, "mms.internet.example", "other.example"}) {
            ApnSettings a = new ApnSettings();
            a.server = server;
            apns.createApnSettings(a);
        }

        // Two of the four entries are removed, and other.example stays as the second remaining
        // entry.
        assertEquals(0, result(run(token, "RemoveAccessPoint", "ServiceName", "internet.example")));
        assertEquals(2, apns.apns.size());
        assertEquals("other.example", apns.apns.get(1).server);
    }

    @Test
    public void getActiveSyncId() throws Exception {
        byte[] token = initialize();

        // The command takes no parameters; the reply carries the exchange account policy's device
        // id in the "eas" extra.
        Intent reply = run(token, "getActiveSyncId");
        assertEquals(0, result(reply));
        assertEquals(device.getExchangeAccountPolicy().deviceId, reply.getStringExtra("eas"));
    }
}
