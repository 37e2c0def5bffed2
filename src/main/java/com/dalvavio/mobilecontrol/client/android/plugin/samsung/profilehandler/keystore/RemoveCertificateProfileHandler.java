/*
 * Removes a certificate named in a "certificate" profile section through the enterprise
 * SecurityPolicy and sets the outcome on the section. After reading the type and name, it removes
 * only when the credential storage status is 1, trying the "CACERT_" prefix first and then
 * "USRCERT_". It then deletes the matching entries that CertificateProfileSectionHandler stored in
 * the "certificate" preferences.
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
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.EnterpriseDeviceManagerFactory;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandleException;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.profilehandler.ProfileSectionHandler;

public class RemoveCertificateProfileHandler extends ProfileSectionHandler implements CertificateParameterKeys, ResultCodes {
	private final TagLogger logger = TagLogger.forClass(RemoveCertificateProfileHandler.class);
	private final SecurityPolicy policy;
	/**
	 * Must match the constants in CertificateProfileSectionHandler so that the same keys are
	 * removed.
	 */
	public static final String SHARED_PREFERENCE_CERTIFICATE = "certificate";
	public static final String SHARED_PREFERENCE_PASSWORD_POST = ".password";


	public RemoveCertificateProfileHandler(Context context) {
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
			
			Parameter typeParameter = null;
			Parameter nameParameter = null;
			
			// A missing type or name ends here with a failed result and no keystore or preference
			// change.
			try{
				typeParameter = getMandantoryParameter(section, "type", RESULT_OK);
				nameParameter = getMandantoryParameter(section, "name", RESULT_OK);
			} catch (Exception e) {
				logger.error("failed retrieving minmal parameters");
				section.setResult(new Result(context.getPackageName(),RESULT_FAILED,"Could not remove certificate profile: "+e.getMessage()));
				return;
			}
				
		
			Result result = null;
			if (1 == policy.getCredentialStorageStatus()){
				logger.debug("Keytore ready");

				// The type only labels log lines: "certificate" logs as CERT, any other value as
				// PKCS12, and removal is the same either way.
				String certType = "";
				if (typeParameter.getValue().equals("certificate")){
					certType="CERT";
				}else {
					certType="PKCS12";
				}

				// Fails only if both attempts return false; a name absent under "CACERT_" but
				// present under "USRCERT_" still succeeds on the second call.
				if (!policy.removeCertificate(nameParameter.getValue(),"CACERT_")){
					if (!policy.removeCertificate(nameParameter.getValue(),"USRCERT_")){
						logger.error("Unable to remove certificate ("+certType+").");
						result = new Result(context.getPackageName(),RESULT_FAILED,"Unable to remove certificate");
					}else{ 
						logger.debug("removed certificate ("+certType+").");
					}
				} else {
					logger.debug("removed certificate ("+certType+").");								
				} 
			}else{
				logger.debug("Keystore not ready, unable to remove certificate");
				result = new Result(context.getPackageName(),RESULT_FAILED,"Keystore not ready, unable to remove certificate");
			}
			// The stored copy goes only with the installed certificate.
			if (null == result) {
				// Keys mirror the install handler, the name and the name plus ".password";
				// removing a key that is not there changes nothing.
				context.getSharedPreferences(SHARED_PREFERENCE_CERTIFICATE, Context.MODE_PRIVATE).edit().remove(nameParameter.getValue()).commit();
				context.getSharedPreferences(SHARED_PREFERENCE_CERTIFICATE, Context.MODE_PRIVATE).edit().remove(nameParameter.getValue()+SHARED_PREFERENCE_PASSWORD_POST).commit();
				result = new Result(context.getPackageName(),RESULT_OK,"Success");
			}
			section.setResult(result);
			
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
