// Stand-in for the Samsung device's enterprise service (ApnSettings, one access point) for runs without a
// Samsung device; plain fields only.
package android.app.enterprise;

public class ApnSettings implements Cloneable {
    public long id;
    public String name;
    public String apn;
    public String mcc;
    public String mnc;
    public String user;
    public String server;
    public String password;
    public String proxy;
    public int port;
    public String mmsProxy;
    public String mmsc;
    public String type;
    public int authType;

    @Override
    protected ApnSettings clone() {
        try {
            return (ApnSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
