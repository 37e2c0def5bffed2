/*
 * Checks the Simple XML mapping of profiles by writing a profile with an app list section and
 * reading it back. Also checks that the demo program prints both of its sample profiles.
 */
package com.dalvavio.mobilecontrol.android.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

public class ProfileXmlTest {

    @Test
    public void appListRoundTrip() throws Exception {
        SMCProfile profile = new SMCProfile("1.0", "p-uuid", "profile");
        ProfileSection section = new ProfileSection("applicationControl", "1.0", "s-uuid");
        ArrayList<AppDescription> apps = new ArrayList<AppDescription>();
        apps.add(new AppDescription("Security", "com.example.sec"));
        apps.add(new AppDescription("Encryption", "com.example.enc"));
        // The value "2" is kept beside the two App entries and is checked separately after
        // reading.
        AppList list = new AppList("blockList", "2");
        list.setAppDescriptions(apps);
        section.addParameter(list);
        section.addParameter("mode", "1");
        section.setResult(new Result(Integer.valueOf(200), "OK"));
        profile.addProfileSection(section);

        Persister persister = new Persister();
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        persister.write(profile, xml);
        // Reads back from the written string, not from the objects, so every asserted value must
        // survive the XML form.
        ProfileSection read = persister.read(SMCProfile.class, xml.toString("UTF-8")).getProfileSections().get(0);

        // The cast succeeds only if the reader rebuilds the AppList subtype rather than a plain
        // Parameter.
        List<AppDescription> readApps = ((AppList) read.getParameter("blockList")).getAppDescriptions();
        assertEquals(2, readApps.size());
        assertEquals("Security", readApps.get(0).getName());
        assertEquals("com.example.enc", readApps.get(1).getPackageName());
        assertEquals("2", read.getParameterValue("blockList"));
        assertEquals("1", read.getParameterValue("mode"));
        assertEquals(200, read.getResult().getCode().intValue());
        assertEquals("OK", read.getResult().getReason());

        // A profile with only the required attributes checks that reading with no ProfileSection
        // elements still yields an empty, non-null list.
        SMCProfile empty = persister.read(SMCProfile.class, "<SMCProfile formatVersion=\"1.0\" uuid=\"u\"/>");
        assertNotNull(empty.getProfileSections());
        assertTrue(empty.getProfileSections().isEmpty());
    }

    @Test
    public void demoPrintsBothProfiles() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        try {
            com.dalvavio.mobilecontrol.android.profile.Test.main(new String[0]);
        } finally {
            // Restored in finally, so a failing demo does not leave System.out redirected for
            // later tests.
            System.setOut(out);
        }
        String text = captured.toString("UTF-8");
        // The demo's output must include both profile names and both block list entries.
        assertTrue(text.contains("name=\"Testprofil\""));
        assertTrue(text.contains("name=\"AppControlprofil\""));
        assertTrue(text.contains("Block List entry: Security"));
        assertTrue(text.contains("Block List entry: Encryption"));
    }
}
