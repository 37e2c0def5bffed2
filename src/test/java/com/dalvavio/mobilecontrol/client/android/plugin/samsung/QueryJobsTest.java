/*
 * Tests the certificate query admin action, sent as an AdminActionWrapper with action 3, and the
 * content provider that serves its output. The query writes the installed certificates to
 * sync/Device/certificates.xml under the files dir. Its reply broadcast carries a list of path and
 * name pairs and a content URI from QueryServiceProvider with read access granted. Admin status is
 * checked first: without an active admin the query is refused and only the uninstall watch runs.
 * serveQueryFile tests the provider on its own.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.app.enterprise.CertificateInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.v4.content.FileProvider;

import com.dalvavio.mobilecontrol.client.android.internal.communication.CommandMessage;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.PathNamePair;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.provider.QueryServiceProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class QueryJobsTest extends PluginTestBase {

    /** Self-signed EC certificate (DER, base64), made once with keytool -genkeypair -keyalg EC / -exportcert. */
    private static final String CERT = "MIIBMTCB2KADAgECAgkAx3XFH/U6jzUwCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBVDAgFw0yNjEy"
            + "MTYwNTMxMzRaGA8yMTI2MTEyMjA1MzEzNFowDDEKMAgGA1UEAxMBVDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABFdJkCmZam7o5Cjx"
            + "32heLS4xBoezDAuW8OSLjywDeeOR4Q7r5oQFaanhH4JDXHtiHFtCmkrjSiVZhAv8C76RPqGjITAfMB0GA1UdDgQWBBTtXTxYEG0K4wmX"
            + "qLqW8QokRoyilDAKBggqhkjOPQQDAgNIADBFAiEAoABXkkhnidrzBJ7B8CQc5C3E/oPiDk3vIxq8zC+cxgwCIEjK0CnD9uBMKLmIJhn7"
            + "kiSZoD2F6VRLhDfJa5fWZ4VV";

    private File certificateFile() {
        // This is the path the query writes to and the provider serves; tests compare it by
        // absolute path.
        return new File(app.getFilesDir(), "sync/Device/certificates.xml");
    }

    @Before
    public void clearFileProviderCache() throws Exception {
        // FileProvider caches its roots statically, but every test here gets a new files dir
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void queryCertificates() throws Exception {
        byte[] token = initialize();
        // The decoded DER bytes are installed so the query has exactly one X.509 certificate to
        // write.
        assertTrue(device.getSecurityPolicy().installCertificate("CERT", Base64.getDecoder().decode(CERT), "name", ""));
        AdminActionWrapper query = new AdminActionWrapper(RESULT_ACTION, null, token, 3, null);

        // not initialized (no admin): false, and only the uninstall watch is started
        ((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(adminComponent());
        assertFalse(send(PluginMessageTypes.ADMIN_ACTION, query).response.isSuccess());
        assertEquals(SmcUninstallCheckService.class.getName(), runNextService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());

        grantAdmin();
        // With admin granted again the query succeeds. The uninstall watch is queued before
        // QueryService, so the two runNextService calls must come in this order.
        assertTrue(send(PluginMessageTypes.ADMIN_ACTION, query).response.isSuccess());
        runNextService(); // the uninstall watch again
        assertEquals(QueryService.class.getName(), runNextService().getComponent().getClassName());

        // The written XML holds the certificate as an x509Data attribute with the same base64 text
        // as CERT.
        assertTrue(new String(Files.readAllBytes(certificateFile().toPath()), StandardCharsets.UTF_8)
                .contains("x509Data=\"" + CERT + "\""));
        Intent reply = broadcasts(RESULT_ACTION).get(0);
        // Here the "section" extra holds a List of PathNamePair, not a ProfileSection, which is
        // why lastSection is not used.
        List<PathNamePair> files = (List<PathNamePair>) reply.getSerializableExtra("section");
        assertEquals(certificateFile().getAbsolutePath(), files.get(0).getPath());
        for (PathNamePair p : files) {
            assertEquals("Device/certificates.xml", p.getName());
        }
        // The data URI uses the provider's authority, and the read grant flag is set on the reply.
        assertEquals(QueryServiceProvider.AUTHORITY, reply.getData().getAuthority());
        assertNotEquals(0, reply.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // a certificate that is not X.509 cannot be written: no content URI for the old file
        device.getSecurityPolicy().certificates.add(new CertificateInfo("other", new Certificate("other") {
            public byte[] getEncoded() { return new byte[0]; }
            public void verify(PublicKey key) { }
            public void verify(PublicKey key, String provider) { }
            public String toString() { return "other"; }
            public PublicKey getPublicKey() { return null; }
        }));
        List<CommandMessage> tokens = clientMessages(CommandMessage.CommandMessageTypes.PLUGIN_AUTHTOKEN);
        // The newest token the client received is used, because only the most recently created
        // token validates.
        token = (byte[]) ((Object[]) tokens.get(tokens.size() - 1).getParameter())[1];
        send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token, 3, null));
        runNextService(); // the uninstall watch
        runNextService();
        // The second result broadcast has an empty list and no data URI.
        reply = broadcasts(RESULT_ACTION).get(1);
        assertTrue(((List<PathNamePair>) reply.getSerializableExtra("section")).isEmpty());
        assertNull(reply.getData());
    }

    @Test
    public void serveQueryFile() throws Exception {
        File file = certificateFile();
        // getUriForFile only maps the path, so the URI can be built before the file exists.
        Uri uri = FileProvider.getUriForFile(app, QueryServiceProvider.AUTHORITY, file);
        try {
            // Opening the URI fails with FileNotFoundException while the file is absent.
            app.getContentResolver().openInputStream(uri);
            fail("file not written yet");
        } catch (FileNotFoundException expected) {
        }

        // The parent directories are created first, because sync/Device does not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "<Certificates/>".getBytes(StandardCharsets.UTF_8));
        // not closed: Robolectric's ParcelFileDescriptor.close fails on Java 17
        InputStream in = app.getContentResolver().openInputStream(uri);
        assertEquals("<Certificates/>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        // opened read-only whatever mode is asked for
        ParcelFileDescriptor pfd = app.getContentResolver().openFileDescriptor(uri, "rw");
        try {
            // The descriptor was asked for with "rw", but writing through it still throws
            // IOException.
            new FileOutputStream(pfd.getFileDescriptor()).write(1);
            fail("written through a read-only file");
        } catch (IOException expected) {
        }
    }
}
