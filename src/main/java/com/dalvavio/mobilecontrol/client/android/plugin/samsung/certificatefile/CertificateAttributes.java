/*
 * Simple XML mapping for one certificate element, whose x509Data attribute is read into and
 * written from a single string field.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.certificatefile;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

@Element(name = "certificate")
public class CertificateAttributes
{
	@Attribute(name = "x509Data")
	private String x509Data;
	
	public String getX509Data()
	{
		return x509Data;
	}
	
	public void setX509Data(String x509Data)
	{
		this.x509Data = x509Data;
	}
}
