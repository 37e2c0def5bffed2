/*
 * Translates the security names used in profiles into the names passed to the WifiPolicy, and
 * builds the lookup table lazily on first use; for example "psk" maps to "PSK".
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.wifi;

import com.dalvavio.mobilecontrol.android.profile.keys.WiFiParameterKeys;

import java.util.HashMap;
import java.util.Map;

public class ValueMapper implements WiFiParameterKeys {

    private Map<String, String> securityValuesMapping;

    /**
     * Keys and values are paired by index, so the values array must be at least as long as the
     * keys array or indexing throws.
     */
    private Map<String, String> createMapping(String[] messageKeys, String[] messageValues) {
	Map<String, String> result = new HashMap<String, String>(
		messageKeys.length);

	for (int i = 0; i < messageKeys.length; i++) {
	    result.put(messageKeys[i], messageValues[i]);
	}

	return result;
    }

    private void ensureSecurityValueMapping() {
	if (securityValuesMapping == null) {
	    securityValuesMapping = createMapping(new String[] { "eap-fast", "eap-leap", "eap-peap", "eap-tls",
		    "eap-ttls", "none", "psk", "wep" },
		    new String[] { "EAP-FAST", "EAP-LEAP", "EAP-PEAP", "EAP-TLS", "EAP-TTLS", "NONE", "PSK", "WEP" });
	}
    }

    public String getSecurityValue(String valueFromProfiles) {
	ensureSecurityValueMapping();

	// The lookup is exact and case-sensitive, so "PSK", an unknown name or null all give null.
	return securityValuesMapping.get(valueFromProfiles);
    }

}
