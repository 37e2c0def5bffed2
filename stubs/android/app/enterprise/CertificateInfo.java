// Stand-in for the Samsung device's enterprise service (CertificateInfo, one installed certificate) for runs
// without a Samsung device.
package android.app.enterprise;

import java.security.cert.Certificate;

public class CertificateInfo {
    public final String alias;
    private final Certificate certificate;

    public CertificateInfo(String alias, Certificate certificate) {
        this.alias = alias;
        this.certificate = certificate;
    }

    public Certificate getCertificate() {
        return certificate;
    }
}
