/*
 * Runs as a foreground service that drives an overlay lock from two sources. A background thread
 * wakes about every five seconds, looks up the current quarter hour in the day's walk plan and
 * posts lock or unlock to the main thread through a Handler. Sensor callbacks lock when the
 * acceleration magnitude exceeds the configured sensitivity, and unlock once the overlay has been
 * shown longer than the sensitivity time since the last strong motion. onCreate starts the thread,
 * builds the lock manager, registers the sensor listener and enters the foreground; onDestroy
 * stops the sensor, the loop and the foreground state.
 */
package net.jallanor.screenstopper.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.Calendar;
import java.util.HashMap;

import app.lockscreen.LockSettings;
import app.lockscreen.OverlayLockManager;
import app.plan.PlanRecord;
import app.plan.PlanRepository;
import logging.Logger;
import sensor.SensorMonitor;
import sensor.TimeStamp;

import net.jallanor.screenstopper.MainActivity;
import net.jallanor.screenstopper.R;

public class LockService extends Service implements SensorMonitor.Listener {

    OverlayLockManager lockController;
    WalkPlanThread walkPlanThread;
    private NotificationManager notificationManager;
    private SensorMonitor sensorMonitor;

    /**
     * Fixed-rate loop: each pass runs onTick with the pass's start time, then sleeps for the rest
     * of intervalMillis, so ticks start roughly 5000 ms apart however long onTick takes.
     */
    private abstract class PeriodicThread extends Thread {

        private long intervalMillis = 5000;

        boolean running = true;

        /**
         * The loop ends only after the current tick and sleep finish, since run checks running
         * once per pass.
         */
        public void stopLoop() {
            this.running = false;
        }

        public abstract void onTick(long timeMillis);

        @Override
        public void run() {
            while (running) {
                long timeBefore = Calendar.getInstance().getTimeInMillis();
                onTick(timeBefore);
                long timeAfter = Calendar.getInstance().getTimeInMillis();
                // Example: if onTick takes 300 ms, remain is 4700. If a tick takes longer than
                // 5000 ms, remain is negative, Thread.sleep throws IllegalArgumentException, the
                // catch swallows it, and the next tick starts at once.
                long remain = intervalMillis - (timeAfter - timeBefore);
                try {
                    Logger.log("スリープ：" + remain);
                    Thread.sleep(remain);
                } catch (Exception ignored) {
                }
            }
        }

    }

    private TimeStamp lastMotion;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The plan store and record map are reread on every tick, so edits to the plan take effect
     * within one interval.
     */
    private class WalkPlanThread extends PeriodicThread {
        PlanRepository walkPlanStore;
        String walkPlanKey;
        HashMap<String, PlanRecord> walkRecords;
        Handler handler;

        public WalkPlanThread(Handler handler) {
            super();
            this.handler = handler;
        }

        /**
         * Lock changes run on the handler's thread, not on this background thread. The runnable
         * reads lockController only when it runs, which on the main thread is after onCreate has
         * assigned it. This path passes 11, while the sensor path passes 10.
         */
        private void postLockState(final boolean isLock) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isLock) {
                        lockController.lock(11);
                    } else {
                        lockController.unlock(11);
                    }
                }
            });
        }

        @Override
        public void onTick(long timeMillis) {
            int currentDayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Sunday and Saturday each have their own plan key; every other day shares the weekday
            // key.
            walkPlanKey = currentDayOfWeek == Calendar.SUNDAY
                    ? "walk_plan_record_sunday"
                    : currentDayOfWeek == Calendar.SATURDAY ?
                    "walk_plan_record_saturday" :
                    "walk_plan_record_weekday";
            walkPlanStore = new PlanRepository(getBaseContext());
            walkRecords = walkPlanStore.getRecordMap(walkPlanKey);

            TimeStamp ts = new TimeStamp(timeMillis, false);
            // Rounds the minute down to its quarter hour. Example: 14:37 gives minuteIndex 30 and
            // the key "1430"; 09:05 gives "0900".
            int minuteIndex;
            if (0 <= ts.minute && ts.minute < 15) {
                minuteIndex = 0;
            } else if (15 <= ts.minute && ts.minute < 30) {
                minuteIndex = 15;
            } else if (30 <= ts.minute && ts.minute < 45) {
                minuteIndex = 30;
            } else {
                minuteIndex = 45;
            }
            String key = String.format("%02d%02d", ts.hour, minuteIndex);
            PlanRecord planRecord = walkRecords.get(key);
            // The state is posted on every tick, even when it has not changed since the previous
            // one.
            boolean isLock = planRecord.isBanned();
            postLockState(isLock);
        }
    }

    @Override
    public void onCreate() {
        Logger.log("LockService.onCreate");
        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread, so postLockState's runnables run there.
        walkPlanThread = new WalkPlanThread(new Handler());
        walkPlanThread.start();
        lockController = new OverlayLockManager(this);
        sensorMonitor = new SensorMonitor(this);
        sensorMonitor.register(this);
        // The channel ID created here must match the one that showForegroundNotification passes to
        // the builder on Oreo and later.
        if (isOreoOrLater()) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel("LockServiceID", "LockService Notification", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        showForegroundNotification();
    }

    @Override
    public void onDestroy() {
        sensorMonitor.stop();
        walkPlanThread.stopLoop();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    private boolean isOreoOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * Used as the startForeground ID, which must not be zero.
     */
    int notificationId = 1;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showForegroundNotification() {
        Resources resources = getResources();
        Notification.Builder builder;
        if (isOreoOrLater()) {
            builder = new Notification.Builder(this, "LockServiceID");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setTicker(resources.getString(R.string.app_name));
        builder.setContentTitle(resources.getString(R.string.app_name));
        builder.setContentText(resources.getString(R.string.app_notification_summary));
        builder.setSmallIcon(R.mipmap.notification);
        builder.setLargeIcon(BitmapFactory.decodeResource(resources,
                R.mipmap.ic_launcher));
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Target SDK 31 以上は FLAG_MUTABLE か FLAG_IMMUTABLE を指定する必要がある
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 100,
                i, Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT
                        : PendingIntent.FLAG_MUTABLE);
        builder.setContentIntent(pendingIntent);
        Notification notification = builder.build();
        startForeground(notificationId, notification);
    }

    /**
     * Starts the service. From API 26 a background-started service must use
     * startForegroundService; onCreate calls startForeground to meet that.
     */
    public static void start(Context context) {
        Intent lockServiceIntent = new Intent(context, LockService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.startForegroundService(lockServiceIntent);
        else
            context.startService(lockServiceIntent);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY lets the system recreate the service after it is killed, possibly with a
        // null intent.
        return Service.START_STICKY;
    }

    @Override
    public void onMotionStart(float ax, float ay, float az) {
    }

    @Override
    public void onAccelerationChanged(float ax, float ay, float az) {
        // Magnitude of the acceleration vector. Example: (3, 4, 0) gives 5.0, which locks if
        // getSensitivity() is below 5.
        double finalDelta = Math.sqrt(ax * ax + ay * ay + az * az);

        if (lockController == null) {
            return;
        }

        // enabledが無効のときは何もしない
        if (!LockSettings.getInstance().isLockEnabled()) {
            return;
        }

        boolean doSensorLock = true;

        // The timeout is checked only while the overlay is shown and after at least one strong
        // motion. lastMotion moves forward only when a lock happens, so continued strong motion
        // keeps the lock in place. Once the gap since the last strong motion exceeds
        // getSensitivityTime(), this event unlocks the overlay and cannot lock it again.
        if (lastMotion != null && lockController.isOverlayShown()) {
            TimeStamp curTime = new TimeStamp();
            // 最終モーションからの時間判定
            if (LockSettings.getInstance().getSensitivityTime() < (curTime.toMillis() - lastMotion.toMillis())) {
                doSensorLock = false;// 規定時刻を越えていたらロック停止
                lockController.unlock(10); // 解除
            }
        }

        if (doSensorLock) {
            if (finalDelta > LockSettings.getInstance().getSensitivity()) {
                lockController.lock(10);
                lastMotion = new TimeStamp();
            }
        }
    }

}
