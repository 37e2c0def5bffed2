/*
 * Checks the rules that section handling rests on. These are which parameters are mandatory and
 * how a missing or invalid one is reported, and how wifi security names are mapped. They also
 * cover releasing a restriction or an application block held by two sections only when the last
 * one goes, the keys each VPN type requires, and how an unknown certificate type and locked
 * credential storage are reported. The section builders and code readers come from
 * SectionJobsTest.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static com.dalvavio.mobilecontrol.client.android.plugin.samsung.SectionJobsTest.CERT;
import static com.dalvavio.mobilecontrol.client.android.plugin.samsung.SectionJobsTest.certificate;
import static com.dalvavio.mobilecontrol.client.android.plugin.samsung.SectionJobsTest.code;
import static com.dalvavio.mobilecontrol.client.android.plugin.samsung.SectionJobsTest.vpn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.enterprise.SecurityPolicy;
import android.app.enterprise.WifiAdminProfile;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi.ValueMapper;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** Rules the section jobs rest on. */
public class SectionRulesTest extends PluginTestBase {

    /**
     * Unlike SectionJobsTest.remove, this discards the result, since the tests here look only at
     * device state afterwards.
     */
    private void remove(ProfileSection s, byte[] token) throws Exception {
        send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token, 1, s));
        runNextService();
    }

    @Test
    public void mandatoryAndOptionalParameters() throws Exception {
        byte[] token = initialize();
        // Without ssid the section fails with 5 and no profile is written; the plug-in adds the
        // missing ssid to the returned section with an empty value, code 2 and a fixed reason.
        ProfileSection s = apply(section("wifi", "security", "psk"), token);
        assertEquals(5, code(s));
        Parameter ssid = s.getParameter("ssid");
        assertEquals("", ssid.getValue());
        assertEquals(2, ssid.getResult().getCode().intValue());
        assertEquals("Mandatory Parameter ssid is missing", ssid.getResult().getReason());
        assertTrue(device.getWifiPolicy().profiles.isEmpty());
        // absent optional keys (psk, password, wepKey1...) add nothing
        s = apply(section("wifi", "ssid", "Office", "security", "none"), token);
        // Only the supplied keys come back as parameters, so asking code(s, key) for an absent
        // optional key would fail.
        assertEquals(new HashSet<>(Arrays.asList("ssid", "security")), s.getParameters().keySet());
        assertEquals(0, code(s));
    }

    @Test
    public void wifiSecurityNamesAndWepKeyId() throws Exception {
        // The mapper takes lower-case names; the upper-case "PSK" gives null, and the section
        // below that passes "PSK" gets code 6 for security.
        assertEquals("EAP-TLS", new ValueMapper().getSecurityValue("eap-tls"));
        assertNull(new ValueMapper().getSecurityValue("PSK"));
        byte[] token = initialize();
        // wepKeyId is read as a number, here 2, into the profile's wepKeyId.
        ProfileSection s = apply(section("wifi", "ssid", "Office", "security", "wep", "wepKeyId", "2"), token);
        WifiAdminProfile p = device.getWifiPolicy().profiles.get("Office");
        assertEquals("WEP", p.security);
        assertEquals(2, p.wepKeyId);
        assertEquals(0, code(s));
        // Both bad values get 6, the reason names the value and the key, and the section drops to
        // 4; the Office profile is still present, but its security is null.
        s = apply(section("wifi", "ssid", "Office", "security", "PSK", "wepKeyId", "two"), token);
        assertEquals(6, code(s, "security"));
        assertEquals(6, code(s, "wepKeyId"));
        assertEquals("The value 'two' is invalid for key 'wepKeyId'", s.getParameter("wepKeyId").getResult().getReason());
        assertEquals(4, code(s));
        assertNull(device.getWifiPolicy().profiles.get("Office").security);
    }

    @Test
    public void restrictionHeldByTwoSections() throws Exception {
        byte[] token = initialize();
        // Two sections disallow the camera: removing the first keeps it disabled because the
        // second still holds it, and only removing the second restores it.
        ProfileSection first = apply(section("restrictions", "allowCamera", "false"), token);
        ProfileSection second = apply(section("restrictions", "allowCamera", "false"), token);
        remove(first, token);
        assertEquals(false, device.getRestrictionPolicy().state.get("setCameraState"));
        remove(second, token);
        assertEquals(true, device.getRestrictionPolicy().state.get("setCameraState"));
    }

    @Test
    public void applicationBlockHeldByAnotherSection() throws Exception {
        byte[] token = initialize();
        // The same holding rule for blocked packages: the package stays in disabledApplications
        // until every section that blocked it has been removed.
        ProfileSection first = apply(section("applicationControl", "blockPackage", "com.example.game"), token);
        ProfileSection second = apply(section("applicationControl", "blockPackage", "com.example.game"), token);
        remove(first, token);
        assertTrue(device.getApplicationPolicy().disabledApplications.contains("com.example.game"));
        remove(second, token);
        assertTrue(device.getApplicationPolicy().disabledApplications.isEmpty());
    }

    @Test
    public void vpnTypeRequirements() throws Exception {
        byte[] token = initialize();
        // l2tpSecretEnable "true" makes l2tpSecret mandatory; without it the whole section fails
        // with 5 and the reason is prefixed "Could not apply vpn profile: ".
        ProfileSection s = apply(vpn("l2tp", "l2tpSecretEnable", "true"), token);
        assertEquals(5, code(s));
        assertEquals("Could not apply vpn profile: Mandatory Parameter l2tpSecret is missing", s.getResult().getReason());
        s = apply(vpn("l2tp", "l2tpSecretEnable", "true", "l2tpSecret", "hidden"), token);
        assertEquals(0, code(s));
        assertEquals(0, code(s, "l2tpSecret"));
        assertEquals("hidden", device.getVpnPolicy().profiles.get("l2tp").L2TPSecret);
        // l2tpIpsecPsk needs ipsecPreSharedKey: without it the parameter gets 2, the section 5,
        // and no profile is made.
        s = apply(vpn("l2tpIpsecPsk"), token);
        assertEquals(5, code(s));
        assertEquals(2, code(s, "ipsecPreSharedKey"));
        assertNull(device.getVpnPolicy().profiles.get("l2tpIpsecPsk"));
    }

    @Test
    public void unknownCertificateTypeAndLockedCredentialStorage() throws Exception {
        byte[] token = initialize();
        SecurityPolicy security = device.getSecurityPolicy();
        // The unknown type "der" marks both the section and its type parameter with 6, and nothing
        // is installed.
        ProfileSection s = apply(certificate("der", "ca", CERT), token);
        assertEquals(6, code(s));
        assertEquals(6, code(s, "type"));
        assertTrue(security.certificates.isEmpty());
        // With status 2 the certificate is refused with 5 and a reason starting "Keystore not
        // ready".
        security.credentialStorageStatus = 2;
        s = apply(certificate("certificate", "ca", CERT), token);
        assertEquals(5, code(s));
        assertTrue(s.getResult().getReason().startsWith("Keystore not ready"));
        assertTrue(security.certificates.isEmpty());
        // a vpn section unlocks the storage and creates its profile
        s = apply(vpn("pptp"), token);
        // After the vpn apply the status reads 1, the profile exists and the section gets 0.
        assertEquals(1, security.credentialStorageStatus);
        assertEquals(0, code(s));
        assertEquals("PPTP", device.getVpnPolicy().profiles.get("pptp").vpnType);
    }
}
