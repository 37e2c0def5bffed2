/*
 * String keys and coded values for the section whose type string is "appProtection". The key
 * constants name a section's parameters, and the VALUE_ constants give the strings those
 * parameters may hold. Interface fields are implicitly public, static and final.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for App protection sections
 */
public interface AppProtectionParameterKeys {

    
    public final static String SECTION_TYPE_APPPROTECTION = "appProtection";
    
    public final static String APP_LIST = "appList";
    
    public final static String APP_PROTECTION_MODE = "ap_mode";
    
    public final static String PWD_MIN_LENGTH = "pwdMinLength";
    public final static String PWD_COMPLEXITY = "pwdComplexity";
    public final static String GRACE_PERIOD = "gracePeriod";

    public static final String VALUE_MODE_NONE = "0";
    public static final String VALUE_MODE_ALLOW = "1";
    public static final String VALUE_MODE_BLOCK = "2";
    
    /**
     * Codes "0" to "5" form their own scale, unrelated to the "complexity" key in
     * PasswordParameterKeys.
     */
    public static final String VALUE_PWD_COMPLEXITY_NONE = "0";
    public static final String VALUE_PWD_COMPLEXITY_4_DIGIT_PIN = "1";
    public static final String VALUE_PWD_COMPLEXITY_6_DIGIT_PIN = "2";
    public static final String VALUE_PWD_COMPLEXITY_6_CHAR_PWD = "3";
    public static final String VALUE_PWD_COMPLEXITY_8_CHAR_PWD = "4";
    public static final String VALUE_PWD_COMPLEXITY_10_CHAR_PWD = "5";
    
    public static final String VALUE_PWD_MIN_LENGTH_NOT_SET = "0";
    
    
}
