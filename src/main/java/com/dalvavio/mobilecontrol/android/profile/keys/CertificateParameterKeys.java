/*
 * Keys and type values for the "certificate" section: name, type, value and password parameters.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for certificate section
 */
public interface CertificateParameterKeys {

    public static final String SECTION_TYPE_CERTIFICATE = "certificate";


    public static final String PARAM_CERTIFICATE_NAME = "name";
    public static final String PARAM_CERTIFICATE_TYPE = "type";
    public static final String PARAM_CERTIFICATE_VALUE = "value";
    public static final String PARAM_CERTIFICATE_PASSWORD = "password";


    /**
     * The same string "certificate" is also the section type, so its meaning depends on where it
     * is read.
     */
    public static final String VALUE_CERTIFICATE_TYPE_CERTIFICATE = "certificate";
    public static final String VALUE_CERTIFICATE_TYPE_PKCS12 = "pkcs12";
    
}
