/*
 * Broadcast receiver that passes every received intent and its context unchanged to
 * CoreHelper.handleReceive.
 */
package com.SeltaNix.Shell.Core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CoreReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CoreHelper.handleReceive(context, intent);
	}

}
