/*
 * Keys and coded values for the "vpn" section. It has connection and credential keys, a vpnType
 * key whose values select among five tunnel types, and a ciscoCertType key with off, manual and
 * auto values.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for VPN sections
 */
public interface VPNParameterKeys {

    public final static String SECTION_TYPE_VPN = "vpn";
    
    public final static String PARAM_VPN_PROFILE_NAME = "profileName";
    /**
     * "caCertificate" is also the key string for the WiFi CA parameter; the section type, not the
     * key, tells them apart.
     */
    public final static String PARAM_VPN_CA_CERTIFICATE = "caCertificate";
    public final static String PARAM_VPN_USER_CERTIFICATE = "userCertificate";
    public final static String PARAM_VPN_SERVER_NAME = "serverName";
    public final static String PARAM_VPN_IPSEC_PRESHAREDKEY = "ipsecPreSharedKey";
    public final static String PARAM_VPN_L2TP_SECRET = "l2tpSecret";
    public final static String PARAM_VPN_L2TP_SECRET_ENABLE = "l2tpSecretEnable";
    public final static String PARAM_VPN_PPTP_ENCRYPTION_ENABLE = "pptpEncryptionEnable";
    public final static String PARAM_VPN_TYPE = "vpnType";
    public final static String PARAM_VPN_CISCO_CERTTYPE = "ciscoCertType";
    public final static String PARAM_VPN_USER_NAME = "userName";
    public final static String PARAM_VPN_USER_PASSWORD = "userPassword";
    
    /**
     * Type values mix case: "Cisco" is capitalised and the rest are in lower camel case, so they
     * must be matched exactly as written.
     */
    public final static String VALUE_VPN_TYPE_PPTP = "pptp";
    public final static String VALUE_VPN_TYPE_L2TP = "l2tp";
    public final static String VALUE_VPN_TYPE_L2TP_IPSEC_PSK = "l2tpIpsecPsk";
    public final static String VALUE_VPN_TYPE_L2TP_IPSEC_CRT = "l2tpIpsecCrt";
    public final static String VALUE_VPN_TYPE_CISCO = "Cisco";
    
    public final static String VALUE_VPN_CISCO_CERTTYPE_OFF = "off";
    public final static String VALUE_VPN_CISCO_CERTTYPE_MANUAL = "manual";
    public final static String VALUE_VPN_CISCO_CERTTYPE_AUTO = "auto";   
    
}
