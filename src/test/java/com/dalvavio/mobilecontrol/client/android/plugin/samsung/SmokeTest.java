package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import org.junit.Test;

public class SmokeTest extends PluginTestBase {

    @Test
    public void wifiAndCommand() throws Exception {
        byte[] token = initialize();
        ProfileSection s = apply(section("wifi", "ssid", "Office", "security", "psk", "psk", "secret"), token);
        assertEquals(0, s.getResult().getCode().intValue());
        assertEquals("secret", device.getWifiPolicy().profiles.get("Office").psk);
        Command c = new Command("androidCreateAccessPoint");
        c.addParameter("ServiceName", "internet.example");
        c.addParameter("makeDefault", "1");
        send(PluginMessageTypes.COMMAND, new CommandWrapper(c, RESULT_ACTION, token));
        runNextService();
        assertEquals(0, broadcasts(RESULT_ACTION).get(1).getIntExtra("result", -99));
    }
}
