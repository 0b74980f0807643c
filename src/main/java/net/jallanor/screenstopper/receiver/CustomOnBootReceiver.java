/*
 * On a broadcast, logs the intent's action and starts LockService, but only when the stored lock
 * settings report the lock as enabled; both the check and the start happen in
 * startLockServiceIfEnabled.
 */
package net.jallanor.screenstopper.receiver;

import android.content.Context;
import android.content.Intent;

import app.lockscreen.LockSettings;
import logging.Logger;
import boot.BaseBootReceiver;

import net.jallanor.screenstopper.service.LockService;

public class CustomOnBootReceiver extends BaseBootReceiver {
    @Override
    protected void startLockServiceIfEnabled(Context context) {
        LockSettings settings = LockSettings.create(context);
        if (settings.isLockEnabled()) {
            LockService.start(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("CustomOnBootReceiver.onReceive intent.getAction()=" + intent.getAction());
        startLockServiceIfEnabled(context);
    }
}
