/*
 * Runs two round trips of a profile through Simple XML and prints each stage. Each scenario builds
 * an SMCProfile with meta data and one ProfileSection, writes it to bytes, prints the XML and
 * reads it back into a second profile. It then marks results on the copy that was read and writes
 * that copy to standard output. The read relies on the commit hooks to rebuild the parameter maps,
 * so getParameter works on the copy only after a full read.
 */
package com.dalvavio.mobilecontrol.android.profile;

import com.dalvavio.mobilecontrol.android.profile.keys.AppProtectionParameterKeys;
import com.dalvavio.mobilecontrol.android.profile.keys.ApplicationParameterKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class Test implements AppProtectionParameterKeys, ApplicationParameterKeys {
	public static void main(String[] args) throws Exception {

        // App protection runs first; an exception there stops main before the app control test
        // starts.
        testAppProtection();
        testAppControl();

    }

    private static void testAppControl() throws Exception {

        System.out.println();
        System.out.println();
		System.out.println("Test profile App Control");
		System.out.println();

        // create SMC profile:
		SMCProfile smcProfile = new SMCProfile("1.0", UUID.randomUUID().toString(), "AppControlprofil");

        // Meta Information in section "Meta"
		smcProfile.getMeta().addParameter("comment", "This is a app control profile");
		smcProfile.setIdentifier("testID");

        // add profile section for app control
		final ProfileSection smcProfileSectionAppControl = new ProfileSection("applicationControl", "1.0",
            UUID.randomUUID().toString(), "App Control Configuration");

        // add the list typ parameter containing our block list
        ArrayList<AppDescription> appDescription = new ArrayList<AppDescription>();
        appDescription.add(new AppDescription("Security", "com.dalvavio.smsec"));
        appDescription.add(new AppDescription("Encryption", "com.dalvavio.smenc"));
        // Added through addParameter(Parameter), so the whole list is stored under its own getKey;
        // the read-back later looks it up as "blockList".
        AppList appListParam = new AppList("blockList", "2");
        appListParam.setAppDescriptions(appDescription);
        smcProfileSectionAppControl.addParameter(appListParam);

		smcProfile.addProfileSection(smcProfileSectionAppControl);

		// Serialization
		final Serializer persister = new Persister();
		final ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		// Writing triggers the persist hooks, which copy each parameter map into its inline list
		// before output.
		persister.write(smcProfile, baOs);

		final byte[] xmlArray = baOs.toByteArray();

		// new String decodes the bytes with the platform's default charset for printing.
		System.out.println(new String(xmlArray));

        // read the data and add result elements
		final ByteArrayInputStream baIs = new ByteArrayInputStream(xmlArray);
		// The second profile is a separate object graph built from the XML, so results set on it
		// leave the original profile unchanged.
		final SMCProfile smcProfile2 = persister.read(SMCProfile.class, baIs);

        // put the result into profile section result
		final Result sectionResult = new Result(Integer.valueOf(200), "OK");
		// Index 0 is the only section added above. A 200 "OK" result is attached before the
		// parameter check, and a missing parameter overwrites it with 404.
		smcProfile2.getProfileSections().get(0).setResult(sectionResult);

        // and check block list result
        Parameter parameter = smcProfile2.getProfileSections().get(0).getParameter("blockList");

        // was is found in the data section?
        if(parameter == null) {
            // set result to "not found" error code
            // and write error message
            smcProfile2.getProfileSections().get(0).setResult(new Result(Integer.valueOf(404), "Not Found"));
        }

        // read the block list entries
        appListParam = (AppList)parameter;
        appDescription = appListParam.getAppDescriptions();
        if(appDescription == null)
        {
            // no list to handle. Error here
            // write error message inside result
            parameter.setResult(new Result(Integer.valueOf(404), "Block List  not found"));
        }

        // check content
        if(appDescription.size() != 2) {
            // Two entries were written above, so any other count after the read is reported on the
            // parameter itself rather than on the section.
            parameter.setResult(new Result(Integer.valueOf(404), "Data corrupt"));
        }

        // output content
        for(AppDescription app: appDescription) {
            System.out.println("Block List entry: " + app.getName());
        }

		System.out.println();
		System.out.println("processed profile:");

		// The output shows the Result elements added after the read, alongside the section and
		// parameter data from the first write.
		persister.write(smcProfile2, System.out);
    }

    private static void testAppProtection() throws Exception {

        System.out.println();
		System.out.println("Test profile App Protection");
		System.out.println();

        // create SMC profile:
		SMCProfile smcProfile = new SMCProfile("1.0", UUID.randomUUID().toString(), "Testprofil");

        // Meta Information in section "Meta"
		smcProfile.getMeta().addParameter("comment", "This is app protection profile");
		smcProfile.setIdentifier("testID");

        // add profile section for app protection
		ProfileSection smcProfileSectionAppProtection = new ProfileSection("appProtection", "1.0",
            UUID.randomUUID().toString(), "App Protection Configuration");

        // activate App Protection
        smcProfileSectionAppProtection.addParameter(new Parameter("ap_mode", "1"));

        // add the list typ parameter containing our app list
        ArrayList<AppDescription> appDescription = new ArrayList<AppDescription>();
        appDescription.add(new AppDescription("Security", "com.dalvavio.smsec"));
        appDescription.add(new AppDescription("Encryption", "com.dalvavio.smenc"));
        AppList appListParam = new AppList("appList", "2");
        appListParam.setAppDescriptions(appDescription);
        smcProfileSectionAppProtection.addParameter(appListParam);

        // set password rules
        smcProfileSectionAppProtection.addParameter(new Parameter("gracePeriod", "2"));
        // Password rules are plain string parameters; addParameter does not check their keys or
        // values.
        smcProfileSectionAppProtection.addParameter(new Parameter("pwdComplexity", "1"));
        smcProfileSectionAppProtection.addParameter(new Parameter("pwdMinLength", "6"));

        smcProfile.addProfileSection(smcProfileSectionAppProtection);

        // Serialization
		Serializer persister = new Persister();
		ByteArrayOutputStream baOs = new ByteArrayOutputStream();
		persister.write(smcProfile, baOs);

		byte[] xmlArray = baOs.toByteArray();

		System.out.println(new String(xmlArray));
        
        // read the data and add result elements
		ByteArrayInputStream baIs = new ByteArrayInputStream(xmlArray);
		// Reading runs the commit hooks, which rebuild the parameter maps; this is what lets
		// getParameter find "ap_mode" on the copy.
		SMCProfile smcProfile2 = persister.read(SMCProfile.class, baIs);

        // put the result into profile section result
		Result sectionResult = new Result(Integer.valueOf(200), "OK");
		// Same pattern as the app control test: 200 is set first and replaced by 404 if "ap_mode"
		// is absent.
		smcProfile2.getProfileSections().get(0).setResult(sectionResult);

        // and check ap_mode parameter
        Parameter parameter = smcProfile2.getProfileSections().get(0).getParameter("ap_mode");

        // was is found in the data section?
        if(parameter == null) {
            // set result to "not found" error code
            // and write error message
            smcProfile2.getProfileSections().get(0).setResult(new Result(Integer.valueOf(404), "Not Found"));
        }

		System.out.println();
		System.out.println("processed profile:");

		persister.write(smcProfile2, System.out);
    }
}
