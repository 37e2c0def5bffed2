// Stand-in for the Samsung device's enterprise service (ExchangeAccountPolicy) for runs without a Samsung device;
// keeps state in memory.
package android.app.enterprise;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ExchangeAccountPolicy {
    public final List<Account> accounts = new ArrayList<>();
    public String deviceId = UUID.randomUUID().toString();
    private long nextId = 1;

    /** Stores the account under a new id; an account without address, user or server is refused with -1. */
    public long createAccount(Account account) {
        if (account.mEmailAddress == null || account.mUserName == null || account.mServerAddress == null) {
            return -1;
        }
        account.mId = nextId++;
        accounts.add(account);
        return account.mId;
    }

    public Account[] getAllEASAccounts() {
        return accounts.toArray(new Account[0]);
    }

    public boolean deleteAccount(long id) {
        return accounts.removeIf(a -> a.mId == id);
    }

    public String getDeviceId() {
        return deviceId;
    }
}
