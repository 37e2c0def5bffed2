/*
 * Covers the plug-in's message interface rather than its jobs. It checks the interface version
 * queries, the ordered lists of supported commands and sections, and how a caller's
 * ResponseReceiver gets either a Response or an Exception. It also checks which messages are
 * refused before any service starts. Most checks go through PluginTestBase.send, which records
 * whichever callback fires once the main looper is idled.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.Message.DalvavioBaseMessages;
import com.dalvavio.communication.Response;
import com.dalvavio.communication.ResponseReceiver;
import com.dalvavio.communication.exception.SCFException;
import com.dalvavio.communication.exception.SCFWrongParameterException;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedListItem;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SupportedProfileSection;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.exception.SCFUnauthorizedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class InterfaceJobsTest extends PluginTestBase {

    @Test
    public void interfaceVersion() throws Exception {
        // Version 2 is reported. The SUPPORTS query accepts 1 and 2 but not 3, and a String
        // payload instead of an int gives SCFWrongParameterException rather than an unsuccessful
        // response.
        assertEquals(2, send(DalvavioBaseMessages.GET_INTERFACE_VERSION, null).response.getPayload());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 1).response.isSuccess());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 2).response.isSuccess());
        assertFalse(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 3).response.isSuccess());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, "2").exception instanceof SCFWrongParameterException);
    }

    @Test
    public void listSupportedCommands() throws Exception {
        List<String> names = new ArrayList<>();
        // The payload is a list of SupportedListItem; the order of the names is part of the
        // assertion.
        for (Object item : (List<?>) send(PluginMessageTypes.LIST_SUPPORTED_COMMANDS, null).response.getPayload()) {
            names.add(((SupportedListItem) item).getName());
        }
        assertEquals(Arrays.asList("installPackage", "removePackage", "androidCreateAccessPoint",
                "RemoveAccessPoint", "getActiveSyncId"), names);
    }

    @Test
    public void listSupportedSections() throws Exception {
        List<String> names = new ArrayList<>();
        for (Object item : (List<?>) send(PluginMessageTypes.LIST_SUPPORTED_ADMIN_ACTIONS, null).response.getPayload()) {
            SupportedProfileSection s = (SupportedProfileSection) item;
            names.add(s.getName());
            // Every supported section reports format version "1".
            assertEquals("1", s.getFormatVersion());
        }
        assertEquals(Arrays.asList("exchangeAccount", "wifi", "certificate", "restrictions", "vpn"), names);
    }

    @Test
    public void callerReceiverGetsResponseOrException() throws Exception {
        final List<Object> handled = new ArrayList<>();
        // One receiver records both kinds of outcome in a single list, so their order can be
        // checked.
        ResponseReceiver caller = new ResponseReceiver() {
            @Override
            protected void handleResponse(Context context, Response response) {
                handled.add(response);
            }

            @Override
            protected void handleException(Context context, Exception exception) {
                handled.add(exception);
            }
        };
        new Dispatcher(new SmcPluginMessage(PluginMessageTypes.LIST_SUPPORTED_COMMANDS, null, PLUGIN)).send(app, caller);
        // Idling after each send lets the first reply be handled before the second message goes
        // out, so the list order matches the send order.
        shadowOf(Looper.getMainLooper()).idle();
        Command c = new Command("removePackage");
        // No token is sent and initialize was never called, so this command must be refused.
        new Dispatcher(new SmcPluginMessage(PluginMessageTypes.COMMAND, new CommandWrapper(c, RESULT_ACTION, null), PLUGIN)).send(app, caller);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, handled.size());
        // The first entry is the five-item command list; the second is an exception whose cause is
        // SCFUnauthorizedException.
        assertEquals(5, ((List<?>) ((Response) handled.get(0)).getPayload()).size());
        assertTrue(((Exception) handled.get(1)).getCause() instanceof SCFUnauthorizedException);
    }

    @Test
    public void refusals() throws Exception {
        byte[] token = initialize();
        // This array was never issued by AuthTokenStore, so it cannot match the token from
        // initialize.
        byte[] wrong = new byte[128];
        Command remove = new Command("removePackage");
        // A wrong token and a null token both give a plain SCFException whose cause is
        // SCFUnauthorizedException.
        for (byte[] t : new byte[][] {wrong, null}) {
            Exception e = send(PluginMessageTypes.COMMAND, new CommandWrapper(remove, RESULT_ACTION, t)).exception;
            assertEquals(SCFException.class, e.getClass());
            assertTrue(e.getCause() instanceof SCFUnauthorizedException);
        }
        // A profile section with a wrong token is refused the same way.
        Exception e = send(PluginMessageTypes.ADMIN_ACTION,
                new ProfileSectionWrapper(section("wifi", "ssid", "x"), RESULT_ACTION, wrong)).exception;
        assertTrue(e.getCause() instanceof SCFUnauthorizedException);
        // a command the plug-in does not carry out
        e = send(PluginMessageTypes.COMMAND, new CommandWrapper(new Command("Locate"), RESULT_ACTION, token)).exception;
        // A valid token does not help an unsupported command; the cause carries the message
        // "unsupported command".
        assertEquals(SCFException.class, e.getClass());
        assertEquals("unsupported command", e.getCause().getMessage());
        // remove section without a section
        Reply r = send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token, 1, "wifi"));
        // An AdminActionWrapper with action 1 and no section fails with an
        // IllegalArgumentException cause.
        assertTrue(r.exception.getCause() instanceof IllegalArgumentException);
        // initialize already ran the one service it started, so an empty queue shows that none of
        // the refused messages started one.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
