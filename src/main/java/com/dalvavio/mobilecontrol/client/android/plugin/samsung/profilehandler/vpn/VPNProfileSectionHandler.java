/*
 * Creates or replaces a VPN profile on the device from a "vpn" profile section and records a
 * Result on it. handleProfileSection first marks every parameter as ignored, then branches on
 * "vpnType". "Cisco" goes to createCiscoProfile, which builds an AnyConnect connection through the
 * enterprise VPN policy. Any other type deletes an existing profile of the same name, lets one of
 * four helpers fill a VpnAdminProfile, and passes it to createProfile. An exception becomes a
 * failure Result; otherwise any parameter left with a non-OK result turns success into
 * RESULT_INCOMPLETE.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.vpn;

import android.app.enterprise.EnterpriseVpnConnection;
import android.app.enterprise.EnterpriseVpnPolicy;
import android.app.enterprise.SecurityPolicy;
import android.app.enterprise.VpnAdminProfile;
import android.app.enterprise.VpnPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.VPNParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;
import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;

import lombok.SneakyThrows;

/**
 * Profile section handler for VPN profiles
 *
 */
public class VPNProfileSectionHandler extends ProfileSectionHandler implements VPNParameterKeys, ResultCodes {

    private final TagLogger logger = TagLogger.forClass(VPNProfileSectionHandler.class);

    private final VpnPolicy vpnPolicy;
    private final EnterpriseDeviceManagerWrapper manager;
    private final SecurityPolicy securityPolicy;

    /**
     * Resolves the device manager and caches its VPN and security policies; the enterprise VPN
     * policy used for Cisco is fetched on each createCiscoProfile call instead.
     */
    public VPNProfileSectionHandler(Context context) {
        super(context);
        manager = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context);
        vpnPolicy = manager.getVpnPolicy();
        securityPolicy = manager.getSecurityPolicy();

    }

    /**
     * Returns the Result for the Cisco path: OK when setEnterpriseVpnConnection accepts the
     * connection, FAILED when it returns false. Exceptions from parameter lookup or the policy
     * propagate to handleProfileSection's catch.
     */
    private Result createCiscoProfile(ProfileSection sect) {
        EnterpriseVpnPolicy evpn = manager.getEnterpriseVpnPolicy();

        String prfName = getMandantoryParameter(sect, "profileName", RESULT_OK).getValue();

        // An existing anyconnect connection with the same name is removed first, so the new one
        // replaces it.
        if (evpn.getEnterpriseVpnConnection("anyconnect", prfName) != null) {
            evpn.removeEnterpriseVpnConnection("anyconnect", prfName);
        }

        EnterpriseVpnConnection evpnc = new EnterpriseVpnConnection();

        // The cert mode is chosen from "ciscoCertType". "off" gives Disabled, and "manual" with a
        // userCertificate gives Manual. Anything else, including "manual" without userCertificate,
        // stays Automatic.
        String certAuth = "Automatic";
        Parameter comboCertTypesParameter = getMandantoryParameter(sect, "ciscoCertType", RESULT_OK);
        if (comboCertTypesParameter.getValue().equals("off")) {
            certAuth = "Disabled";
        } else if (comboCertTypesParameter.getValue().equals("manual")) {
            Parameter userCertParam = getOptionalParameter(sect, "userCertificate", RESULT_OK);
            if (userCertParam != null) {
                String userCertVal = userCertParam.getValue();

                // The userCertificate value is a key into the private "certificate" shared
                // preferences. The string stored under it is Base64-decoded into the certificate
                // bytes, and the key plus ".password" holds the password; the same key becomes the
                // connection's certCommonName.
                byte[] certBytes = Base64Codec.decode(context.getSharedPreferences("certificate", Context.MODE_PRIVATE).getString(userCertVal, ""));
                evpn.installClientCertificate("anyconnect", certBytes, context.getSharedPreferences("certificate", Context.MODE_PRIVATE).getString(userCertVal + ".password", ""));
                evpnc.certCommonName = userCertVal;

                certAuth = "Manual";
                try {
                    // The SHA-1 digest of the decoded bytes becomes certHash; if hashing fails,
                    // only a warning is logged and the connection is still saved without a hash.
                    MessageDigest md = MessageDigest.getInstance("SHA-1");
                    md.reset();
                    md.update(certBytes);
                    evpnc.certHash = md.digest();
                } catch (Exception ex) {
                    logger.warn("Unable to generate hash for certificate");
                }
            }

        }

        evpnc.name = getMandantoryParameter(sect, "profileName", RESULT_OK).getValue();
        evpnc.host = getMandantoryParameter(sect, "serverName", RESULT_OK).getValue();
        evpnc.type = "anyconnect";
        evpnc.setCertAuthMode(certAuth);

        boolean ret = evpn.setEnterpriseVpnConnection(evpnc, null);
        if (ret) {
            return new Result(context.getPackageName(), RESULT_OK, "Success");
        } else {
            return new Result(context.getPackageName(), RESULT_FAILED, "VPN creation failed");
        }
    }

    /**
     * Fills an L2TP_IPSEC profile; the CA and user certificate values are copied into the profile
     * as plain strings, unlike the Cisco path, which decodes stored bytes.
     */
    private void createL2TPIPSecCrtProfile(ProfileSection sect, VpnAdminProfile prf) {
        logger.verbose("filling L2TP-PSK data to profile");
        prf.vpnType = "L2TP_IPSEC";
        prf.serverName = getMandantoryParameter(sect, "serverName", RESULT_OK).getValue();
        prf.userName = getMandantoryParameter(sect, "userName", RESULT_OK).getValue();

        Parameter param = getMandantoryParameter(sect, "userPassword", RESULT_OK);
        if (param != null) {
            prf.userPassword = param.getValue();
        }

        Parameter cacertParam = getMandantoryParameter(sect, "caCertificate", RESULT_OK);
        if (cacertParam != null) {
            prf.IPSecCaCertificate = cacertParam.getValue();
        }

        Parameter usercertParam = getMandantoryParameter(sect, "userCertificate", RESULT_OK);
        if (usercertParam != null) {
            prf.IPSecUserCertificate = usercertParam.getValue();
        }
    }

    private void createL2TPIPSecPskProfile(ProfileSection sect, VpnAdminProfile prf) {
        logger.verbose("filling L2TP-PSK data to profile");
        prf.vpnType = "L2TP_IPSEC_PSK";
        prf.serverName = getMandantoryParameter(sect, "serverName", RESULT_OK).getValue();
        prf.userName = getMandantoryParameter(sect, "userName", RESULT_OK).getValue();

        Parameter param = getOptionalParameter(sect, "userPassword", RESULT_OK);
        if (param != null) {
            prf.userPassword = param.getValue();
        }

        // Besides server and user name, the pre-shared key is the only mandatory field in this
        // variant.
        prf.IPSecPreSharedKey = getMandantoryParameter(sect, "ipsecPreSharedKey", RESULT_OK).getValue();
    }

    private void createL2TPProfile(ProfileSection sect, VpnAdminProfile prf) throws Exception {
        logger.verbose("filling L2TP data to profile");
        prf.vpnType = "L2TP";
        prf.serverName = getMandantoryParameter(sect, "serverName", RESULT_OK).getValue();
        prf.userName = getMandantoryParameter(sect, "userName", RESULT_OK).getValue();

        Parameter param = getOptionalParameter(sect, "userPassword", RESULT_OK);
        if (param != null) {
            prf.userPassword = param.getValue();
        }

        // The secret is read only when "l2tpSecretEnable" parses to true; an absent or empty flag
        // yields null and leaves L2TPSecret unset.
        Boolean b = getBooleanFromParameter(getOptionalParameter(sect, "l2tpSecretEnable", RESULT_OK));
        if (b != null && b) {
            prf.L2TPSecret = getMandantoryParameter(sect, "l2tpSecret", RESULT_OK).getValue();
        }
    }

    private void createPPTPProfile(ProfileSection sect, VpnAdminProfile prf) {
        logger.verbose("filling PPTP data to profile");
        prf.vpnType = "PPTP";
        prf.serverName = getMandantoryParameter(sect, "serverName", RESULT_OK).getValue();
        prf.userName = getMandantoryParameter(sect, "userName", RESULT_OK).getValue();

        Parameter param = getOptionalParameter(sect, "userPassword", RESULT_OK);

        if (param != null) {
            prf.userPassword = param.getValue();
        }

        // PPTPEncryptionEnable is assigned only when the flag is present and non-empty; otherwise
        // the profile keeps its default.
        Boolean enc = getBooleanFromParameter(getOptionalParameter(sect, "pptpEncryptionEnable", RESULT_OK));
        if (enc != null) {
            prf.PPTPEncryptionEnable = enc.booleanValue();

        }
    }

    /**
     * Turns a parameter into a Boolean. A null parameter gives null, and a null or empty value
     * gives null and marks the parameter RESULT_INVALID_ARGUMENTS. Any other text goes through
     * Boolean.parseBoolean, so "TRUE" gives true but "yes" or "1" give false.
     */
    private Boolean getBooleanFromParameter(Parameter p) {
        Boolean b = null;
        if (p != null) {
            String value = p.getValue();
            if (value != null && value.length() != 0) {
                b = Boolean.parseBoolean(value);
            } else {
                p.setResult(new Result(context.getPackageName(), RESULT_INVALID_ARGUMENTS, String.format("Invalid value '%s' for key %s", value, p.getKey())));
            }
        }
        return b;
    }

    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        return null;
    }


    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection sect) {

        // A null or non-"vpn" section throws before any Result is written.
        if (sect == null || !"vpn".equals(sect.getType())) {
            throw new ProfileSectionHandleException("invalid section");
        }

        // Every parameter starts as ignored; if nothing later gives it an OK result, the final
        // scan reports the section as incomplete.
        for (Parameter parameter : sect.getParameters().values()) {
            parameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED, "Parameter not used"));
        }

        Result res = null;

        try {
            Parameter parameter = getMandantoryParameter(sect, "profileName", RESULT_OK);
            String vpnType = getMandantoryParameter(sect, "vpnType", RESULT_OK).getValue();

            if ("Cisco".equals(vpnType)) {
                res = createCiscoProfile(sect);
            } else {

                // A profile already in the VPN list under this name is deleted first, so
                // createProfile acts as a replace.
                if (vpnPolicy.getVpnList() != null) {
                    HashSet<String> set = new HashSet<String>(Arrays.asList(vpnPolicy.getVpnList()));
                    if (set.contains(parameter.getValue())) {
                        vpnPolicy.deleteProfile(parameter.getValue());
                    }
                }

                VpnAdminProfile prf = new VpnAdminProfile(); // Creting new profile
                prf.profileName = parameter.getValue();

                // A vpnType outside these four still reaches createProfile with only profileName
                // set.
                if ("pptp".equals(vpnType)) {
                    createPPTPProfile(sect, prf);
                } else if ("l2tp".equals(vpnType)) {
                    createL2TPProfile(sect, prf);
                } else if ("l2tpIpsecCrt".equals(vpnType)) {
                    createL2TPIPSecCrtProfile(sect, prf);
                } else if ("l2tpIpsecPsk".equals(vpnType)) {
                    createL2TPIPSecPskProfile(sect, prf);
                }

                // When getCredentialStorageStatus returns 2, the handler tries to unlock the
                // keystore before creating the profile; execution continues to createProfile
                // whether or not unlocking succeeds.
                if (securityPolicy.getCredentialStorageStatus() == 2) {
                    if (!securityPolicy.unlockCredentialStorage("")) {
                        logger.warn("could not unlock keystore");
                        sect.setResult(new Result(context.getPackageName(), RESULT_FAILED, "could not unlock keystore"));
                    }
                }

                boolean ok = vpnPolicy.createProfile(prf);
                logger.verbose("createProfile returns " + ok);

                // A successful createProfile leaves res null, which sends control to the parameter
                // scan below.
                if (!ok) {
                    logger.warn("Could not create vpn profile");
                    res = new Result(context.getPackageName(), RESULT_FAILED, "Could not create vpn profile");
                }

            }
        } catch (Exception e) {
            // Exceptions without a message, such as a bare NullPointerException, are reported by
            // class name instead.
            String msg = e.getMessage();
            if (msg == null) {
                msg = e.getClass().getName();
            }
            res = new Result(context.getPackageName(), RESULT_FAILED, "Could not apply vpn profile: " + msg);
            logger.warnWithException("Failed to apply vpn profile", e);
        }


        // res is still null only on the non-Cisco path after createProfile returned true; a Cisco
        // result or any failure skips the scan.
        if (res == null) {

            //check for invalid/missing parameters, if the profile was applied without problems
            for (Parameter parameter : sect.getParameters().values()) {
                // Every parameter was given a result in the first loop, which this scan relies on.
                // The first non-OK code, such as a leftover RESULT_IGNORED or a
                // RESULT_INVALID_ARGUMENTS, makes the section RESULT_INCOMPLETE.
                if (parameter.getResult().getCode().intValue() != RESULT_OK) {
                    res = new Result(context.getPackageName(), RESULT_INCOMPLETE, "Could not apply all profile parameters");
                    break;
                }
            }

            if (res == null) {
                res = new Result(context.getPackageName(), RESULT_OK, "Success");
            }
        }

        sect.setResult(res);


    }


    @Override
    public boolean isUserInteractionRequired() {
        return false;
    }
}
