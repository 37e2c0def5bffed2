// Stand-in for the Samsung device's enterprise service (SecurityPolicy, the credential storage) for runs without a
// Samsung device; keeps state in memory. credentialStorageStatus: 1 unlocked, any other value (e.g. 2) locked.
package android.app.enterprise;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecurityPolicy {
    public int credentialStorageStatus = 1;
    public final List<CertificateInfo> certificates = new ArrayList<>();

    public int getCredentialStorageStatus() {
        return credentialStorageStatus;
    }

    /**
     * The password is ignored and storage always unlocks, whereas in the real class a wrong
     * password leaves it locked.
     */
    public boolean unlockCredentialStorage(String password) {
        credentialStorageStatus = 1;
        return true;
    }

    public boolean installCertificate(String type, byte[] data, String name, String password) {
        List<Certificate> parsed = new ArrayList<>();
        String prefix;
        try {
            if ("CERT".equals(type)) {
                prefix = "CACERT_";
                parsed.add(CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data)));
            } else if ("PKCS12".equals(type)) {
                prefix = "USRCERT_";
                KeyStore store = KeyStore.getInstance("PKCS12");
                store.load(new ByteArrayInputStream(data), password == null ? null : password.toCharArray());
                for (String alias : Collections.list(store.aliases())) {
                    Certificate[] chain = store.getCertificateChain(alias);
                    if (chain != null) {
                        Collections.addAll(parsed, chain);
                    } else if (store.getCertificate(alias) != null) {
                        parsed.add(store.getCertificate(alias));
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        removeCertificate(name, prefix);
        for (Certificate c : parsed) {
            certificates.add(new CertificateInfo(prefix + name, c));
        }
        return true;
    }

    public boolean removeCertificate(String name, String prefix) {
        return certificates.removeIf(c -> c.alias.equals(prefix + name));
    }

    public List<CertificateInfo> getInstalledCertificates() {
        return new ArrayList<>(certificates);
    }
}
