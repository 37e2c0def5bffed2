/*
 * Lifts device restrictions when a restrictions profile section is removed, but only for
 * restrictions that no other section still holds. handleProfileSection checks the section type,
 * stores its UUID in a field and marks every parameter ignored. It then goes through each known
 * key and asks updateSavedDisallowList whether this section was the last entry on that key's saved
 * list. Only then does it pass true to the matching RestrictionPolicy, RoamingPolicy,
 * ApplicationPolicy or RestrictionMDM3Wrapper method, recording failed or ignored results on the
 * parameter. The stored UUID ties every list update to the current call, so it must be set before
 * any key is processed.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.restriction;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.RestrictionPolicy;
import android.app.enterprise.RoamingPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.RestrictionParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import lombok.SneakyThrows;

/**
 * Handles the removal of a restrictions profile section.
 * <p/>
 * For each restriction a list of profile section UUIDs is kept in a file. When a section is removed, its UUID is
 * deleted from that list, and only if the list is then empty the restriction is lifted again.
 */

public class RemoveRestrictionProfileSectionHandler extends ProfileSectionHandler implements RestrictionParameterKeys,
        ResultCodes {
    private final TagLogger logger = TagLogger.forClass(RemoveRestrictionProfileSectionHandler.class);

    /**
     * Reason text put on a parameter's failed result whenever a RestrictionPolicy or wrapper
     * setter returns false.
     */
    private static final String REASON_SETTER_FAILED = "Setter failed";
    private final RestrictionPolicy policy;
    private final RoamingPolicy roamingPolicy;
    private final ApplicationPolicy appPolicy;
    /**
     * Set once in the constructor; when false, every key that needs RestrictionMDM3Wrapper gets an
     * ignored result instead of a call.
     */
    private boolean mdm30Supported = false;
    /**
     * UUID of the section being handled. It is written at the start of handleProfileSection and
     * read by updateSavedDisallowList for each key, so between calls it holds the last handled
     * section's UUID.
     */
    String sectionUuid;
    /**
     * Kept for the app's files directory, where the per-key lists live, and for the package name
     * stamped into each Result.
     */
    private final Context context;

    public RemoveRestrictionProfileSectionHandler(Context context) {
        super(context);
        this.context = context;

        EnterpriseDeviceManagerWrapper enterpriseDeviceManager = EnterpriseDeviceManagerFactory
                .getEnterpriseDeviceManager(context);

        // Compares the SDK version's string form to "ENTERPRISE_SDK_VERSION_3" with
        // String.compareTo, which works character by character: an equal name gives 0 and sets the
        // flag, as does any name that sorts after it.
        if (enterpriseDeviceManager.getEnterpriseSdkVer().toString().compareTo("ENTERPRISE_SDK_VERSION_3") >= 0) {
            mdm30Supported = true;
        }

        // All three policy objects come from the same wrapper once and are reused for every
        // section this instance handles.
        policy = enterpriseDeviceManager.getRestrictionPolicy();
        roamingPolicy = enterpriseDeviceManager.getRoamingPolicy();
        appPolicy = enterpriseDeviceManager.getApplicationPolicy();
    }

    /**
     * Decides whether a restriction can be lifted: a missing parameter yields false and touches no
     * file, otherwise the answer comes from removing this section's UUID from the key's saved
     * list. The parameter's own value is not read.
     */
    private boolean getBooleanFromParameter(Parameter parameter) {
        if (null == parameter) {
            return false;
        } else {
            return updateSavedDisallowList(parameter);
        }
    }

    /**
     * Loads the serialized list of section UUIDs that still hold the restriction for this
     * parameter's key, drops the current sectionUuid, writes the list back and returns true when
     * nothing remains. Example: a list of two UUIDs, one of them this section's, shrinks to one
     * entry and returns false; a list holding only this UUID becomes empty and returns true.
     */
    private boolean updateSavedDisallowList(Parameter parameter) {

        ArrayList<String> nameList = new ArrayList<String>();
        ObjectInputStream ois = null;
        final File filesDir = context.getFilesDir();
        // One file per key, named "restriction" plus the key, so different keys never share a
        // list.
        File file = new File(filesDir, "restriction" + parameter.getKey());
        try {
            // Any failure here, including a missing file or a stream holding another type, is
            // swallowed and leaves nameList as the empty list created above, which makes the
            // method return true.
            ois = new ObjectInputStream(new FileInputStream(file));
            nameList = (ArrayList<String>) ois.readObject();
            ois.close();
        } catch (Exception exp) {
        }

        // ArrayList.remove(Object) removes only the first occurrence, so a UUID stored twice
        // leaves one copy behind and the restriction stays.
        if (nameList.contains(sectionUuid)) {
            logger.debug("removing entry for " + sectionUuid);
            nameList.remove(sectionUuid);
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The list is rewritten even when unchanged, and FileOutputStream truncates the file
            // first; if writing fails, only the file stream is closed and the in-memory list still
            // decides the return value.
            fos = new FileOutputStream(file);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(nameList);
            oos.close();
        } catch (Exception exp) {
            try {
                if (fos != null) fos.close();
            } catch (Exception ignore) {
            }

        }
        // Empty means no other section still holds this restriction, so the caller may lift it.
        if (nameList.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * No user interaction data is offered, matching isUserInteractionRequired returning false.
     */
    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        return null;
    }

    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection profileSection) {

        // A null section or one whose type is not "restrictions" is rejected before any list file
        // is read or written.
        if (profileSection == null || !"restrictions".equals(profileSection.getType())) {
            throw new ProfileSectionHandleException("invalid section");
        }

        // Must be assigned before the first getBooleanFromParameter call, since every list update
        // removes this UUID.
        sectionUuid = profileSection.getUuid();

        Parameter curParameter = null;

        // until now the parameters are not used so set the default result
        for (Parameter parameter : profileSection.getParameters().values()) {
            // Every parameter starts as ignored; below, results are set explicitly only for failed
            // setters and for keys the SDK cannot handle.
            parameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED, "Parameter not used"));
        }

        logger.debug("Starting to read parameters");

        // Pattern for each RestrictionPolicy key: passing true to the setter lifts the
        // restriction, and a false return marks the parameter failed with REASON_SETTER_FAILED.
        // The setter runs only when this section was the last holder on the key's list.
        curParameter = getOptionalParameter(profileSection, "allowFactoryReset", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.allowFactoryReset(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowSettingsChanges", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.allowSettingsChanges(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowNonMarketApps", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setAllowNonMarketApps(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowBackup", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setBackup(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowBluetooth", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.allowBluetooth(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowBluetoothTethering", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setBluetoothTethering(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowCamera", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setCameraState(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowCellularData", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setCellularData(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowClipboard", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setClipboardEnabled(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowNfc", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setEnableNFC(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowHomeKey", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setHomeKeyState(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowMicrophone", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setMicrophoneState(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowMockLocation", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setMockLocation(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowScreenCapture", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setScreenCapture(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowSdCard", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setSdCardState(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowTethering", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setTethering(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowUsbDebugging", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setUsbDebuggingEnabled(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowUsbMassStorage", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setUsbMassStorage(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowUsbMediaPlayer", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setUsbMediaPlayerAvailability(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowUsbTethering", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setUsbTethering(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowWifi", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.allowWiFi(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowWifiTethering", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            if (!policy.setWifiTethering(true)) {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
            }
        }


        // Roaming data and sync are re-enabled without checking a return value, so these
        // parameters never get a failed result here.
        curParameter = getOptionalParameter(profileSection, "allowRoamingData", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            roamingPolicy.setRoamingData(true);
        }

        curParameter = getOptionalParameter(profileSection, "allowRoamingSync", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            roamingPolicy.setRoamingSync(true);
        }

        curParameter = getOptionalParameter(profileSection, "allowRoamingVoiceCalls", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            // Voice-call roaming goes through RestrictionMDM3Wrapper only when the constructor's
            // SDK check passed; otherwise the parameter is marked ignored, but its UUID has
            // already been removed from the saved list.
            if (mdm30Supported) {
                RestrictionMDM3Wrapper.setRoamingVoiceCalls(roamingPolicy, true);
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }


        // Browser and market are re-enabled through ApplicationPolicy, and no result is recorded
        // for either key.
        curParameter = getOptionalParameter(profileSection, "allowAndroidBrowser", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            appPolicy.enableAndroidBrowser();
        }

        curParameter = getOptionalParameter(profileSection, "allowAndroidMarket", RESULT_OK);
        if (getBooleanFromParameter(curParameter)) {
            appPolicy.enableAndroidMarket();
        }


        curParameter = getOptionalParameter(profileSection, "allowCrashReport", RESULT_OK);
        // restPolicyValue is both the gate and the argument, so the wrapper calls below always
        // receive true.
        boolean restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowGoogleCrashReport(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowOTAUpgrade", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowOTAUpgrade(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowPowerOff", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowPowerOff(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowSDCardWrite", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowSDCardWrite(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowStatusBarExpansion", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowStatusBarExpansion(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowVpn", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowVpn(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        curParameter = getOptionalParameter(profileSection, "allowWallpaperChange", RESULT_OK);
        restPolicyValue = getBooleanFromParameter(curParameter);
        if (restPolicyValue) {
            if (mdm30Supported) {
                if (!RestrictionMDM3Wrapper.allowWallpaperChange(policy, restPolicyValue)) {
                    curParameter.setResult(new Result(context.getPackageName(), RESULT_FAILED, REASON_SETTER_FAILED));
                }
            } else {
                curParameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED,
                        "Parameter not used"));
            }
        }

        // Whatever the per-parameter outcomes, the section is closed with RESULT_INCOMPLETE and an
        // empty message.
        profileSection.setResult(new Result(context.getPackageName(), RESULT_INCOMPLETE, ""));
    }

    /**
     * Removal runs without asking the user.
     */
    @Override
    public boolean isUserInteractionRequired() {
        return false;
    }

}
