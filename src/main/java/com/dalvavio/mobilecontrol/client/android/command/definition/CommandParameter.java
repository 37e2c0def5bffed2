/*
 * A serializable name/value pair carried in a Command's parameter list, together with the string
 * constants used as parameter names. Command looks parameters up by exact, case-sensitive name,
 * and Command.commit consumes the PARAM_EXECUTION_DELAY entry into its delay. Several constants
 * share one value, so within one command they address the same first matching entry.
 */
package com.dalvavio.mobilecontrol.client.android.command.definition;

import java.io.Serializable;

public class CommandParameter implements Serializable {

    /**
     * the serial version UID constant
     */
    private static final long serialVersionUID = 6262861085267982322L;

    /**
     * constant for the execution delay
     */
    public static final String PARAM_EXECUTION_DELAY = "executionDelay";

    /**
     * constant for the file parameter
     */
    public static final String PARAM_FILE = "file";

    public static final String PARAM_ACTIVATEPROCESSES = "activateProcesses";

    public static final String PARAM_MAKEDEFAULT = "makeDefault";

    /**
     * Case matters: "UserName" here and "userName" in PARAM_MAIL_USER are different names to
     * Command.getParameter.
     */
    public static final String PARAM_USER = "UserName";

    /**
     * Command.toString prints this parameter's value as asterisks, as it does for
     * PARAM_APNPASSWORD and PARAM_CERT_PASSWORD.
     */
    public static final String PARAM_PASSWORD = "UserPassword";

    /**
     * Same string as PARAM_MAIL_PASSWORD and PARAM_CERT_PASSWORD, so Command.toString masks it
     * too, and a lookup by any of the three finds the same first entry.
     */
    public static final String PARAM_NEWPASSWORD = "password";

    public static final String PARAM_PROXYIP = "ProxyIP";

    public static final String PARAM_PROXYPORT = "ProxyPort";

    public static final String PARAM_INITIALMSISDN = "initialmsisdn";

    public static final String PARAM_URL = "url";

    public static final String PARAM_FILEPATTERN = "filePattern";

    public static final String PARAM_SOURCEDIRECTORY = "sourceDirectory";

    public static final String PARAM_DESTINATIONPATH = "destinationPath";

    /**
     * Shares "name" with PARAM_VPN_NAME and PARAM_CERT_NAME; these constants are not distinct
     * keys.
     */
    public static final String PARAM_NAME = "name";

    public static final String PARAM_OPTIONS = "options";

    public static final String PARAM_VALUE = "value";

    public static final String PARAM_INTERNALNAME = "internalName";

    public static final String PARAM_INTERNALVERSION = "internalVersion";

    public static final String PARAM_PASSWORDCOMPLEXITY = "passwordComplexity";

    public static final String PARAM_PASSWORDFORCEENTRY = "requiresEntry";

    public static final String PARAM_DEVICEWIPETHRESHOLD = "deviceWipeThreshold";

    public static final String PARAM_MINIMUMPASSWORDLENGTH = "minimumPasswordLength";

    public static final String PARAM_SECURITYPOLICY = "securityPolicy";

    public static final String PARAM_PASSWORDEXPIRATION = "passwordExpirationTimeout";

    public static final String PARAM_PASSWORDHISTORYLENGTH = "passwordHistoryLength";

    /**
     * DPM-Methode: setPasswordMinimumLetters, passwordMinimumLetters
     */
    public static final String PARAM_PASSWORDMINIMUMLETTERS = "passwordMinimumLetters";

    /**
     * DPM-Methode: setPasswordMinimumNonLetter, passwordMinimumNonLetter
     */
    public static final String PARAM_PASSWORDMINNONLETTER = "passwordMinimumNonLetter";

    /**
     * DPM-Methode: setPasswordMinimumLowerCase, passwordMinimumLowerCase
     */
    public static final String PARAM_PASSWORDMINLOWERCASE = "passwordMinimumLowerCase";

    /**
     * DPM-Methode: setPasswordMinimumUpperCase, passwordMinimumUpperCase
     */
    public static final String PARAM_PASSWORDMINUPPERCASE = "passwordMinimumUpperCase";

    /**
     * DPM-Methode: setPasswordMinimumNumeric, passwordMinimumNumeric
     */
    public static final String PARAM_PASSWORDMINNUMERIC = "passwordMinimumNumeric";

    /**
     * DPM-Methode: setPasswordMinimumSymbols, passwordMinimumSymbols
     */
    public static final String PARAM_PASSWORDMINSYMBOL = "passwordMinimumSymbols";

    /**
     * constant for the targetfile parameter
     */
    public static final String PARAM_TARGETFILE = "targetFile";

    /**
     * constant for the uid parameter.
     */
    public static final String PARAM_UID = "uid";

    /**
     * constant for the uuid parameter.
     */
    public static final String PARAM_UUID = "uuid";

    /**
     * constant for the service name parameter
     */
    public static final String PARAM_SERVICE_NAME = "ServiceName";


    /**
     * VPN parameter names; PARAM_VPN_NAME and PARAM_VPN_TYPE reuse the strings of PARAM_NAME and
     * PARAM_TYPE.
     */
    public static final String PARAM_VPN_SERVER = "server";
    public static final String PARAM_VPN_DNS_DOMAIN = "dnsServerDomain";
    public static final String PARAM_VPN_NAME = "name";
    public static final String PARAM_VPN_ID = "id";
    public static final String PARAM_VPN_TYPE = "type";
    public static final String PARAM_VPN_PRESHAREDKEY = "preSharedKey";
    public static final String PARAM_VPN_CA_CERTIFICATE = "caCertificateName";
    public static final String PARAM_VPN_USER_CERTIFICATE = "userCertificateName";
    public static final String PARAM_VPN_SECRET_ENABLED = "secretEnabled";
    public static final String PARAM_VPN_SECRET_STRING = "secretString";
    public static final String PARAM_VPN_ENCRYPTION_ENABLED = "encryptionEnabled";

    // mail parameter names
    public static final String PARAM_MAIL_SERVER = "hostServer";
    public static final String PARAM_MAIL_ADDRESS = "mailAddress";
    public static final String PARAM_MAIL_USER = "userName";
    public static final String PARAM_MAIL_PASSWORD = "password";
    public static final String PARAM_MAIL_USE_SSL = "useSSL";

    // Apn parameter names
    public static final String PARAM_APN_NAME = "APName";
    public static final String PARAM_PROCESSNAME = "processName";
    public static final String PARAM_APNTYPE = "apnType";
    /**
     * Capitalized, so it differs from "password" in an exact lookup; Command.toString masks both.
     */
    public static final String PARAM_APNPASSWORD = "Password";

    // Certificate parameter names
    public static final String PARAM_CERT_TYPE = "type";
    public static final String PARAM_CERT_DATA = "data";
    public static final String PARAM_CERT_PASSWORD = "password";
    public static final String PARAM_CERT_NAME = "name";

    public static final String PARAM_FREQUENCYVALUE = "aeFrequencyValue";

    public static final String PARAM_TEXT = "text";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_SILENT = "silent";

    public static final String PARAM_SISFILE = "sisFile";
    public static final String PARAM_MNC = "MNC";
    public static final String PARAM_MCC = "MCC";
    public static final String PARAM_AUTHENTICATION_TYPE = "AuthenticationType";

    // scan parameter names
    public static final String PARAM_CASE_SENSITIVE = "caseSensitive";
    public static final String PARAM_DETECT_PUA = "detectPua";
    public static final String PARAM_SCAN_SYSTEM_APPS = "scanSystemApps";
    public static final String PARAM_SCAN_SDCARD = "scanSdCard";
    /**
     * Third constant with the value "type", after PARAM_VPN_TYPE and PARAM_CERT_TYPE.
     */
    public static final String PARAM_TYPE = "type";

    public static final String PARAM_DEVICEID = "deviceId";

    public static final String PARAM_ENCRYPT = "encrypt";

    /**
     * Command calls equals on this field when searching, masking or committing, so it must be
     * non-null once the parameter is in a Command's list.
     */
    private String name;

    /**
     * Every value is held as a String; Command.commit converts the execution-delay value with
     * Integer.parseInt.
     */
    private String value;

    /**
     * Leaves name and value null; both must be set before the parameter is added to a Command.
     */
    public CommandParameter() {
        this(null, null);
    }

    /**
     * Stores both arguments as given, with no checks; Command.addParameter(String, String) filters
     * out nulls before calling this.
     */
    public CommandParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {

        return this.name;
    }

    public String getValue() {

        return this.value;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setValue(String value) {

        this.value = value;
    }

}
