// Stand-in for the Samsung device's enterprise service (EmailAccountPolicy; the project only hands it on) for runs without a Samsung device.
package android.app.enterprise;

public class EmailAccountPolicy {
}
