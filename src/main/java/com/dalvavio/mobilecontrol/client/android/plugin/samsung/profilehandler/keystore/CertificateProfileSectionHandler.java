/*
 * Installs a certificate from a "certificate" profile section through the enterprise
 * SecurityPolicy and records the outcome on the section. It reads type, name, value and an
 * optional password, decodes the value, and installs only when the credential storage status is 1.
 * On success the certificate and password are also kept in the private "certificate" preferences,
 * which RemoveCertificateProfileHandler later clears.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.keystore;

import android.app.enterprise.SecurityPolicy;
import android.content.Context;

import com.dalvavio.mobilecontrol.android.profile.Parameter;
import com.dalvavio.mobilecontrol.android.profile.ProfileSection;
import com.dalvavio.mobilecontrol.android.profile.Result;
import com.dalvavio.mobilecontrol.android.profile.keys.CertificateParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.result.ResultCodes;
import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

import java.util.Locale;

public class CertificateProfileSectionHandler extends ProfileSectionHandler implements CertificateParameterKeys, ResultCodes {
	private final TagLogger logger = TagLogger.forClass(CertificateProfileSectionHandler.class);
	private final SecurityPolicy policy;
	
	/**
	 * Same values are declared in RemoveCertificateProfileHandler; they must stay equal or removal
	 * leaves stored entries behind.
	 */
	public static final String SHARED_PREFERENCE_CERTIFICATE = "certificate";
	public static final String SHARED_PREFERENCE_PASSWORD_POST = ".password";
	
	public CertificateProfileSectionHandler(Context context) {
		super(context);
		this.policy = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(context).getSecurityPolicy();
	}
	
	@Override
	public UserInteractionParameters getUserInteractionParameters(){
		return null;
	}

	@Override
	public void handleProfileSection(ProfileSection section) {
		try {
			if ((null==section) || (!"certificate".equals(section.getType()))) 
				throw new ProfileSectionHandleException("invalid section");
			// Every parameter starts as ignored, so any that this handler never reads still
			// reports a result.
			for(Parameter p : section.getParameters().values())
				p.setResult(new Result(this.context.getPackageName(),RESULT_IGNORED,"Parameter not used"));
			
			Result result = null;
			Parameter typeParameter = null;
			Parameter nameParameter = null;
			Parameter certParameter = null;
			Parameter passwordParameter = null;
			
			// Install password when the section has no password parameter; this default is also
			// what gets stored.
			String password = "12345";
			byte[] cert = null;

			// Any exception here ends the section with a failed result carrying the exception
			// text, and nothing is installed or stored.
			try{
				typeParameter = getMandantoryParameter(section, "type", RESULT_OK);
				nameParameter = getMandantoryParameter(section, "name", RESULT_OK);
				certParameter = getMandantoryParameter(section, "value", RESULT_OK);
				passwordParameter = getOptionalParameter(section, "password", RESULT_OK);
				if (null != passwordParameter){
					password = passwordParameter.getValue();
				}
				// Only the exact format "b64" is decoded; any other or absent format uses the
				// string's bytes in the platform default charset.
				if ("b64".equals(certParameter.getFormat())){
					cert = Base64Codec.decode(certParameter.getValue());
				} else {
					cert = certParameter.getValue().getBytes();
				}
			} catch (Exception e) {
				logger.warn("Could not apply certificate profile: "+e.getMessage());
				section.setResult(new Result(this.context.getPackageName(),RESULT_FAILED,"Could not apply certificate profile: "+e.getMessage()));
				return;
			}
				
		
			int credentialStorageStatus;
			// The status is kept for the message below; only 1 lets installation go ahead, while a
			// status of 3, say, gives "Keystore not ready, actual state is 3".
			if (1 == (credentialStorageStatus=policy.getCredentialStorageStatus())){
				boolean certificateInstallationState = false;
				
				if (typeParameter.getValue().equals("certificate")){
					
					certificateInstallationState=policy.installCertificate("CERT",cert,nameParameter.getValue(), password);
					
				}else if (typeParameter.getValue().equals("pkcs12")){
					certificateInstallationState=policy.installCertificate("PKCS12",cert,nameParameter.getValue(), password);
					
				} else {
					// Nothing is installed for another type; this lookup is made only for its
					// effect on the section, and the result set here survives the check below,
					// which fills only an empty result.
					getOptionalParameter(section, "type", RESULT_INVALID_ARGUMENTS);
					result = new Result(this.context.getPackageName(),RESULT_INVALID_ARGUMENTS,"CertificateType unknown");
				}
				if (!certificateInstallationState){
					logger.warn("could not install certificate");
					if (null == result)
						result = new Result(this.context.getPackageName(),RESULT_FAILED,"Certificate installation failed");
				}
				else{
					// Written only after a successful install: for name "vpn" the base64
					// certificate goes under "vpn" and the password under "vpn.password".
					context.getSharedPreferences(SHARED_PREFERENCE_CERTIFICATE, Context.MODE_PRIVATE).edit()
					.putString(nameParameter.getValue(),new String(Base64Codec.encode(cert))).commit();
					
					context.getSharedPreferences(SHARED_PREFERENCE_CERTIFICATE, Context.MODE_PRIVATE).edit()
					.putString(nameParameter.getValue()+SHARED_PREFERENCE_PASSWORD_POST,password).commit();
				}
			}else{
				String msg = String.format(Locale.US,"Keystore not ready, actual state is %d",credentialStorageStatus);
				logger.warn(msg);
				result = new Result(this.context.getPackageName(),RESULT_FAILED,msg);
			}
			// A null result means no step failed.
			section.setResult((null==result) ? new Result(this.context.getPackageName(),RESULT_OK,"Success") : result);
			
		} catch (Throwable thrown) {
			// Any throwable, including the invalid-section exception, propagates unchanged.
			throw sneakyThrow(thrown);
		}
	}

	@Override
	public boolean isUserInteractionRequired() {
		return false;
	}

	// Rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
