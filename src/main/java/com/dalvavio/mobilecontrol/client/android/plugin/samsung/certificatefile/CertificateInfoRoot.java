/*
 * Simple XML root for a "Certificates" document holding zero or more inline "Certificate" entries,
 * each mapped to CertificateAttributes. The list is optional in the XML, and the getter turns an
 * absent list into an empty one.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.certificatefile;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Certificates")
public class CertificateInfoRoot
{
	@ElementList(entry = "Certificate", inline = true, required = false)
	private ArrayList<CertificateAttributes> certificates;
	
	public ArrayList<CertificateAttributes> getCertificates()
	{
		// With required = false the field stays null when no entries are present, and it is also
		// null after setCertificates(null). This creates the list on demand so callers always get
		// a list they can add to.
		if (certificates == null) {
			certificates = new ArrayList<CertificateAttributes>();
		}
		return certificates;
	}
	
	public void setCertificates(ArrayList<CertificateAttributes> certificates)
	{
		this.certificates = certificates;
	}
}
