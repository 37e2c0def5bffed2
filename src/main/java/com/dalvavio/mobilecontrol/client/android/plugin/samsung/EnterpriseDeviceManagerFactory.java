/*
 * Looks up the system service registered as "enterprise_policy", either to test that it exists or
 * to wrap it. The wrapper is null when the service is absent or of another type.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung;

import android.content.Context;

public class EnterpriseDeviceManagerFactory {
    
    public static boolean isEnterpriseDeviceManagerAvailable( final Context ctx ) {
        final Object o = ctx.getSystemService( "enterprise_policy" );
        return o != null;
    }
    
    public static EnterpriseDeviceManagerWrapper getEnterpriseDeviceManager(final Context ctx) {
        final Object o = ctx.getSystemService( "enterprise_policy" );
        return EnterpriseDeviceManagerWrapper.newInstance(o);
    }
}
