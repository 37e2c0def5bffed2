/*
 * Keys and coded values for two section types, "exchangeAccount" and "exchangeAccountKnox",
 * covering account identity, server connection, sync timing and restriction parameters. Every
 * value is held as a string, including the numeric codes, so callers parse or compare them as
 * text. Several numeric codes are ordinals rather than quantities, as noted on each group.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for EAS sections
 */
public interface EASParameterKeys {

    /**
     * Both section types share every key below, and nothing here ties a key to only one of them.
     */
    public final static String SECTION_TYPE_EAS = "exchangeAccount";

    public final static String SECTION_TYPE_EAS_KNOX = "exchangeAccountKnox";

    public final static String PARAM_EAS_SYNCINTERVAL = "syncInterval";
    /**
     * Sync intervals use the negative codes "-1" and "-2" for the two non-periodic modes. The
     * positive codes equal the minute counts in their names; for example, FIFTEEN_MINUTES is "15".
     */
    public final static String VALUE_EAS_SYNCINTERVAL_NEVER = "-1";
    public final static String VALUE_EAS_SYNCINTERVAL_AUTOMATIC_PUSH = "-2";
    public final static String VALUE_EAS_SYNCINTERVAL_FIVE_MINUTES = "5";
    public final static String VALUE_EAS_SYNCINTERVAL_TEN_MINUTES = "10";
    public final static String VALUE_EAS_SYNCINTERVAL_FIFTEEN_MINUTES = "15";
    public final static String VALUE_EAS_SYNCINTERVAL_THIRTY_MINUTES = "30";
    public final static String VALUE_EAS_SYNCINTERVAL_SIXTY_MINUTES = "60";

    public final static String PARAM_EAS_SYNCLOOKBACK = "syncLookback";
    /**
     * Lookback codes are ordinals 1 to 5, not day counts: THREE_DAYS is "2" and ONE_MONTH is "5".
     */
    public final static String VALUE_EAS_SYNCLOOKBACK_ONE_DAY = "1";
    public final static String VALUE_EAS_SYNCLOOKBACK_THREE_DAYS = "2";
    public final static String VALUE_EAS_SYNCLOOKBACK_ONE_WEEK = "3";
    public final static String VALUE_EAS_SYNCLOOKBACK_TWO_WEEKS = "4";
    public final static String VALUE_EAS_SYNCLOOKBACK_ONE_MONTH = "5";

    public final static String PARAM_EAS_DISPLAYNAME = "displayName";
    public final static String PARAM_EAS_USER = "easUser";
    public final static String PARAM_EAS_SENDERNAME = "senderName";
    public final static String PARAM_EAS_MAILADRESS = "emailAddress";
    public final static String PARAM_EAS_SIGNATURE = "signature";
    public final static String PARAM_EAS_EMAIL_NOTIFICATION_VIBRATE_ALWAYS = "emailNotificationVibrateAlways";
    public final static String PARAM_EAS_EMAIL_NOTIFICATION_VIBRATE_SILENT = "emailNotificationVibrateWhenSilent";
    public final static String PARAM_EAS_SERVER_ADDRESS = "serverAddress";
    public final static String PARAM_EAS_SERVERPASSWORD = "serverPassword";
    public final static String PARAM_EAS_USE_SSL = "useSsl";
    public final static String PARAM_EAS_USE_TLS = "useTls";
    public final static String PARAM_EAS_ISDEFAULT = "isDefault";
    public final static String PARAM_EAS_PROTOCOLVERSION = "protocolVersion";
    public final static String PARAM_EAS_DOMAIN = "easDomain";
    public final static String PARAM_EAS_CLIENT_CERTIFICATE = "clientCertificate";
    public final static String PARAM_EAS_TOUCHDOWN_LICENSE_KEY = "touchdownLicenseKey";
    public final static String PARAM_EAS_SERVERPATHPREFIX = "serverPathPrefix";
    public final static String PARAM_EAS_ACCEPT_ALL_CERTIFICATES = "acceptAllCertificates";

    public final static String PARAM_RESTRICTION_ALLOW_HTML_EMAIL = "allowHtmlEmail";
    public final static String PARAM_RESTRICTION_ALLOW_EMAIL_FORWARD = "allowEmailForwarding";
    public final static String PARAM_EAS_SET_MAX_EMAIL_AGE_FILTER = "setMaxEmailAgeFilter";
    public final static String PARAM_EAS_SET_PAST_DAYS_TO_SYNC = "setPastDaysToSync";
    public final static String PARAM_EAS_SET_MAX_CALENDAR_AGE_FILTER = "setMaxCalendarAgeFilter";
    public final static String PARAM_EAS_SET_INCOMING_ATTACHMENT_SIZE = "setIncomingAttachmentsSize";
    public final static String PARAM_EAS_SET_DATA_SYNCS = "setDataSyncs";
    public final static String PARAM_EAS_TOUCHDOWN_DISABLE_COPY_PASTE = "disableCopyPaste";
    public final static String PARAM_EAS_TOUCHDOWN_DISABLE_COPY_TO_PHONEBOOK = "disableCopyToPhoneBook";
    public final static String PARAM_EAS_TOUCHDOWN_DISABLE_PRINTING = "disablePrinting";
    public final static String PARAM_EAS_TOUCHDOWN_MANUAL_SYNC_WHEN_ROAMING = "manualSyncWhenRoaming";

    /**
     * Age-filter codes run from "0" to "7", with "0" meaning all. Codes 1 to 5 are the same
     * strings as the lookback codes above, and both groups name the same spans for them. The age
     * scale goes on to three and six months.
     */
    public final static String VALUE_EAS_AGE_ALL = "0";
    public final static String VALUE_EAS_AGE_1DAY = "1";
    public final static String VALUE_EAS_AGE_3DAYS = "2";
    public final static String VALUE_EAS_AGE_1WEEK = "3";
    public final static String VALUE_EAS_AGE_2WEEKS = "4";
    public final static String VALUE_EAS_AGE_1MONTH = "5";
    public final static String VALUE_EAS_AGE_3MONTHS = "6";
    public final static String VALUE_EAS_AGE_6MONTHS = "7";

    /**
     * These codes are distinct powers of two. If several are combined by adding, each sum is
     * unique: calendar and tasks give 1 + 4 = 5, which no other subset yields.
     */
    public final static String VALUE_EAS_DATA_SYNCS_CALENDAR = "1";
    public final static String VALUE_EAS_DATA_SYNCS_CONTACTS = "2";
    public final static String VALUE_EAS_DATA_SYNCS_TASKS = "4";
    public final static String VALUE_EAS_DATA_SYNCS_NOTES = "8";
}
