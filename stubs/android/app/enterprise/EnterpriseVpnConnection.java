// Stand-in for the Samsung device's enterprise service (EnterpriseVpnConnection, one enterprise VPN connection)
// for runs without a Samsung device; plain fields only.
package android.app.enterprise;

public class EnterpriseVpnConnection {
    public String name;
    public String host;
    public String type;
    public String certCommonName;
    public byte[] certHash;
    public String certAuthMode;

    public void setCertAuthMode(String mode) {
        certAuthMode = mode;
    }
}
