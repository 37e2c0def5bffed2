/*
 * Polls the device's Exchange ActiveSync accounts for the user and server named in a section, then
 * reports the section back through its wrapper. The caller builds it with a context and the
 * completion service, whose logger it uses, and calls start once per section. Start blocks the
 * calling thread while it polls.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.eas;

import android.app.enterprise.Account;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.ProfileSectionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;

/**
 * Waits until the device lists the account of an EAS section, then sends the section back to
 * the SMC client with the handler's result, or with 5 when the account never appears.
 */
public class AccountSetupWaiter {

    private static final int MAX_CHECKS = 20;
    private static final long CHECK_INTERVAL_MS = 500;

    private final Context context;
    private final EASProfileCompletionService service;

    public AccountSetupWaiter(Context context, EASProfileCompletionService service) {
        this.context = context;
        this.service = service;
    }

    /**
     * Matches on both user name and server address; a null account array from the policy counts as
     * not listed.
     */
    private boolean isAccountListed(String user, String server) {
        Account[] accounts = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context)
                .getExchangeAccountPolicy().getAllEASAccounts();
        if (accounts != null) {
            for (Account acc : accounts) {
                if (user.equals(acc.mUserName) && server.equals(acc.mServerAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on the calling thread, at most MAX_CHECKS times CHECK_INTERVAL_MS long.
     */
    public void start(ProfileSectionWrapper wrapper) {
        if (wrapper == null) {
            service.logger.error("No profile section to complete");
            return;
        }
        ProfileSection section = wrapper.getSection();
        String user = section.getParameterValue("easUser");
        String server = section.getParameterValue("serverAddress");

        boolean listed = false;
        // The loop stops on the first hit. Every miss sleeps, including the twentieth, so the
        // worst case is 20 checks and 20 sleeps of 500 ms, about 10 seconds.
        for (int i = 0; i < MAX_CHECKS && !listed; i++) {
            listed = isAccountListed(user, server);
            if (!listed) {
                try {
                    Thread.sleep(CHECK_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // An interrupt ends the waiting early with listed still false, so the section
                    // is reported as failed.
                    break;
                }
            }
        }

        // A listed account keeps the result that the handler set (0, or 4 for a parameter it could not apply).
        if (!listed) {
            service.logger.warn("EAS account was not set up");
            section.setResult(new Result(context.getPackageName(), ResultCodes.RESULT_FAILED, "EAS account was not set up"));
        }
        // Sent on every path that gets past the null check, so the client always hears back about
        // a non-null wrapper.
        wrapper.sendResultBack(context, section);
    }
}
