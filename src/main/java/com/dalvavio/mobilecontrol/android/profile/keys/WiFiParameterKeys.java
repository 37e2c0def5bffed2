/*
 * Keys and coded values for the "wifi" section. It has an SSID key, a security key whose VALUE_
 * codes name eight modes, key material for PSK and four WEP slots, and identity, phase2,
 * certificate and private-key keys.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for WiFi sections
 */
public interface WiFiParameterKeys {

    public final static String SECTION_TYPE_WIFI = "wifi";
    
    public final static String PARAM_WIFI_SSID = "ssid";
    public final static String PARAM_WIFI_SECURITY = "security";
    /**
     * The key "psk" and the security value "psk" are the same string. One names a parameter, and
     * the other is a value of the security parameter, so context decides.
     */
    public final static String PARAM_WIFI_PSK = "psk";
    public final static String PARAM_WIFI_WEPKEY1 = "wepKey1";
    public final static String PARAM_WIFI_WEPKEY2 = "wepKey2";
    public final static String PARAM_WIFI_WEPKEY3 = "wepKey3";
    public final static String PARAM_WIFI_WEPKEY4 = "wepKey4";
    /**
     * The default WEP key is chosen through "wepKeyId", a string distinct from the four slot keys
     * "wepKey1" to "wepKey4".
     */
    public final static String PARAM_WIFI_DEFAULT_WEPKEY = "wepKeyId";
    public final static String PARAM_WIFI_USERIDENTITY = "userIdentity";
    public final static String PARAM_WIFI_PASSWORD = "password";
    public final static String PARAM_WIFI_ANONYMOUS_IDENTITY = "anonymousIdentity";
    public final static String PARAM_WIFI_PHASE2 = "phase2";
    /**
     * The constant name says CERTIFICATE, but the key string is "clientCertification", and the
     * string must be used as is.
     */
    public final static String PARAM_WIFI_CLIENT_CERTIFICATE = "clientCertification";
    public final static String PARAM_WIFI_PRIVATEKEY = "privateKey";
    public final static String PARAM_WIFI_CACERTIFICATE = "caCertificate";
    
    public final static String VALUE_WIFI_SECURITY_NONE = "none";
    public final static String VALUE_WIFI_SECURITY_PSK = "psk";
    public final static String VALUE_WIFI_SECURITY_WEP = "wep";
    public final static String VALUE_WIFI_SECURITY_EAP_TLS = "eap-tls";
    public final static String VALUE_WIFI_SECURITY_EAP_TTLS = "eap-ttls";
    public final static String VALUE_WIFI_SECURITY_EAP_PEAP = "eap-peap";
    public final static String VALUE_WIFI_SECURITY_EAP_LEAP = "eap-leap";
    public final static String VALUE_WIFI_SECURITY_EAP_FAST = "eap-fast";
    
}
