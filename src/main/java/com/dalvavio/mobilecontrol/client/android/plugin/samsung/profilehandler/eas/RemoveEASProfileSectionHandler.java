/*
 * Removes the Exchange ActiveSync accounts of the user and server named in an exchangeAccount
 * section and records the outcome on the section. The static deleteAccounts is shared with the
 * creating handler, which calls it to replace an old account before making a new one.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas;

import android.app.enterprise.Account;
import android.app.enterprise.ExchangeAccountPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.EASParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import lombok.SneakyThrows;

/**
 * Profile section handler that removes the Exchange ActiveSync account of a section.
 */
public class RemoveEASProfileSectionHandler extends ProfileSectionHandler implements EASParameterKeys, ResultCodes {

    private final TagLogger logger = TagLogger.forClass(RemoveEASProfileSectionHandler.class);

    private final ExchangeAccountPolicy exchangeAccountPolicy;

    public RemoveEASProfileSectionHandler(Context context) {
        super(context);
        exchangeAccountPolicy = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context).getExchangeAccountPolicy();
    }

    /**
     * Deletes every account of the user on the server.
     */
    static void deleteAccounts(ExchangeAccountPolicy policy, String user, String server) {
        // Deletes every match, not just the first, so duplicate accounts of one user on one server
        // all go; a null array from the policy deletes nothing.
        Account[] accounts = policy.getAllEASAccounts();
        if (accounts != null) {
            for (Account acc : accounts) {
                if (user.equals(acc.mUserName) && server.equals(acc.mServerAddress)) {
                    policy.deleteAccount(acc.mId);
                }
            }
        }
    }

    @Override
    public UserInteractionParameters getUserInteractionParameters() {
        return null;
    }

    @Override
    @SneakyThrows
    public void handleProfileSection(ProfileSection sect) {
        logger.debug("Removing EAS account");
        // Same check as in the creating handler: null or a type other than exchangeAccount throws
        // before any result is set.
        if (sect == null || !"exchangeAccount".equals(sect.getType())) {
            throw new ProfileSectionHandleException("invalid section");
        }

        // A section whose account cannot be found still reports success; a missing key, or a
        // deletion that throws, reports code 5.
        Result res = new Result(context.getPackageName(), RESULT_OK, "Success");
        try {
            // easUser is read before serverAddress, and deleteAccounts runs only once both reads
            // have returned. Anything thrown by the reads or the deletions replaces the success
            // result with RESULT_FAILED and the exception message.
            deleteAccounts(exchangeAccountPolicy, getMandantoryParameter(sect, "easUser", RESULT_OK).getValue(),
                    getMandantoryParameter(sect, "serverAddress", RESULT_OK).getValue());
        } catch (Exception e) {
            res = new Result(context.getPackageName(), RESULT_FAILED, "Could not remove exchange account: " + e.getMessage());
        }

        sect.setResult(res);
    }

    @Override
    public boolean isUserInteractionRequired() {
        // Always false, which is consistent with getUserInteractionParameters returning null.
        return false;
    }
}
