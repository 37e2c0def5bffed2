/*
 * Runs one scripted session against the plug-in and prints each step instead of asserting. It
 * queries the interface version and the supported commands and sections, then asks for
 * initialization to obtain the auth token. It then applies a wifi section, sends an APN command,
 * and finally prints what the device's wifi and APN policies hold. The steps depend on their
 * order, since every apply and command after initialization needs that token.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.app.enterprise.ApnSettings;
import android.app.enterprise.WifiAdminProfile;
import android.content.Intent;

import com.dalvavio.communication.Message.DalvavioBaseMessages;
import com.dalvavio.communication.MessageTypeInterface;
import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage.CommandMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedListItem;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedProfileSection;

import java.io.Serializable;
import java.util.List;

import org.junit.Test;

/**
 * Starts the plug-in as Android would and plays the SMC client and the Samsung device around it,
 * printing what comes back. Run with: mvn -q test -Dtest=SmcClientExample (not part of the tests).
 */
public class SmcClientExample extends PluginTestBase {

    private static final String SSID = "Office";
    private static final String PSK = "correct horse battery staple";

    /**
     * Sends one message and prints either the response's success flag and payload or the
     * exception, showing a List payload as its size. Returns the payload, or the exception when
     * there is no response, so a caller that casts the result to List fails if the call threw.
     */
    private Serializable ask(String what, MessageTypeInterface type, Serializable payload) throws Exception {
        Reply reply = send(type, payload);
        Serializable answer = reply.response != null ? reply.response.getPayload() : reply.exception;
        String shown = answer instanceof List ? ((List<?>) answer).size() + " items" : String.valueOf(answer);
        System.out.println("[client] " + what + " -> " + (reply.response != null
                ? "success=" + reply.response.isSuccess() + ", payload=" + shown : "exception " + shown));
        return answer;
    }

    @Test
    public void run() throws Exception {
        // the device: the stand-in is published as "enterprise_policy" by PluginTestBase; the SMC
        // client is installed with its signing certificate and the user grants device admin
        installSmcClient(acceptedSignature());
        grantAdmin();
        System.out.println("[device] SMC client installed, device admin granted to AdminReceiver");

        ask("interface version", DalvavioBaseMessages.GET_INTERFACE_VERSION, null);
        ask("supports version 2", DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 2);
        for (Object o : (List<?>) ask("supported commands", PluginMessageTypes.LIST_SUPPORTED_COMMANDS, null)) {
            System.out.println("           command " + ((SupportedListItem) o).getName());
        }
        for (Object o : (List<?>) ask("supported sections", PluginMessageTypes.LIST_SUPPORTED_ADMIN_ACTIONS, null)) {
            SupportedProfileSection s = (SupportedProfileSection) o;
            System.out.println("           section " + s.getName() + " format " + s.getFormatVersion());
        }

        // runNextService after GET_INITIALIZED lets the plug-in send the token to the client as a
        // PLUGIN_AUTHTOKEN message; the token is element 1 of the first such message's Object[]
        // parameter.
        ask("initialized", PluginMessageTypes.GET_INITIALIZED, null);
        runNextService();
        List<CommandMessage> tokens = clientMessages(CommandMessageTypes.PLUGIN_AUTHTOKEN);
        byte[] token = (byte[]) ((Object[]) tokens.get(0).getParameter())[1];
        System.out.println("[client] auth token received from the plug-in: " + token.length + " bytes");

        ProfileSection wifi = section("wifi", "ssid", SSID, "security", "psk", "psk", PSK);
        ProfileSection back = apply(wifi, token);
        System.out.println("[client] wifi section result: code " + back.getResult().getCode() + " " + back.getResult().getReason());
        for (Parameter p : back.getParameters().values()) {
            System.out.println("           " + p.getKey() + ": code " + p.getResult().getCode());
        }

        // The command's result is not in the ask reply: after runNextService it arrives as a
        // RESULT_ACTION broadcast, and the last one's RESULT_EXTRA holds the code, or -1 if the
        // extra is missing.
        Command apn = new Command("androidCreateAccessPoint");
        apn.addParameter("APName", "Office APN");
        apn.addParameter("ServiceName", "internet.example.org");
        apn.addParameter("makeDefault", "1");
        ask("command androidCreateAccessPoint", PluginMessageTypes.COMMAND, new CommandWrapper(apn, RESULT_ACTION, token));
        runNextService();
        List<Intent> results = broadcasts(RESULT_ACTION);
        System.out.println("[client] command result code " + results.get(results.size() - 1).getIntExtra(CommandWrapper.RESULT_EXTRA, -1));

        // Reads the device side directly: the wifi profile by SSID, and each APN, which is shown
        // as preferred when its id equals preferredApn.
        WifiAdminProfile profile = device.getWifiPolicy().profiles.get(SSID);
        System.out.println("[device] wifi profile " + profile.ssid + ": security " + profile.security + ", psk " + profile.psk);
        for (ApnSettings a : device.getApnSettingsPolicy().apns) {
            System.out.println("[device] APN " + a.id + " " + a.name + " (" + a.apn + "), preferred: " + (a.id == device.getApnSettingsPolicy().preferredApn));
        }
    }
}
