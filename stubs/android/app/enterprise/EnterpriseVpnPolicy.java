// Stand-in for the Samsung device's enterprise service (EnterpriseVpnPolicy) for runs without a Samsung device;
// keeps state in memory: connections by type, then by name; client certificates by type.
package android.app.enterprise;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds connections by type then name and certificates by type; a connection without name or host
 * is refused, and oldName is ignored, leaving the old entry.
 */
public class EnterpriseVpnPolicy {
    public final Map<String, Map<String, EnterpriseVpnConnection>> connections = new HashMap<>();
    public final Map<String, byte[]> clientCertificates = new HashMap<>();
    public final Map<String, String> clientCertificatePasswords = new HashMap<>();

    public EnterpriseVpnConnection getEnterpriseVpnConnection(String type, String name) {
        Map<String, EnterpriseVpnConnection> byName = connections.get(type);
        return byName == null ? null : byName.get(name);
    }

    public boolean removeEnterpriseVpnConnection(String type, String name) {
        Map<String, EnterpriseVpnConnection> byName = connections.get(type);
        return byName != null && byName.remove(name) != null;
    }

    public boolean setEnterpriseVpnConnection(EnterpriseVpnConnection connection, String oldName) {
        if (connection.name == null || connection.host == null) {
            return false;
        }
        connections.computeIfAbsent(connection.type, t -> new HashMap<>()).put(connection.name, connection);
        return true;
    }

    public boolean installClientCertificate(String type, byte[] certificate, String password) {
        clientCertificates.put(type, certificate);
        clientCertificatePasswords.put(type, password);
        return true;
    }
}
