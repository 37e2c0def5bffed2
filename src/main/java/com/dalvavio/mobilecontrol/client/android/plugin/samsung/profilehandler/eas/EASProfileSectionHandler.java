/*
 * Turns an exchangeAccount profile section into an Exchange ActiveSync account through the
 * device's ExchangeAccountPolicy, and sets result codes on the section and its parameters.
 * handleProfileSection marks every parameter as ignored, reads values into an Account with
 * EASAccountDefaults as fallbacks, replaces any account of the same user and server, and creates
 * the new one. A parameter left with a code other than RESULT_OK downgrades the section to
 * RESULT_INCOMPLETE. The accountCreated flag links the call to the later user interaction query.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas;

import android.app.enterprise.Account;
import android.app.enterprise.ExchangeAccountPolicy;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.EASParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.R;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import lombok.SneakyThrows;

/**
 * Profile section handler that creates an Exchange ActiveSync account. The user finishes the
 * account in the mail app, so a created account asks for user interaction.
 */
public class EASProfileSectionHandler extends ProfileSectionHandler implements EASParameterKeys, EASAccountDefaults, ResultCodes {

    private final TagLogger logger = TagLogger.forClass(EASProfileSectionHandler.class);

    private final ExchangeAccountPolicy exchangeAccountPolicy;

    /**
     * Set only when createAccount succeeds and read by isUserInteractionRequired, so that query
     * belongs after handleProfileSection on the same instance.
     */
    private boolean accountCreated = false;

    public EASProfileSectionHandler(Context context) {
        super(context);
        exchangeAccountPolicy = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context).getExchangeAccountPolicy();
    }

    /**
     * Returns the value of an optional parameter, or the default when it is absent.
     */
    private String getString(ProfileSection sect, String key, String defaultValue) {
        Parameter p = getOptionalParameter(sect, key, RESULT_OK);
        return p != null ? p.getValue() : defaultValue;
    }

    private boolean getBoolean(ProfileSection sect, String key, boolean defaultValue) {
        Parameter p = getOptionalParameter(sect, key, RESULT_OK);
        // Boolean.parseBoolean ignores case and treats anything but true as false: "TRUE" gives
        // true, "yes" gives false, and no such value is marked invalid.
        return p != null ? Boolean.parseBoolean(p.getValue()) : defaultValue;
    }

    /**
     * A value that is not a decimal int sets code 6 on the parameter and gives the default.
     */
    private int getInt(ProfileSection sect, String key, int defaultValue) {
        Parameter p = getOptionalParameter(sect, key, RESULT_OK);
        if (p != null) {
            try {
                // Example: "30" gives 30. "30m" throws, so the parameter gets
                // RESULT_INVALID_ARGUMENTS and the default is used, which later makes the section
                // RESULT_INCOMPLETE.
                return Integer.parseInt(p.getValue());
            } catch (NumberFormatException e) {
                p.setResult(new Result(context.getPackageName(), RESULT_INVALID_ARGUMENTS,
                        String.format("Invalid value '%s' for key %s", p.getValue(), p.getKey())));
            }
        }
        return defaultValue;
    }

    /**
     * The client certificate is named in the section; its bytes and password were kept in the
     * "certificate" preferences when its certificate section was applied.
     */
    private void setClientCertificate(ProfileSection sect, Account account) {
        // The defaults go in first, so the account keeps certificate fields when the parameter is
        // absent or names no stored certificate.
        account.mCertificateData = DEFAULT_CERTIFICATE_DATA;
        account.mCertificatePassword = DEFAULT_CERTIFICATE_PASSWORD;
        Parameter p = getOptionalParameter(sect, "clientCertificate", RESULT_OK);
        if (p != null) {
            SharedPreferences prefs = context.getSharedPreferences("certificate", Context.MODE_PRIVATE);
            // For the value "corp", the data comes from key "corp" and the password from
            // "corp.password"; the password is empty when that entry is missing.
            String certificate = prefs.getString(p.getValue(), null);
            if (certificate == null) {
                // Only the parameter is marked; the account is still created with the defaults,
                // and the section ends as RESULT_INCOMPLETE.
                p.setResult(new Result(context.getPackageName(), RESULT_NOT_FOUND, "Certificate not found"));
            } else {
                account.mCertificateData = Base64Codec.decode(certificate);
                account.mCertificatePassword = prefs.getString(p.getValue() + ".password", "");
            }
        }
    }

    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection sect) {
        logger.debug("Handling EAS profile section");
        // A null section or another type throws before any result is set; @SneakyThrows lets the
        // exception leave without a throws clause.
        if (sect == null || !"exchangeAccount".equals(sect.getType())) {
            throw new ProfileSectionHandleException("invalid section");
        }

        // Gives each parameter a result for the final check; a key this handler never reads keeps
        // the ignored mark.
        for (Parameter parameter : sect.getParameters().values()) {
            parameter.setResult(new Result(context.getPackageName(), RESULT_IGNORED, "Parameter not used"));
        }

        // Non-null only once a failure is decided, which skips the per-parameter check.
        Result res = null;

        try {
            Account account = new Account();
            // Whatever these reads throw is caught below as RESULT_FAILED, before any account is
            // deleted or created.
            account.mEmailAddress = getMandantoryParameter(sect, "emailAddress", RESULT_OK).getValue();
            account.mUserName = getMandantoryParameter(sect, "easUser", RESULT_OK).getValue();
            account.mServerAddress = getMandantoryParameter(sect, "serverAddress", RESULT_OK).getValue();
            // Example: with no displayName parameter, the display name becomes the emailAddress
            // value.
            account.mDisplayName = getString(sect, "displayName", account.mEmailAddress);
            account.mSenderName = getString(sect, "senderName", null);
            account.mDomain = getString(sect, "easDomain", null);
            account.mServerPassword = getString(sect, "serverPassword", null);
            account.mSignature = getString(sect, "signature", DEFAULT_SIGNATURE);
            account.mProtocolVersion = getString(sect, "protocolVersion", DEFAULT_PROTOCOL_VERSION);
            account.mServerPathPrefix = getString(sect, "serverPathPrefix", DEFAULT_SERVER_PATH_PREFIX);
            account.mUseSSL = getBoolean(sect, "useSsl", DEFAULT_USE_SSL);
            account.mUseTLS = getBoolean(sect, "useTls", DEFAULT_USE_TLS);
            account.mAcceptAllCertificates = getBoolean(sect, "acceptAllCertificates", DEFAULT_ACCEPT_ALL_CERTIFICATES);
            account.mIsDefault = getBoolean(sect, "isDefault", DEFAULT_IS_DEFAULT);
            account.mEmailNotificationVibrateAlways = getBoolean(sect, "emailNotificationVibrateAlways", DEFAULT_EMAIL_NOTIFICATION_VIBRATE_ALWAYS);
            account.mEmailNotificationVibrateWhenSilent = getBoolean(sect, "emailNotificationVibrateWhenSilent", DEFAULT_EMAIL_NOTIFICATION_VIBRATE_WHEN_SILENT);
            account.mSyncInterval = getInt(sect, "syncInterval", DEFAULT_SYNC_INTERVAL);
            account.mSyncLookback = getInt(sect, "syncLookback", DEFAULT_SYNC_LOOKBACK);
            setClientCertificate(sect, account);

            // An earlier account of the same user on the same server is replaced by the new one.
            RemoveEASProfileSectionHandler.deleteAccounts(exchangeAccountPolicy, account.mUserName, account.mServerAddress);

            // A negative return means failure and leaves accountCreated unset.
            if (exchangeAccountPolicy.createAccount(account) < 0) {
                logger.warn("Could not create EAS account");
                res = new Result(context.getPackageName(), RESULT_FAILED, "Could not create EAS account");
            } else {
                accountCreated = true;
            }
        } catch (Exception e) {
            // Any exception from reading, deleting or creating ends here, and the per-parameter
            // codes are then not consulted.
            logger.warn("Could not apply EAS profile: " + e.getMessage());
            res = new Result(context.getPackageName(), RESULT_FAILED, "Could not apply EAS profile: " + e.getMessage());
        }

        if (res == null) {
            for (Parameter parameter : sect.getParameters().values()) {
                // Example: one unused key still at RESULT_IGNORED, or a bad syncInterval, gives
                // RESULT_INCOMPLETE although the account exists.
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
        return accountCreated;
    }

    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        // Points the interaction at EASProfileCompletionService, with the start_mail text from the
        // plugin's resources.
        return new UserInteractionParameters(EASProfileCompletionService.class, null,
                context.getString(R.string.start_mail));
    }
}
