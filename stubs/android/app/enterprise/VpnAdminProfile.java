// Stand-in for the Samsung device's enterprise service (VpnAdminProfile, one VPN profile) for runs without a
// Samsung device; plain fields only.
package android.app.enterprise;

public class VpnAdminProfile {
    public String profileName;
    public String vpnType;
    public String serverName;
    public String userName;
    public String userPassword;
    public String IPSecCaCertificate;
    public String IPSecUserCertificate;
    public String IPSecPreSharedKey;
    public String L2TPSecret;
    public boolean PPTPEncryptionEnable;
}
