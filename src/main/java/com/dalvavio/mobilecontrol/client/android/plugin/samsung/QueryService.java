/*
 * Background service that answers a file query by exporting the device's installed certificates as
 * XML and reporting the file locations back through the AdminActionWrapper it receives.
 * onHandleIntent writes the file twice, once under the app's files directory and once on external
 * storage. It adds one PathNamePair for each successful write, and both pairs map to the same
 * target name, Device/certificates.xml. The internal copy is shared with the client package
 * through a FileProvider content URI with read permission. sendResultBack then delivers the list.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.enterprise.CertificateInfo;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.SecurityPolicy;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.dalvavio.mobilecontrol.client.android.log.TagLogger;
import com.dalvavio.mobilecontrol.client.android.base64.Base64Codec;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.AdminActionWrapper;
import com.dalvavio.mobilecontrol.client.android.plugin.communication.PathNamePair;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.certificatefile.CertificateAttributes;
import com.dalvavio.mobilecontrol.client.android.plugin.samsung.certificatefile.CertificateInfoRoot;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class QueryService extends IntentService {
	
	/**
	 * Intent extra key under which PluginMessageReceiver places the AdminActionWrapper.
	 */
	public static final String EXTRA_ADMIN_ACTION_WRAPPER = "AdminActionWrapper";
    private static final String CERTIFICATE_FILE="certificates.xml";
	private static final String CERTIFICATE_FILE_TARGET="Device/"+CERTIFICATE_FILE;
	/**
	 * Relative to getFilesDir, so the internal copy ends up at files/sync/Device/certificates.xml.
	 */
	private static final String INTERNAL_DIRECTORY_EXTENSION = "sync/Device";

	/**
	 * Relative to the external storage root.
	 */
	private static final String TEMP_DIRECTORY_EXTENSION = "smc/temp";

	private final TagLogger logger = TagLogger.forClass(QueryService.class);


    public QueryService() {
        super("QueryService");
    }

    @SuppressLint("SimpleDateFormat")
	private boolean writeCertificateFile(File file) {
    	boolean success = false;

    	EnterpriseDeviceManagerWrapper edm = EnterpriseDeviceManagerFactory.getEnterpriseDeviceManager(this);
        SecurityPolicy sp = edm.getSecurityPolicy();
        CertificateInfoRoot certificateInfos = new CertificateInfoRoot();
        ArrayList<CertificateAttributes> list = new ArrayList<CertificateAttributes>();
        try
        {
            final List<CertificateInfo> installedCertificates = sp.getInstalledCertificates();

        	
            if(!installedCertificates.isEmpty()) {
                for(CertificateInfo c : installedCertificates) {
                    // Each certificate's DER encoding is Base64-encoded and stored as text, so the
                    // XML holds no binary data.
                    X509Certificate x = (X509Certificate)c.getCertificate();
                    CertificateAttributes attributes = new CertificateAttributes();
                    
                    attributes.setX509Data(new String(Base64Codec.encode(x.getEncoded())));
                    
                    list.add(attributes);
                }
            }
            
            Serializer serializer = new Persister();

            certificateInfos.setCertificates(list);
            serializer.write(certificateInfos, file);
            success = true;

        } catch (Exception e) {
        	logger.errorWithException("Creation of certificate file failed: ", e);
        }
        
        return success;
    }   
    
    
    
    /**
     * Sends a message back to the SMC
     */
	@Override
    protected void onHandleIntent(Intent intent) {
        logger.debug("Handling Intent in QueryService");
        
        AdminActionWrapper adminActionWrapper;
        // If the extra has the wrong type, the cast fails and the service returns without sending
        // any result.
        try {
        	adminActionWrapper = (AdminActionWrapper)intent.getSerializableExtra(EXTRA_ADMIN_ACTION_WRAPPER);
        } catch (Exception e) {
        	logger.errorWithException("CommandService called with wrong Parameter", e);
        	return;
        }
        
        
        ArrayList<PathNamePair> pairList = new ArrayList<PathNamePair>();
        
        File temp = new File(getApplicationContext().getFilesDir().getAbsoluteFile(), INTERNAL_DIRECTORY_EXTENSION);
        // The mkdirs result is not checked, so a failure to create the directory shows up as a
        // false return from writeCertificateFile.
        temp.mkdirs();
        File certificateFile = new File(temp, CERTIFICATE_FILE);
        boolean written = writeCertificateFile(certificateFile);
        if(written)
        	pairList.add(new PathNamePair(certificateFile.getAbsolutePath(), CERTIFICATE_FILE_TARGET));
        
        
        
        // grant the SMC read access to the certificate file via a content uri, if it was written
    	Uri uri;
    	try {
    		// The authority must match a FileProvider declared for this app. getUriForFile throws
    		// IllegalArgumentException when the file is outside that provider's configured paths;
    		// that exception is caught below and the grant is skipped.
    		uri = FileProvider.getUriForFile(getApplicationContext(), "com.dalvavio.mobilecontrol.client.android.plugin.samsung.queryserviceprovider", certificateFile);
    		// The URI is resolved even when writing failed, but permission and data are attached
    		// only for a written file.
    		if(written && uri != null) {
            	logger.debug("granting right");
				grantUriPermission("com.dalvavio.mobilecontrol.client.android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The read flag, the URI and its MIME type are stored on the wrapper for use by
				// sendResultBack.
				adminActionWrapper.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            	adminActionWrapper.setDataAndType(uri, getContentResolver().getType(uri));
    		}
    	} catch (IllegalArgumentException e) {
    		logger.error("could not read query file: " + e);
    	}
    	
    	//write file to external memory
    	try {
			// A second copy goes to external storage. A failure here is logged and leaves at most
			// the internal entry in the list.
			File tmpDir = new File(Environment.getExternalStorageDirectory(), TEMP_DIRECTORY_EXTENSION);
			tmpDir.mkdirs();
			File tmpFile = new File(tmpDir, CERTIFICATE_FILE);
			if(writeCertificateFile(tmpFile))
				pairList.add(new PathNamePair(tmpFile.getAbsolutePath(), CERTIFICATE_FILE_TARGET));
		} catch (Exception e) {
			logger.error("writing to external memory was unsuccessful: "+e.getMessage());
		}
    	
    	// The reply is sent even when neither write succeeded; in that case pairList is empty.
    	adminActionWrapper.sendResultBack(getApplicationContext(), pairList);    	
    }
}
