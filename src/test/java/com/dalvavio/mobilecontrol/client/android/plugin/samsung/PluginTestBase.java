/*
 * Base class for the Robolectric plug-in tests. Before each test it publishes a fresh
 * EnterpriseDeviceManager under the "enterprise_policy" system service name and renames the
 * plug-in's COMMUNICATE permission. send dispatches a message and idles the main looper to capture
 * the reply, and runNextService runs whatever service the plug-in queued. broadcasts,
 * clientMessages and lastSection read back what the plug-in sent. initialize chains these steps in
 * a fixed order: install the client with the accepted signature, grant admin, send
 * GET_INITIALIZED, run the uninstall watch, then read the newest token.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dalvavio.communication.Dispatcher;
import com.dalvavio.communication.MessageTypeInterface;
import com.dalvavio.communication.Response;
import com.dalvavio.communication.ResponseReceiver;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Plays the SMC client and the Samsung device around the plug-in: publishes the device stand-in
 * as "enterprise_policy", sends the client's messages and runs the services the plug-in starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    /**
     * PLUGIN is both the target package of every SmcPluginMessage and the package whose requested
     * permissions are patched.
     */
    protected static final String PLUGIN = "com.dalvavio.mobilecontrol.client.android.plugin.samsung";
    protected static final String SMC = "com.dalvavio.mobilecontrol.client.android";
    /**
     * The plug-in is expected to reply on this action; the helpers filter broadcasts by it.
     */
    protected static final String RESULT_ACTION = "test.smc.RESULT";

    protected Application app;
    /**
     * A new manager is built for every test, so policy lists never carry over between tests.
     */
    protected EnterpriseDeviceManager device;

    /** What the client's ResponseReceiver got: a response or an exception. */
    protected static class Reply {
        public Response response;
        public Exception exception;
    }

    @Before
    public void publishDevice() {
        app = RuntimeEnvironment.getApplication();
        device = new EnterpriseDeviceManager(EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_3);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        // Registering the manager on the base context makes the plug-in's lookup of
        // "enterprise_policy" return this object.
        context.setSystemService("enterprise_policy", device);
        // Robolectric also hands a broadcast to receivers whose filter matches its action when it
        // names another app's component. Messages to the SMC client (same action, permission
        // COMMUNICATE) would then reach PluginMessageReceiver; on a device they only reach the
        // client, so the host's permission check keeps the plug-in's own receivers out of them.
        String[] permissions = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PLUGIN).requestedPermissions;
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].endsWith(".COMMUNICATE")) {
                permissions[i] = "test.not.COMMUNICATE";
            }
        }
    }

    protected void removeDevice() {
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("enterprise_policy", null);
    }

    protected Reply send(MessageTypeInterface type, Serializable payload) throws Exception {
        // The callbacks fill the Reply; until the main looper is idled, neither field is set.
        final Reply reply = new Reply();
        new Dispatcher(new SmcPluginMessage(type, payload, PLUGIN)).send(app, new ResponseReceiver() {
            @Override
            protected void handleResponse(Context context, Response response) {
                reply.response = response;
            }

            @Override
            protected void handleException(Context context, Exception exception) {
                reply.exception = exception;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    protected ComponentName adminComponent() {
        // grantAdmin and tests that revoke admin must use this same component for the shadow to
        // match them.
        return new ComponentName(app, AdminReceiver.class);
    }

    protected void grantAdmin() {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(adminComponent());
    }

    protected static byte[] acceptedSignature() throws Exception {
        // The accepted signature is read by reflection from AuthTokenStore's private static field,
        // so the test client always matches it. Renaming that field makes every test that calls
        // initialize fail with NoSuchFieldException.
        Field f = AuthTokenStore.class.getDeclaredField("RELEASE_SIGNATURE");
        f.setAccessible(true);
        return (byte[]) f.get(null);
    }

    protected void installSmcClient(byte[] signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = SMC;
        // The package gets exactly one signature, built from the given bytes.
        info.signatures = new Signature[] {new Signature(signature)};
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Broadcasts sent so far whose action is the given one. */
    protected List<Intent> broadcasts(String action) {
        List<Intent> result = new ArrayList<>();
        // Every broadcast since the test began is included; callers take the last entry for the
        // newest one.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                result.add(i);
            }
        }
        return result;
    }

    /** The messages the plug-in sent to the SMC client, of the given type. */
    protected List<CommandMessage> clientMessages(CommandMessage.CommandMessageTypes type) {
        List<CommandMessage> result = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Only broadcasts that carry a Dispatcher holding a CommandMessage count, so messages
            // addressed to the plug-in are skipped.
            if (Dispatcher.containsDispatcher(i) && Dispatcher.getDispatcher(i).getMessage() instanceof CommandMessage) {
                CommandMessage m = (CommandMessage) Dispatcher.getDispatcher(i).getMessage();
                if (m.getMessageType() == type) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    /** Device ready, SMC client installed and admin granted; returns the token the client got. */
    protected byte[] initialize() throws Exception {
        installSmcClient(acceptedSignature());
        grantAdmin();
        // GET_INITIALIZED leads the plug-in to broadcast a PLUGIN_AUTHTOKEN message to the client.
        send(PluginMessageTypes.GET_INITIALIZED, null);
        // This has to run here so that each test's own runNextService call gets the service that
        // test expects, not the watch.
        runNextService(); // the uninstall watch
        List<CommandMessage> tokens = clientMessages(CommandMessage.CommandMessageTypes.PLUGIN_AUTHTOKEN);
        // The parameter is Object[]{package, token}, so index 1 is the token; the newest message
        // is used because only the latest token validates.
        return (byte[]) ((Object[]) tokens.get(tokens.size() - 1).getParameter())[1];
    }

    /** Runs the next service the plug-in started, as Android would; returns its intent. */
    @SuppressWarnings("unchecked")
    protected Intent runNextService() throws Exception {
        // When no service was started this is null and getComponent throws, so callers must only
        // use it after something started a service.
        Intent intent = shadowOf(app).getNextStartedService();
        Class<?> c = Class.forName(intent.getComponent().getClassName());
        // An IntentService is run through handleIntent; any other service goes through
        // startCommand with flags 0 and startId 1.
        if (IntentService.class.isAssignableFrom(c)) {
            Robolectric.buildIntentService((Class<IntentService>) c, intent).create().handleIntent();
        } else {
            Robolectric.buildService((Class<android.app.Service>) c, intent).create().startCommand(0, 1);
        }
        return intent;
    }

    /** Sends a section as ADMIN_ACTION, runs the service and returns the section sent back. */
    protected ProfileSection apply(ProfileSection section, byte[] token) throws Exception {
        send(PluginMessageTypes.ADMIN_ACTION, new ProfileSectionWrapper(section, RESULT_ACTION, token));
        runNextService();
        // This returns the newest result broadcast even when the call just made was held back. It
        // is null only when nothing was broadcast before, which is what EasJobsTest relies on.
        return lastSection();
    }

    protected ProfileSection lastSection() {
        List<Intent> results = broadcasts(RESULT_ACTION);
        // The section is read from the "section" extra; the method returns null when no result
        // broadcast exists yet.
        return results.isEmpty() ? null : (ProfileSection) results.get(results.size() - 1).getSerializableExtra("section");
    }

    protected static ProfileSection section(String type, String... keyValues) {
        // Each section gets "1" as its second argument and a random UUID as its third, so sections
        // built here never share that value.
        ProfileSection s = new ProfileSection(type, "1", java.util.UUID.randomUUID().toString());
        for (int i = 0; i < keyValues.length; i += 2) {
            s.addParameter(keyValues[i], keyValues[i + 1]);
        }
        return s;
    }
}
