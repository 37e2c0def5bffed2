package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalvavio.communication.Message.DalvavioBaseMessages;
import com.dalvavio.communication.exception.SCFWrongParameterException;

import org.junit.Test;

public class InterfaceJobsTest extends PluginTestBase {

    @Test
    public void interfaceVersion() throws Exception {
        assertEquals(2, send(DalvavioBaseMessages.GET_INTERFACE_VERSION, null).response.getPayload());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 1).response.isSuccess());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 2).response.isSuccess());
        assertFalse(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, 3).response.isSuccess());
        assertTrue(send(DalvavioBaseMessages.SUPPORTS_INTERFACE_VERSION, "2").exception instanceof SCFWrongParameterException);
    }
}
