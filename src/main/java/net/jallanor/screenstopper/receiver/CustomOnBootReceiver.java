package net.jallanor.screenstopper.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.lockscreen.LockSettings;
import logging.Logger;
import boot.BaseBootReceiver;

import net.jallanor.screenstopper.service.LockService;

/**
 * Starts LockService after boot, but only when the lock setting is enabled. Any received action is
 * handled the same way.
 */
public class CustomOnBootReceiver extends BaseBootReceiver {
    @Override
    protected void startLockServiceIfEnabled(Context context) {
        LockSettings settings = LockSettings.create(context);
        if (settings.isLockEnabled()) {
            Intent lockServiceIntent = new Intent(context, LockService.class);
            // From API 26 a background-started service must use startForegroundService.
            // LockService calls startForeground in its onCreate to meet that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(lockServiceIntent);
            else
                context.startService(lockServiceIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.log("CustomOnBootReceiver.onReceive intent.getAction()=" + intent.getAction());
        startLockServiceIfEnabled(context);
    }
}
