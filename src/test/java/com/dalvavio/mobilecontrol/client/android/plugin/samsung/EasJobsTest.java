/*
 * Tests the exchangeAccount profile section. Applying it creates an account through the device's
 * exchange account policy and posts a notification. The section is held back and sent with its
 * results only after the user taps that notification, which starts another service. A section that
 * fails validation early comes back at once, with no account and no notification. A REMOVE_SECTION
 * admin action deletes only the account that was made from the section.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.enterprise.Account;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.SmcPluginMessage.PluginMessageTypes;

import java.util.List;

import org.junit.Test;

public class EasJobsTest extends PluginTestBase {

    /**
     * Builds a complete section from the five base parameters; more appends further key and value
     * pairs with the same pairing rule.
     */
    private ProfileSection account(String... more) {
        ProfileSection s = section("exchangeAccount", "emailAddress", "anna@example.org", "easUser", "anna",
                "serverAddress", "mail.example.org", "syncInterval", "15", "useSsl", "false");
        for (int i = 0; i < more.length; i += 2) {
            s.addParameter(more[i], more[i + 1]);
        }
        return s;
    }

    private List<Notification> notifications() {
        // Reads the notifications through Robolectric's shadow, so the list holds only what was
        // posted in the current test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void tapNotification() throws Exception {
        // Fires the first notification's content intent. That starts a service, and running it is
        // the point at which the held-back section is broadcast.
        notifications().get(0).contentIntent.send();
        runNextService();
    }

    @Test
    public void exchangeAccountIsCreatedAndReportedAfterTheUserTapsTheNotification() throws Exception {
        byte[] token = initialize();
        // null means no result broadcast exists yet, because the section waits for the tap.
        assertNull(apply(account(), token));

        List<Account> accounts = device.getExchangeAccountPolicy().accounts;
        assertEquals(1, accounts.size());
        assertEquals("mail.example.org", accounts.get(0).mServerAddress);
        assertEquals(15, accounts.get(0).mSyncInterval);
        assertEquals(false, accounts.get(0).mUseSSL);
        // The section does not set a protocol version, so "12.0" is a value the plug-in supplies.
        assertEquals("12.0", accounts.get(0).mProtocolVersion);

        Notification n = notifications().get(0);
        assertEquals(app.getString(R.string.notification_title), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.start_mail), n.extras.getString(Notification.EXTRA_TEXT));

        tapNotification();
        ProfileSection sent = lastSection();
        // After the tap, the section and its syncInterval parameter both carry code 0.
        assertEquals(0, sent.getResult().getCode().intValue());
        assertEquals(0, sent.getParameter("syncInterval").getResult().getCode().intValue());

        // applying the section again replaces the account of the same user and server
        apply(account(), token);
        // Applying again still leaves one account, not two.
        assertEquals(1, device.getExchangeAccountPolicy().accounts.size());
    }

    @Test
    public void sectionWithoutServerIsSentBackAtOnce() throws Exception {
        ProfileSection s = account();
        // serverAddress is taken out of the parameter map before the section is applied.
        s.getParameters().remove("serverAddress");
        ProfileSection sent = apply(s, initialize());
        // The section returns at once with code 5, and serverAddress is marked 2; nothing else
        // happens.
        assertEquals(5, sent.getResult().getCode().intValue());
        assertEquals(2, sent.getParameter("serverAddress").getResult().getCode().intValue());
        assertTrue(notifications().isEmpty());
        assertTrue(device.getExchangeAccountPolicy().accounts.isEmpty());
    }

    @Test
    public void unusedKeyMakesSectionIncompleteAndBadNumberIsInvalid() throws Exception {
        // disablePrinting is a key this section does not use, and syncLookback "week" is not a
        // number.
        ProfileSection s = apply(account("disablePrinting", "true", "syncLookback", "week"), initialize());
        assertNull(s);
        // the section is held back until the user finishes the account; its results travel with it
        tapNotification();
        ProfileSection sent = lastSection();
        // Codes 4, 3 and 6 come back for the section and the two parameters, yet the account is
        // still created, with syncLookback 2 in place of "week".
        assertEquals(4, sent.getResult().getCode().intValue());
        assertEquals(3, sent.getParameter("disablePrinting").getResult().getCode().intValue());
        assertEquals(6, sent.getParameter("syncLookback").getResult().getCode().intValue());
        assertEquals(2, device.getExchangeAccountPolicy().accounts.get(0).mSyncLookback);
    }

    @Test
    public void accountThatNeverAppearsIsReportedAsFailed() throws Exception {
        apply(account(), initialize());
        // Clearing the accounts between apply and tap means the lookup after the tap finds
        // nothing, which the test expects to be reported as 5.
        device.getExchangeAccountPolicy().accounts.clear();
        tapNotification();
        assertEquals(5, lastSection().getResult().getCode().intValue());
    }

    @Test
    public void removingTheSectionDeletesTheAccount() throws Exception {
        byte[] token = initialize();
        ProfileSection s = account();
        apply(s, token);
        // An account of another user on the same server, with a different id, must survive the
        // removal.
        Account other = new Account();
        other.mId = 99;
        other.mUserName = "bob";
        other.mServerAddress = "mail.example.org";
        device.getExchangeAccountPolicy().accounts.add(other);

        // The removal uses the same section object s that was applied, so it targets the account
        // created from s.
        send(PluginMessageTypes.ADMIN_ACTION, new AdminActionWrapper(RESULT_ACTION, null, token,
                AdminActionWrapper.CMD_REMOVE_SECTION, s));
        runNextService();
        assertEquals(0, lastSection().getResult().getCode().intValue());
        assertEquals(1, device.getExchangeAccountPolicy().accounts.size());
        assertEquals("bob", device.getExchangeAccountPolicy().accounts.get(0).mUserName);
    }
}
