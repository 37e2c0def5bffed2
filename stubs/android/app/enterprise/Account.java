// Stand-in for the Samsung device's enterprise service (Account, one Exchange account) for runs without a
// Samsung device; plain fields only.
package android.app.enterprise;

public class Account {
    public long mId;
    public String mEmailAddress;
    public String mUserName;
    public String mServerAddress;
    public String mDisplayName;
    public String mSenderName;
    public String mDomain;
    public String mServerPassword;
    public String mSignature;
    public String mProtocolVersion;
    public String mServerPathPrefix;
    public boolean mUseSSL;
    public boolean mUseTLS;
    public boolean mAcceptAllCertificates;
    public boolean mIsDefault;
    public boolean mEmailNotificationVibrateAlways;
    public boolean mEmailNotificationVibrateWhenSilent;
    public int mSyncInterval;
    public int mSyncLookback;
    public byte[] mCertificateData;
    public String mCertificatePassword;
}
