/*
 * Reacts to each broadcast it receives by starting SmcUninstallCheckService, leaving any check to
 * that service.
 */
package com.dalvavio.mobilecontrol.client.android.plugin.samsung.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.mobilecontrol.client.android.plugin.samsung.SmcUninstallCheckService;

public class UninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are not read, so any delivered broadcast starts the
        // service.
        Context ctx = context.getApplicationContext();
        Intent i = new Intent(ctx, SmcUninstallCheckService.class);
        ctx.startService(i);
    }
}
