/*
 * Final receiver of an ordered broadcast sent by Dispatcher.send. It reads the dispatcher from the
 * result extras and hands a normal response to handleResponse. A missing response, a stored
 * exception or any extraction failure goes to handleException instead.
 */
package com.dalvavio.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavio.communication.exception.SCFException;

public abstract class ResponseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The check is made on the intent, but the dispatcher that carries the response is read
		// from the result extras below.
		if (Dispatcher.containsDispatcher(intent)) {
			// Response package contained: evaluate response package
			try {
				// convert message from bundle
				final Dispatcher disp = Dispatcher
						.getDispatcher(getResultExtras(true));
				final Response resp;

				if (disp.getResponse() == null) {
					throw new SCFException("no response was included!");
				} else {
					resp = disp.getResponse();
					if (resp.hasException()) {
						throw resp.getException();
					} else {
						handleResponse(context, resp);
					}
				}
			} catch (final Exception e) {
				handleException(context, e);
			}
		}
	}

	protected abstract void handleResponse(Context context, Response response);

	protected abstract void handleException(Context context, Exception exception);
}
