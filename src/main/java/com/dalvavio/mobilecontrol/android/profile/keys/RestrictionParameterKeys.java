/*
 * Keys for the "restrictions" and "restrictionsKnox" section types: two app-list keys, one
 * storage-encryption key, one enforcing key and a long run of allow keys. The interface defines
 * keys only and no value codes, so it puts no limit on the values these parameters hold.
 */
package com.dalvavio.mobilecontrol.android.profile.keys;

/**
 * Parameter keys for restriction sections
 */
public interface RestrictionParameterKeys {

    /**
     * Its field names do not collide with the two PARAM_RESTRICTION_ keys declared in
     * EASParameterKeys, so a class can implement both interfaces. A field name shared by two
     * implemented interfaces would make unqualified use of that name ambiguous to the compiler.
     */
    public final static String SECTION_TYPE_RESTRICTIONS = "restrictions";

    public final static String SECTION_TYPE_RESTRICTIONS_KNOX = "restrictionsKnox";

    /**
     * Four keys here do not start with "allow": "addAppWhiteList", "addAppBlackList",
     * "setStorageEncryption" and "enforceKeypad". Any grouping of allow keys by prefix would leave
     * these four out.
     */
    public final static String PARAM_RESTRICTION_WHITELIST = "addAppWhiteList";

    public final static String PARAM_RESTRICTION_BLACKLIST = "addAppBlackList";

    public final static String PARAM_RESTRICTION_SET_STORAGE_ENCRYPTION = "setStorageEncryption";
    public final static String PARAM_RESTRICTION_ALLOW_BACKUP = "allowBackup";
    public final static String PARAM_RESTRICTION_ALLOW_CAMERA = "allowCamera";
    public final static String PARAM_RESTRICTION_ALLOW_SCREEN_CAPTURE = "allowScreenCapture";
    public final static String PARAM_RESTRICTION_ALLOW_GOOGLE_ACCOUNTS_AUTOSYNC = "allowGoogleAccountsAutoSync";
    public final static String PARAM_RESTRICTION_ALLOW_MICROPHONE = "allowMicrophone";
    public final static String PARAM_RESTRICTION_ALLOW_KEYGUARD_SECURE_CAMERA = "allowKeyGuardSecureCamera";
    public final static String PARAM_RESTRICTION_ALLOW_ANDROID_BEAM = "allowAndroidBeam";
    public final static String PARAM_RESTRICTION_ALLOW_WIFI_DIRECT = "allowWifiDirect";
    public final static String PARAM_RESTRICTION_ALLOW_ANDROID_MARKET = "allowAndroidMarket";
    /**
     * Constant names and key strings differ in places. ALLOW_ADD_EMAIL maps to
     * "allowAccountAddition", and ALLOW_USB_STORAGE maps to "allowUsbMassStorage". The string, not
     * the constant name, identifies the parameter.
     */
    public final static String PARAM_RESTRICTION_ALLOW_ADD_EMAIL = "allowAccountAddition";
    public final static String PARAM_RESTRICTION_ALLOW_WALLPAPER_CHANGE = "allowWallpaperChange";
    public final static String PARAM_RESTRICTION_ALLOW_FACTORY_RESET = "allowFactoryReset";
    public final static String PARAM_RESTRICTION_ALLOW_AUDIO_RECORDING = "allowAudioRecording";
    public final static String PARAM_RESTRICTION_ALLOW_VIDEO_RECORDING = "allowVideoRecording";

    public final static String PARAM_RESTRICTION_ALLOW_CELLULAR_DATA = "allowCellularData";
    public final static String PARAM_RESTRICTION_ALLOW_BLUETOOTH = "allowBluetooth";
    public final static String PARAM_RESTRICTION_ALLOW_USB_DEBUGGING = "allowUsbDebugging";
    public final static String PARAM_RESTRICTION_ALLOW_USB_STORAGE = "allowUsbMassStorage";
    public final static String PARAM_RESTRICTION_ALLOW_ANDROID_BROWSER = "allowAndroidBrowser";
    /**
     * Key strings differ in case style, as in "allowSdCard" against "allowSDCardWrite" and
     * "allowSDCardMove". A new key must copy the exact string rather than follow a pattern.
     */
    public final static String PARAM_RESTRICTION_ALLOW_SDCARD = "allowSdCard";
    public final static String PARAM_RESTRICTION_ALLOW_KEYGUARD_WIDGETS = "allowKeyGuardWidgets";
    public final static String PARAM_RESTRICTION_ALLOW_FIRMWARE_RECOVERY = "allowFirmwareRecovery";
    public final static String PARAM_RESTRICTION_ALLOW_CRASH_REPORT = "allowCrashReport";
    public final static String PARAM_RESTRICTION_ALLOW_STATUS_BAR_EXPANSION = "allowStatusBarExpansion";
    public final static String PARAM_RESTRICTION_ALLOW_SBEAM = "allowSBeam";
    public final static String PARAM_RESTRICTION_ALLOW_ROAMING_DATA = "allowRoamingData";
    public final static String PARAM_RESTRICTION_ALLOW_ROAMING_SYNC = "allowRoamingSync";

    public final static String PARAM_RESTRICTION_ALLOW_OTA_UPGRADE = "allowOTAUpgrade";

    /**
     * "allowTethering" sits alongside separate keys for Bluetooth, Wi-Fi and USB tethering. Each
     * is its own string, and this interface expresses no relation between them.
     */
    public final static String PARAM_RESTRICTION_ALLOW_TETHERING = "allowTethering";
    public final static String PARAM_RESTRICTION_ALLOW_NFC = "allowNfc";
    public final static String PARAM_RESTRICTION_ALLOW_ROAMING_VOICE_CALLS = "allowRoamingVoiceCalls";
    public final static String PARAM_RESTRICTION_ALLOW_WIFI = "allowWifi";
    public final static String PARAM_RESTRICTION_ALLOW_USER_MOBILE_DATA_LIMIT = "allowUserMobileDataLimit";
    public final static String PARAM_RESTRICTION_ALLOW_VPN = "allowVpn";
    public final static String PARAM_RESTRICTION_ALLOW_NON_MARKET_APPS = "allowNonMarketApps";
    public final static String PARAM_RESTRICTION_ALLOW_DEVELOPER_MODE = "allowDeveloperMode";
    public final static String PARAM_RESTRICTION_ALLOW_BLUETOOTH_TETHERING = "allowBluetoothTethering";
    public final static String PARAM_RESTRICTION_ALLOW_MOCKLOCATION = "allowMockLocation";
    public final static String PARAM_RESTRICTION_ALLOW_CLIPBOARD = "allowClipboard";
    public final static String PARAM_RESTRICTION_ALLOW_SDCARD_WRITE = "allowSDCardWrite";
    public final static String PARAM_RESTRICTION_ALLOW_FAST_ENCRYPTION = "allowFastEncryption";

    public final static String PARAM_RESTRICTION_ALLOW_WIFI_TETHERING = "allowWifiTethering";
    public final static String PARAM_RESTRICTION_ALLOW_USB_TETHERING = "allowUsbTethering";
    public final static String PARAM_RESTRICTION_ALLOW_AIRPLANE_MODE = "allowAirplaneMode";
    public final static String PARAM_RESTRICTION_ALLOW_ACTIVATION_LOCK = "allowActivationLock";

    public final static String PARAM_RESTRICTION_ALLOW_USB_MEDIA_PLAYER = "allowUsbMediaPlayer";
    public final static String PARAM_RESTRICTION_ALLOW_SHARE_LIST = "allowShareList";

    /**
     * The string is plural, "allowSettingsChanges", though the constant name is singular.
     */
    public final static String PARAM_RESTRICTION_ALLOW_SETTINGSCHANGE = "allowSettingsChanges";

    public final static String PARAM_RESTRICTION_ALLOW_POWER_OFF = "allowPowerOff";

    public final static String PARAM_RESTRICTION_ALLOW_HOME_KEY = "allowHomeKey";

    public final static String PARAM_RESTRICTION_KNOX_ENFORCE_KEYPAD = "enforceKeypad";

    public final static String PARAM_RESTRICTION_ALLOW_SVOICE = "allowSVoice";

    public final static String PARAM_RESTRICTION_ALLOW_SDCARD_MOVE = "allowSDCardMove";

}
