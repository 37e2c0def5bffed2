/*
 * Applies and removes wifi, certificate, restrictions, vpn and applicationControl sections through
 * the plug-in's admin action path. It then checks the result codes written back onto each section
 * and parameter against what reached the device's policy objects, the SharedPreferences and the
 * app's files. Every test first calls initialize() for the token that each later apply or remove
 * must carry. The static builders and code readers are also imported by SectionRulesTest, so
 * changing their signatures affects both classes.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.CertificateInfo;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.EnterpriseVpnConnection;
import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.WifiAdminProfile;
import android.content.SharedPreferences;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.SMCProfile;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.simpleframework.xml.core.Persister;

/** Jobs 13-17, 19 and 20: profile sections applied and removed through the plug-in's services. */
public class SectionJobsTest extends PluginTestBase {
    /** Self-signed EC certificate (X.509 DER) made with keytool. */
    static final String CERT = ""
            + "MIIBMDCB16ADAgECAghETvkANwEQrDAKBggqhkjOPQQDAjAMMQowCAYDVQQDEwF0MCAXDTI2MTIxNjA1MzE1MloYDzIxMjYxMTIy"
            + "MDUzMTUyWjAMMQowCAYDVQQDEwF0MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEYv1/6IZYEI5M62FImZdbHGC3Q22j98EuW9Rg"
            + "jbbNBBl/AGfFS4g8XjKnJrxDcOfKzdrzS9AB1DYy8Bsyd/++GKMhMB8wHQYDVR0OBBYEFJwg+ZnWn0tEQ/tMQNkloGBMfp92MAoG"
            + "CCqGSM49BAMCA0gAMEUCIQCZmcVPIaS/zw26Q2Hzn3IKxY6DiX4jHqPsgVNUrAvZugIgBIJd+RhKmq5qlOyE632HWvznTrfZpI/L"
            + "xmJmEXltBvI=";
    /** PKCS12 with an EC key and its certificate, password "secret1", made with keytool. */
    static final String P12 = ""
            + "MIIDxgIBAzCCA3AGCSqGSIb3DQEHAaCCA2EEggNdMIIDWTCCASAGCSqGSIb3DQEHAaCCAREEggENMIIBCTCCAQUGCyqGSIb3DQEM"
            + "CgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQwDJVBx40//CCS6D2kcjbm3oYd5AICJxACASAwDAYIKoZI"
            + "hvcNAgkFADAdBglghkgBZQMEASoEEAU86xSKW/T+Oi3a9uzR7d4EUA26JrdqqAmvxN/RMDM/K/XBSp6uVGMrAurSgEYPy0OeDygY"
            + "dpqYl18VhIBLRNc6wC66qmTyt8nC0aUpJ4hhRiTSU3YLn+8I8ipP0h4zdfOeMTYwEQYJKoZIhvcNAQkUMQQeAgB0MCEGCSqGSIb3"
            + "DQEJFTEUBBJUaW1lIDE3OTczOTkxMTI3MTcwggIxBgkqhkiG9w0BBwagggIiMIICHgIBADCCAhcGCSqGSIb3DQEHATBmBgkqhkiG"
            + "9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQUHLzhg1qGJdd/fjU5pI35G7O3DVsCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUD"
            + "BAEqBBD/86BwcKjmTzvV3foovN3FgIIBoHTLrxXeJD73kQzF3lDsJU4n30Mu4updHCbFToD+Rnn8NljKIdO+QsIz9dH1Lp5DCt6R"
            + "0hcVkRzg5tSYUcXsdXEN+D6qTOThE3e++9A28SCI1NzmFz4L+fPbmVGcd7A5o9G0/pPfF7MC4tWda4zjlQwx3Jjd70BoxTWB+ZCh"
            + "xWEj69IZHAKq3+muqaMxUiey/448vDk3cb/D8fjEizvZtVeZcBMgvR9y+H7A7GQAVXP9zRR6pgeDhWoli4lP8nnXApYsoPkmZ+3n"
            + "IV8mpvbyz0nRxzlkIUH/+k2EVgckV2tsgpNNz8FfuKDIu/MIK2anTFPb4qr2UJLoS3CqJmlp5IBTtDoIzd79iD8RH52BGS6nHXvW"
            + "g4A/I/HRGW9ghUqI+TQIA5xNSXfMRmuWUWwmArfElPImzvBwM3a5/W8CUomC5/DeqHxtGMmF3n5JirkbsEfTsShmVuwaM14mhonq"
            + "s/D2ejXRX7wOBy7Q013f7FFTTYIt0z8RsEQwDW/9iATW+j+UuSv5SCO593FoyS/x2QI9MBCsJKl4pSWlgsNswdZJME0wMTANBglg"
            + "hkgBZQMEAgEFAAQg0uJjbt8g0uOC6FhXfpKMFy9GKFuHs9zSmfbXH28WPz0EFP+jmAfevmX1CD+sBNWp+h2YqTRaAgInEA==";

    /**
     * Reads the section's own code rather than a parameter's; the Integer from getCode() is
     * unboxed here, so a section that came back without a code throws NullPointerException instead
     * of failing an assertion.
     */
    static int code(ProfileSection s) {
        return s.getResult().getCode();
    }

    /**
     * Reads one parameter's code; the result is dereferenced without a check, so the key must be
     * present in the returned section.
     */
    static int code(ProfileSection s, String key) {
        return s.getParameter(key).getResult().getCode();
    }

    /**
     * Tests pair type "certificate" with CERT and "pkcs12" with P12, and SectionRulesTest shows an
     * unknown type such as "der" being rejected; more carries extra key/value pairs such as
     * "password", "secret1". The value parameter is built with the Parameter constructor and the
     * extra arguments false and "b64", not through addParameter.
     */
    static ProfileSection certificate(String type, String name, String b64, String... more) {
        ProfileSection s = section("certificate", more);
        s.addParameter("type", type);
        s.addParameter("name", name);
        s.addParameter(new Parameter("value", b64, false, "b64"));
        return s;
    }

    /** A vpn section named after its type, with server, user, password and the given extras. */
    static ProfileSection vpn(String type, String... more) {
        ProfileSection s = section("vpn", more);
        // Because profileName equals the type, tests find the created profile by the same string
        // they passed, e.g. profiles.get("pptp").
        s.addParameter("profileName", type);
        s.addParameter("vpnType", type);
        s.addParameter("serverName", "vpn.example");
        s.addParameter("userName", "user");
        s.addParameter("userPassword", "pw");
        return s;
    }

    /**
     * Sends the section with action value 1, which these tests use for removal
     * (addSectionByAdminAction uses 2 to add), then runs the queued service so that lastSection()
     * holds this removal's result and not an earlier apply's.
     */
    ProfileSection remove(ProfileSection s, byte[] token) throws Exception {
        send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token, 1, s));
        runNextService();
        return lastSection();
    }

    void useDevice(EnterpriseDeviceManager.EnterpriseSdkVersion version) {
        // Replaces the device the assertions read and registers that same object as the
        // "enterprise_policy" system service through Robolectric's ShadowContextImpl, so the
        // plug-in and the test see one instance; anything recorded before the call stays on the
        // old object.
        device = new EnterpriseDeviceManager(version);
        ShadowContextImpl context = Shadow.extract(app.getBaseContext());
        context.setSystemService("enterprise_policy", device);
    }

    /**
     * Reads the list serialized in the files dir under "restriction" plus the key, e.g.
     * restrictionallowCamera; the tests expect it to hold the uuids of sections that still
     * disallow that key. The file must exist, or FileNotFoundException ends the test.
     */
    @SuppressWarnings("unchecked")
    List<String> disallowList(String key) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), "restriction" + key)))) {
            return (List<String>) in.readObject();
        }
    }

    @Test
    public void wifi() throws Exception {
        // The token from initialize() must accompany every later apply and remove in the test.
        byte[] token = initialize();
        ProfileSection s = apply(section("wifi", "ssid", "Office", "security", "psk", "psk", "secret"), token);
        // Profiles are keyed by ssid, and the lower-case security value "psk" is expected back as
        // "PSK".
        WifiAdminProfile p = device.getWifiPolicy().profiles.get("Office");
        assertEquals("secret", p.psk);
        assertEquals("PSK", p.security);
        for (String key : new String[] {"ssid", "security", "psk"}) {
            assertEquals(0, code(s, key));
        }
        assertEquals(0, code(s));
        // a key no setter reads stays "not used"
        s = apply(section("wifi", "ssid", "Office", "security", "none", "hidden", "yes"), token);
        // A single parameter at 3 is enough to lower the whole section's code from 0 to 4.
        assertEquals(3, code(s, "hidden"));
        assertEquals(4, code(s));
    }

    @Test
    public void certificate() throws Exception {
        byte[] token = initialize();
        ProfileSection ca = apply(certificate("certificate", "ca", CERT), token);
        // The pkcs12 section carries the password "secret1" that its store needs; the plain
        // certificate section is applied without one.
        ProfileSection user = apply(certificate("pkcs12", "user", P12, "password", "secret1"), token);
        assertEquals(0, code(ca));
        assertEquals(0, code(ca, "value"));
        assertEquals(0, code(user));
        assertEquals(0, code(user, "password"));
        List<String> aliases = new ArrayList<>();
        for (CertificateInfo c : device.getSecurityPolicy().certificates) {
            aliases.add(c.alias);
        }
        // Aliases take a CACERT_ or USRCERT_ prefix according to type, followed by the section's
        // name, and appear in the order the sections were applied.
        assertEquals(Arrays.asList("CACERT_ca", "USRCERT_user"), aliases);
        // The base64 value and a password are also kept in the "certificate" preferences under the
        // name and name.password; the CA entry was applied without a password, yet "12345" is
        // expected there.
        SharedPreferences prefs = app.getSharedPreferences("certificate", 0);
        assertEquals(CERT, prefs.getString("ca", null));
        assertEquals("12345", prefs.getString("ca.password", null));
        assertEquals(P12, prefs.getString("user", null));
        assertEquals("secret1", prefs.getString("user.password", null));
    }

    @Test
    public void restrictions() throws Exception {
        byte[] token = initialize();
        ProfileSection s = apply(section("restrictions", "allowCamera", "false", "allowBluetooth", "true", "allowVpn", "false"), token);
        Map<String, Boolean> state = device.getRestrictionPolicy().state;
        // allowCamera is recorded under the state key "setCameraState", while allowBluetooth and
        // allowVpn keep their own names.
        assertEquals(false, state.get("setCameraState"));
        assertEquals(true, state.get("allowBluetooth"));
        assertEquals(false, state.get("allowVpn"));
        assertEquals(0, code(s, "allowVpn"));
        assertEquals(0, code(s));
        // Only a disallowing value records the section's uuid; allowBluetooth=true still leaves a
        // file, holding an empty list, or disallowList would throw.
        assertEquals(Collections.singletonList(s.getUuid()), disallowList("allowCamera"));
        assertEquals(Collections.emptyList(), disallowList("allowBluetooth"));
        // allowVpn is an MDM 3 key: not applied on an SDK 2 device
        useDevice(EnterpriseDeviceManager.EnterpriseSdkVersion.ENTERPRISE_SDK_VERSION_2);
        s = apply(section("restrictions", "allowVpn", "false"), token);
        // On the SDK 2 device allowVpn gets 3 and the section 4, and nothing is recorded in that
        // device's state for the key.
        assertEquals(3, code(s, "allowVpn"));
        assertEquals(4, code(s));
        assertNull(device.getRestrictionPolicy().state.get("allowVpn"));
    }

    @Test
    public void vpn() throws Exception {
        byte[] token = initialize();
        // All four are applied before any check; profiles are keyed by profileName, which equals
        // each type, so they coexist in the map.
        ProfileSection[] sections = {
            apply(vpn("pptp", "pptpEncryptionEnable", "true"), token),
            apply(vpn("l2tp"), token),
            apply(vpn("l2tpIpsecPsk", "ipsecPreSharedKey", "shared"), token),
            apply(vpn("l2tpIpsecCrt", "caCertificate", "ca", "userCertificate", "user"), token)};
        // The expected vpnType for each section by index; note that l2tpIpsecCrt becomes
        // "L2TP_IPSEC", with no suffix.
        String[] vpnTypes = {"PPTP", "L2TP", "L2TP_IPSEC_PSK", "L2TP_IPSEC"};
        Map<String, VpnAdminProfile> profiles = device.getVpnPolicy().profiles;
        for (int i = 0; i < sections.length; i++) {
            assertEquals(0, code(sections[i]));
            String name = sections[i].getParameterValue("profileName");
            assertEquals(vpnTypes[i], profiles.get(name).vpnType);
            assertEquals("vpn.example", profiles.get(name).serverName);
        }
        // Each extra key lands in its own profile field, e.g. pptpEncryptionEnable "true" becomes
        // the boolean PPTPEncryptionEnable.
        assertTrue(profiles.get("pptp").PPTPEncryptionEnable);
        assertEquals("shared", profiles.get("l2tpIpsecPsk").IPSecPreSharedKey);
        assertEquals("user", profiles.get("l2tpIpsecCrt").IPSecUserCertificate);

        // vpnType "Cisco" goes to a different policy, getEnterpriseVpnPolicy().connections, keyed
        // by "anyconnect" and then by profile name, with ciscoCertType "off" stored as
        // certAuthMode "Disabled".
        ProfileSection cisco = apply(section("vpn", "profileName", "corp", "vpnType", "Cisco", "serverName", "vpn.example", "ciscoCertType", "off"), token);
        assertEquals(0, code(cisco));
        EnterpriseVpnConnection c = device.getEnterpriseVpnPolicy().connections.get("anyconnect").get("corp");
        assertEquals("vpn.example", c.host);
        assertEquals("Disabled", c.certAuthMode);
    }

    @Test
    public void applicationControl() throws Exception {
        byte[] token = initialize();
        // Each key fills its own set on ApplicationPolicy: blockPackage goes to
        // disabledApplications, the two install blocks to installationDisabled and
        // permissionBlackList, and disablePackageRemoval to uninstallationDisabled.
        ProfileSection s = apply(section("applicationControl", "blockPackage", "com.example.game",
                "blockInstallByPackage", "com.example.shop", "blockInstallByPermission", "android.permission.CAMERA",
                "disablePackageRemoval", "com.example.mail"), token);
        ApplicationPolicy a = device.getApplicationPolicy();
        assertEquals(Collections.singleton("com.example.game"), a.disabledApplications);
        assertEquals(Collections.singleton("com.example.shop"), a.installationDisabled);
        assertEquals(Collections.singleton("android.permission.CAMERA"), a.permissionBlackList);
        assertEquals(Collections.singleton("com.example.mail"), a.uninstallationDisabled);
        // Every parameter of the section, not only selected keys, must come back with code 0.
        for (Parameter p : s.getParameters().values()) {
            assertEquals(0, p.getResult().getCode().intValue());
        }
        assertEquals(0, code(s));
        // Applied applicationControl sections are also written as an SMCProfile XML file,
        // profiles/appPolicySections.xml, read back here with Simple XML's Persister; its first
        // stored section must be this one.
        SMCProfile enforced = new Persister().read(SMCProfile.class, new File(app.getFilesDir(), "profiles/appPolicySections.xml"));
        assertEquals(s.getUuid(), enforced.getProfileSections().get(0).getUuid());
    }

    @Test
    public void addSectionByAdminAction() throws Exception {
        byte[] token = initialize();
        ProfileSection s = section("wifi", "ssid", "Lab", "security", "none");
        // Action value 2 adds the section; the immediate response only shows that the message was
        // accepted, and the section result exists only after runNextService.
        assertTrue(send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token, 2, s)).response.isSuccess());
        runNextService();
        assertEquals(0, code(lastSection()));
        assertEquals(0, code(lastSection(), "ssid"));
        // security "none" is expected back upper-cased as "NONE".
        assertEquals("NONE", device.getWifiPolicy().profiles.get("Lab").security);
    }

    @Test
    public void removeSections() throws Exception {
        byte[] token = initialize();
        // Five sections of different kinds are applied first, then each one is removed and the
        // device is checked after that removal.
        ProfileSection wifi = apply(section("wifi", "ssid", "Office", "security", "none"), token);
        ProfileSection vpn = apply(vpn("pptp"), token);
        ProfileSection cert = apply(certificate("certificate", "ca", CERT), token);
        ProfileSection apps = apply(section("applicationControl", "blockPackage", "com.example.game", "blockInstallByPermission", "android.permission.CAMERA"), token);
        ProfileSection rest = apply(section("restrictions", "allowCamera", "false"), token);

        assertEquals(0, code(remove(wifi, token)));
        assertTrue(device.getWifiPolicy().profiles.isEmpty());
        assertEquals(0, code(remove(vpn, token)));
        assertTrue(device.getVpnPolicy().profiles.isEmpty());
        assertEquals(0, code(remove(cert, token)));
        assertTrue(device.getSecurityPolicy().certificates.isEmpty());
        // Removing the certificate also clears its preferences entries, leaving the "certificate"
        // preferences empty.
        assertTrue(app.getSharedPreferences("certificate", 0).getAll().isEmpty());
        assertEquals(0, code(remove(apps, token)));
        assertTrue(device.getApplicationPolicy().disabledApplications.isEmpty());
        assertTrue(device.getApplicationPolicy().permissionBlackList.isEmpty());
        // Removing the restrictions section returns the same uuid with code 4, while the camera
        // state is still restored to true and the disallow list emptied.
        ProfileSection back = remove(rest, token);
        assertEquals(rest.getUuid(), back.getUuid());
        assertEquals(4, code(back));
        assertEquals(true, device.getRestrictionPolicy().state.get("setCameraState"));
        assertEquals(Collections.emptyList(), disallowList("allowCamera"));
    }

    @Test
    public void failedRemovalsAreReported() throws Exception {
        byte[] token = initialize();
        // Removing a wifi section whose ssid was never applied, or one with no ssid at all,
        // reports 5.
        assertEquals(5, code(remove(section("wifi", "ssid", "Nowhere"), token)));
        assertEquals(5, code(remove(section("wifi", "security", "none"), token)));
        ProfileSection cert = apply(certificate("certificate", "ca", CERT), token);
        // Credential storage status 2, the same value that blocks applying in SectionRulesTest,
        // makes the removal fail with 5 and leaves the installed certificate and its preferences
        // entry in place.
        device.getSecurityPolicy().credentialStorageStatus = 2;
        assertEquals(5, code(remove(cert, token)));
        assertEquals(1, device.getSecurityPolicy().certificates.size());
        assertTrue(app.getSharedPreferences("certificate", 0).contains("ca"));
    }
}
