/*
 * Reflects over each public field of R's nested classes and compares its static int with the id
 * getIdentifier resolves for that name and type in PLUGIN.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

public class ResourcesTest extends PluginTestBase {

    /** The committed R matches the ids aapt gave in the resource apk that Robolectric loads. */
    @Test
    public void committedIdsMatchTheApk() throws Exception {
        int count = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field f : type.getFields()) {
                assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null),
                        app.getResources().getIdentifier(f.getName(), type.getSimpleName(), PLUGIN));
                count++;
            }
        }
        // The fixed total of 11 also fails the test when a field is added or removed, even if
        // every remaining id still matches.
        assertEquals(11, count);
    }
}
