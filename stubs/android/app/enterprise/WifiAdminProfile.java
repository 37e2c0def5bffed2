// Stand-in for the Samsung device's enterprise service (WifiAdminProfile, one admin Wi-Fi network) for runs
// without a Samsung device; plain fields only.
package android.app.enterprise;

public class WifiAdminProfile {
    public String ssid;
    public String security;
    public String psk;
    public String password;
    public String wepKey1;
    public String wepKey2;
    public String wepKey3;
    public String wepKey4;
    public int wepKeyId;
    public String phase2;
    public String anonymousIdentity;
    public String userIdentity;
    public String caCertificate;
    public String clientCertification;
    public String privateKey;
}
