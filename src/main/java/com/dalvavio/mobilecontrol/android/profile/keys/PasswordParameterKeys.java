/*
 * Keys and coded values for the "passwordPolicy" and "passwordPolicyKnox" section types. The
 * complexity key has its own value codes. The keys for minimum character counts, history, lock
 * timeout, expiration and wipe threshold have no coded values here.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for password sections
 */
public interface PasswordParameterKeys {

    public final static String SECTION_TYPE_PASSWORD = "passwordPolicy";

    public final static String SECTION_TYPE_PASSWORD_KNOX = "passwordPolicyKnox";

    public final static String PARAM_PASSWORD_COMPLEXITY = "complexity";
    /**
     * Complexity codes run from "0" to "4", with "-1" for none. So the unset case is the only
     * negative one, and "0" is a real requirement. This differs from the app protection scale,
     * where "0" means none.
     */
    public final static String VALUE_PASSWORD_COMPLEXITY_ALPHANUMERIC = "0";
    public final static String VALUE_PASSWORD_COMPLEXITY_PIN = "1";
    public final static String VALUE_PASSWORD_COMPLEXITY_ANY = "2";
    public final static String VALUE_PASSWORD_COMPLEXITY_ALPHABETIC = "3";
    public final static String VALUE_PASSWORD_COMPLEXITY_COMPLEX = "4";
    public final static String VALUE_PASSWORD_COMPLEXITY_NONE = "-1";

    public final static String PARAM_PASSWORD_MINIMUM_LENGTH = "minimumLength";
    public final static String PARAM_PASSWORD_MINIMUM_LETTER = "minimumLetters";
    public final static String PARAM_PASSWORD_MINIMUM_NUMERIC = "minimumNumeric";
    public final static String PARAM_PASSWORD_MINIMUM_LOWER_CASE = "minimumLowerCase";
    public final static String PARAM_PASSWORD_MINIMUM_UPPER_CASE = "minimumUpperCase";
    public final static String PARAM_PASSWORD_MINIMUM_SYMBOLS = "minimumSymbols";
    public final static String PARAM_PASSWORD_MINIMUM_NON_LETTER = "minimumNonLetter";
    public final static String PARAM_PASSWORD_HISTORY_LENGTH = "historyLength";
    public final static String PARAM_PASSWORD_MAXIMUM_TIME_TO_LOCK = "maximumTimeToLock";
    public final static String PARAM_PASSWORD_EXPIRATION_TIME = "expirationTimeout";
    public final static String PARAM_PASSWORD_WIPE_THRESHOLD = "deviceWipeThreshold";

}
