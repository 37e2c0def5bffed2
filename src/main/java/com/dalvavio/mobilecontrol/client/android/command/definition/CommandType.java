package com.dalvavio.mobilecontrol.client.android.command.definition;

/**
 * Each command has a long name (CMD_*) and most also have a short code (CMDSHT_*). Both are
 * case-sensitive strings with mixed capitalisation, such as "installPackage" next to
 * "Synchronize", so copy values exactly. The short codes are all distinct, but some are leading
 * parts of others, such as "ASP" of "ASPP", so matching on a leading part alone would confuse
 * them. Command.commit strips PREFIX_DELAYED_EXECUTION and anything before it, so "Delayed_Backup"
 * is handled as "Backup". No short code begins with "D", the value of
 * PREFIX_SHORT_DELAYED_EXECUTION.
 */
public interface CommandType {

    // short forms of the commands
    String CMDSHT_CHECKINSTALLATIONDIRECTORY = "CID",
            CMDSHT_CREATEINSTALLATIONENTRY = "CIE",
            CMDSHT_CREATEZIP = "ZIP",
            CMDSHT_REMOVEINSTALLATIONENTRY = "RIE",
            CMDSHT_DECOMMISSION = "CDE",
            CMDSHT_INSTALLPACKAGE = "IP",
            CMDSHT_LOCATE = "LOC",
            CMDSHT_OPENURL = "OURL",
            CMDSHT_REMOVEPACKAGE = "RP",
            CMDSHT_RESTOREBACKUP = "REST",
            CMDSHT_RUNPROCESS = "RUN",
            CMDSHT_SETVERSIONINFO = "SVI",
            CMDSHT_SHOWMSGBOX = "SMB",
            CMDSHT_SYNCHRONIZE = "S",
            CMDSHT_UPDATEAPPLICATIONFILES = "UAF",
            CMDSHT_COMPARECONFIGURATION = "CC",
            CMDSHT_SETCONFIGURATION = "SC",
            CMDSHT_XSYNCHRONIZE = "XS",
            CMDSHT_ACTIVATEPROCESS = "P+",
            CMDSHT_DEACTIVATEPROCESS = "P-",
            CMDSHT_UPDATEDEVICEFILES = "UDF",
            CMDSHT_APPLY_PROFILE = "ACP",
            CMDSHT_BACKUP = "BKP",
            CMDSHT_CONFIGBACKUP = "CB",
            CMDSHT_NEWCONFIGURATION = "NC",
            CMDSHT_COPYFILE = "CF",
            CMDSHT_REMOVE_PROFILE = "RCP",
            CMDSHT_UPDATEPACKAGE = "UP",
            CMDSHT_UPDATEDEVICEDATAFILES = "UDDF",
            CMDSHT_GCMUNREGISTER = "GUR",
            CMDSHT_LIST_APN = "LAP",
            CMDSHT_REMOVE_APN = "RAP",
            CMDSHT_CREATE_APN = "ACAP",
            CMDSHT_ANDROID_DEVICE_ADMIN_ACTIVATE = "ADAA",
            CMDSHT_ANDROID_DEVICE_ADMIN_DEACTIVATE = "ADAD",
            CMDSHT_GETCONFIGURATION = "GC",
            CMDSHT_ERASECONFIGURATION = "EC",
            CMDSHT_HARD_RESET = "HR",
            CMDSHT_LOCK_DEVICE = "LD",
            CMDSHT_SET_STORAGE_ENCRYPTION = "SSE",
            CMDSHT_SET_ANDROID_PASSWORD = "ASP",
            CMDSHT_SET_ANDROID_PASSWORD_PROTECTION = "ASPP",
            CMDSHT_SET_DEVICE_PASSWORD_PROTECTION = "SDPP";

    // prefixes of commands with delayed execution
    String PREFIX_DELAYED_EXECUTION = "Delayed_",
            PREFIX_SHORT_DELAYED_EXECUTION = "D";

    // check the installation directory
    String CMD_CHECKINSTALLATIONDIRECTORY = "CheckInstallationDirectory";

    // creates an installation entry
    String CMD_CREATEINSTALLATIONENTRY = "CreateInstallationEntry";

    // creates a zip archive
    String CMD_CREATEZIP = "CreateZip";

    // deletes an installation entry
    String CMD_REMOVEINSTALLATIONENTRY = "RemoveInstallationEntry";

    // command for the decommissioning
    String CMD_DECOMMISSION = "Decommission";

    // installs the package
    String CMD_INSTALLPACKAGE = "installPackage";

    // removes the package
    String CMD_REMOVEPACKAGE = "removePackage";

    // Triggers a new location update.
    String CMD_LOCATE = "Locate";

    // show an Alert-dialog-message
    String CMD_SHOWMSGBOX = "ShowMsgBox";

    /**
     * The short code CMDSHT_SYNCHRONIZE is the single letter "S", which also starts "SC", "SSE"
     * and "SDPP", while CMDSHT_XSYNCHRONIZE is "XS".
     */
    String CMD_SYNCHRONIZE = "Synchronize";

    // opens a specific URL
    String CMD_OPENURL = "OpenUrl";

    // unregisters from GCM
    String CMD_GCMUNREGISTER = "gcmUnregister";

    // updates the application files
    String CMD_UPDATEAPPLICATIONFILES = "UpdateApplicationFiles";

    // compares the stored configuration with the new configuration
    String CMD_COMPARECONFIGURATION = "compareConfiguration";

    // Start a process.
    String CMD_RUNPROCESS = "RunProcess";

    // specify a version number for applications
    String CMD_SETVERSIONINFO = "setVersionInfo";

    // activate or deactivate a process
    String CMD_ACTIVATEPROCESS = "activateProcess",
            CMD_DEACTIVATEPROCESS = "deactivateProcess";

    // set the new configuration (package)
    String CMD_SETCONFIGURATION = "setConfiguration",
            CMD_COPYFILE = "copyFile";

    // new configuration
    String CMD_NEWCONFIGURATION = "newConfiguration";

    // extended synchronization
    String CMD_XSYNCHRONIZE = "XSynchronize";

    // Add certificate to Keystore
    String CMD_ADD_CERTIFICATE = "addCertificate";

    // updates the device files
    String CMD_UPDATEDEVICEFILES = "UpdateDeviceFiles",
            // updates the device data files
            CMD_UPDATEDEVICEDATAFILES = "UpdateDeviceDataFiles";

    // apply/install a configuration profile.
    String CMD_APPLY_PROFILE = "applyConfigProfile";

    // backup configuration data and store it
    String CMD_BACKUP = "Backup";

    // configure the backup
    String CMD_CONFIGBACKUP = "ConfigureBackup";

    // removes a configuration profile
    String CMD_REMOVE_PROFILE = "removeConfigProfile";

    // updates a package
    String CMD_UPDATEPACKAGE = "updatePackage";

    // restores the backup.
    String CMD_RESTOREBACKUP = "RestoreBackup";

    // get the ActiveSync id
    String CMD_GET_ACTIVE_SYNC_ID = "getActiveSyncId";

    // creates an E-Mail Account.
    String CMD_CREATE_EMAIL = "createEmail";

    // removes the E-Mail Account.
    String CMD_REMOVE_EMAIL = "removeEmail";

    /**
     * creates an access point.
     */
    String CMD_CREATE_APN = "androidCreateAccessPoint";

    /**
     * lists the access points.
     */
    String CMD_LIST_APN = "ListAccessPoints";

    /**
     * removes an access point.
     */
    String CMD_REMOVE_APN = "RemoveAccessPoint";

    // creates an VPN Account.
    String CMD_CREATE_VPN = "createVPN";

    /**
     * Like CMD_CREATE_VPN, the two e-mail commands, CMD_ADD_CERTIFICATE, CMD_GET_ACTIVE_SYNC_ID
     * and the last three commands below, this command has no CMDSHT_* short code.
     */
    String CMD_REMOVE_VPN = "removeVPN";

    // Get the configuration
    String CMD_GETCONFIGURATION = "getConfiguration";

    // erase the configuration
    String CMD_ERASECONFIGURATION = "eraseConfiguration";

    // Activate the device admin
    String CMD_ANDROID_DEVICE_ADMIN_ACTIVATE = "androidDeviceAdminActivate";

    // Deactivate the device admin
    String CMD_ANDROID_DEVICE_ADMIN_DEACTIVATE = "androidDeviceAdminDeactivate";

    // reset the device
    String CMD_HARD_RESET = "HardReset";

    // lock the device
    String CMD_LOCK_DEVICE = "LockDevice";

    // set internal storage encryption
    String CMD_SET_STORAGE_ENCRYPTION = "androidSetStorageEncryption";

    // set the Android password
    String CMD_SET_ANDROID_PASSWORD = "androidSetPassword";

    // set Android password protection
    String CMD_SET_ANDROID_PASSWORD_PROTECTION = "androidSetPasswordProtection";

    // set password protection
    String CMD_SET_DEVICE_PASSWORD_PROTECTION = "SetDevicePasswordProtection";

    // reset AppProtection Password
    String CMD_RESET_APPPROTECTION_PASSWORD = "resetAppProtectionPassword";

    // wipe SD card
    String CMD_WIPE_SDCARD = "wipeSdCard";

    // trigger a security scan
    String CMD_TRIGGER_SCAN = "triggerSmSecScan";
}
