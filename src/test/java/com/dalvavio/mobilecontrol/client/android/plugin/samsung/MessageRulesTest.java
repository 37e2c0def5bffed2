/*
 * Unit-level checks of rules the messaging layer applies. It tests Base64Codec on standard vectors
 * and bad input, and how Command.commit turns a "Delayed_" type and an executionDelay parameter
 * into a delay. It also tests which payload types each client and plug-in message type accepts
 * when constructed. Finally it checks how AuthTokenStore issues tokens, invalidates old ones and
 * withholds them from a client whose signature does not match.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvavio.communication.MessageTypeInterface;
import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;
import com.dalvavio.mobilecontrol.client.android.command.definition.Command;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage.CommandMessageTypes;
import com.dalvavio.mobilecontrol.client.android.internal.communication.ParameterPair;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.CommandWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import java.io.IOException;
import java.io.Serializable;

import org.junit.Test;

public class MessageRulesTest extends PluginTestBase {

    @Test
    public void base64BothWays() {
        // The vectors cover no padding, one "=" and two "=": 3 input bytes give 4 characters, 2
        // bytes give three characters plus "=", and 1 byte gives two characters plus "==".
        String[][] vectors = {{"Man", "TWFu"}, {"Ma", "TWE="}, {"M", "TQ=="}};
        for (String[] v : vectors) {
            assertEquals(v[1], new String(Base64Codec.encode(v[0].getBytes())));
            assertArrayEquals(v[0].getBytes(), Base64Codec.decode(v[1]));
        }
        // Both bytes are negative as Java bytes. Their bits 11111011 11111111 split into the 6-bit
        // groups 62, 63 and 60, which encode as "+", "/" and "8", plus one "=". This shows the
        // codec treats bytes as unsigned and uses the "+/" alphabet.
        byte[] high = {(byte) 0xfb, (byte) 0xff};
        assertEquals("+/8=", new String(Base64Codec.encode(high)));
        assertArrayEquals(high, Base64Codec.decode("+/8="));
        assertEquals(0, Base64Codec.decode("").length);
        // An invalid character and a length that is not a multiple of four are rejected with
        // different exception types: IOException and IllegalArgumentException.
        try {
            Base64Codec.decode("TW!u");
            throw new AssertionError("invalid character accepted");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        try {
            Base64Codec.decode("TWF");
            throw new AssertionError("bad length accepted");
        } catch (IllegalArgumentException e) {
            // expected
        }
    }

    @Test
    public void commandCommitAndParameterLookup() {
        // The type carries the "Delayed_" prefix, and "file" is added twice with different values.
        Command c = new Command("Delayed_installPackage");
        c.addParameter("file", "a.bin");
        c.addParameter("executionDelay", "30");
        c.addParameter("file", "b.bin");
        // Before commit, the delay has not been derived yet.
        assertFalse(c.isDelayed());
        // commit strips the prefix and turns executionDelay "30" into getDelay 30, removing that
        // parameter. getParameter returns the first of two duplicate keys and treats key case as
        // significant.
        c.commit();
        assertEquals("installPackage", c.getType());
        assertTrue(c.isDelayed());
        assertEquals(30, c.getDelay().intValue());
        assertNull(c.getParameter("executionDelay"));
        assertEquals("a.bin", c.getParameter("file").getValue());
        assertNull(c.getParameter("File"));
        // Without the prefix, commit keeps the type and reports a delay of 0, not null.
        Command plain = new Command("removePackage");
        plain.commit();
        assertEquals("removePackage", plain.getType());
        assertFalse(plain.isDelayed());
        assertEquals(0, plain.getDelay().intValue());
    }

    /**
     * The message constructors check the payload against the type and throw IOException on a
     * mismatch, which this turns into false; any other exception still fails the test.
     */
    private static boolean accepted(boolean toPlugin, MessageTypeInterface type, Serializable payload) {
        try {
            if (toPlugin) {
                new SmcPluginMessage(type, payload, PLUGIN);
            } else {
                new CommandMessage(type, payload);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void clientMessagePayloads() {
        // SETPARAM needs a ParameterPair, while GETPARAM, DELPARAM and PLUGIN_INITIALIZED need a
        // String.
        assertTrue(accepted(false, CommandMessageTypes.SETPARAM, new ParameterPair("k", "v")));
        assertFalse(accepted(false, CommandMessageTypes.SETPARAM, "k"));
        for (CommandMessageTypes t : new CommandMessageTypes[] {CommandMessageTypes.GETPARAM,
                CommandMessageTypes.DELPARAM, CommandMessageTypes.PLUGIN_INITIALIZED}) {
            assertTrue(accepted(false, t, "k"));
            assertFalse(accepted(false, t, 1));
        }
        // PLUGIN_AUTHTOKEN needs an Object[] of the package name followed by a byte[]. Swapped
        // order, a single element or a bare String is refused.
        assertTrue(accepted(false, CommandMessageTypes.PLUGIN_AUTHTOKEN, new Object[] {PLUGIN, new byte[1]}));
        assertFalse(accepted(false, CommandMessageTypes.PLUGIN_AUTHTOKEN, new Object[] {new byte[1], PLUGIN}));
        assertFalse(accepted(false, CommandMessageTypes.PLUGIN_AUTHTOKEN, new Object[] {PLUGIN}));
        assertFalse(accepted(false, CommandMessageTypes.PLUGIN_AUTHTOKEN, PLUGIN));
        // SYNC takes a null payload.
        assertTrue(accepted(false, CommandMessageTypes.SYNC, null));
    }

    @Test
    public void pluginMessagePayloads() {
        CommandWrapper command = new CommandWrapper(new Command("removePackage"), RESULT_ACTION, null);
        // COMMAND needs a CommandWrapper. ADMIN_ACTION takes either a ProfileSectionWrapper or an
        // AdminActionWrapper but not a CommandWrapper, INITIALIZE takes any String and
        // DECOMMISSION takes null.
        assertTrue(accepted(true, PluginMessageTypes.COMMAND, command));
        assertFalse(accepted(true, PluginMessageTypes.COMMAND, "removePackage"));
        assertTrue(accepted(true, PluginMessageTypes.ADMIN_ACTION, new ProfileSectionWrapper(section("wifi"), RESULT_ACTION, null)));
        assertTrue(accepted(true, PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, null, 3, null)));
        assertFalse(accepted(true, PluginMessageTypes.ADMIN_ACTION, command));
        assertTrue(accepted(true, PluginMessageTypes.INITIALIZE, "anything"));
        assertTrue(accepted(true, PluginMessageTypes.DECOMMISSION, null));
    }

    @Test
    public void authTokens() {
        // A token validates until the next createToken. Changing a single byte makes it invalid,
        // and creating a second token invalidates the first.
        byte[] first = AuthTokenStore.createToken(app);
        assertTrue(AuthTokenStore.isTokenValid(app, first));
        byte[] other = first.clone();
        other[0]++;
        assertFalse(AuthTokenStore.isTokenValid(app, other));
        byte[] second = AuthTokenStore.createToken(app);
        assertTrue(AuthTokenStore.isTokenValid(app, second));
        assertFalse(AuthTokenStore.isTokenValid(app, first));
    }

    @Test
    public void tokenOnlyForTheGenuineClient() {
        // With no client installed the call must not throw. With a signature other than the
        // accepted one, neither call produces a PLUGIN_AUTHTOKEN message.
        AuthTokenStore.validateSmcAndSendAuthToken(app); // no client installed
        installSmcClient(new byte[] {48, 1, 2, 3});
        AuthTokenStore.validateSmcAndSendAuthToken(app);
        assertTrue(clientMessages(CommandMessageTypes.PLUGIN_AUTHTOKEN).isEmpty());
    }
}
