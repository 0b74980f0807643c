/*
 * Robolectric tests for LockService, the lock overlay service. The first test checks that a boot
 * broadcast starts it only when the lock preference is on, and the second checks its foreground
 * notification. The third feeds linear acceleration events and moves the looper clock, checking
 * that strong motion shows the overlay and a quiet spell hides it. The fourth marks the current
 * quarter hour as banned in the walk plan and waits for that thread to show and then hide the
 * overlay. Each test that creates the service keeps its controller in a field, and the controller
 * is destroyed after the test.
 */
package net.jallanor.screenstopper.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.Calendar;

import app.plan.PlanRecord;
import app.plan.PlanRepository;
import net.jallanor.screenstopper.R;

// TimeStamp's package is instrumented, so that its clock is the one that the test moves on.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "sensor")
public class LockServiceTest {

    /**
     * Preferences, system services and broadcasts in every test all go through this one
     * application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by createService, so it stays null in tests that never build the service.
     */
    private ServiceController<LockService> controller;

    @After
    public void stopService() {
        // The boot test never creates the service, so there is nothing to destroy there.
        if (controller != null) {
            controller.destroy();
        }
    }

    private LockService createService() {
        // Only create() is driven, so onCreate runs but no start command is delivered.
        controller = Robolectric.buildService(LockService.class).create();
        return controller.get();
    }

    private void setLock(boolean on) {
        // commit writes synchronously, so the new value is in place before the next sensor event
        // or broadcast reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.pref_key_lock_enabled), on).commit();
    }

    @Test
    public void bootStartsServiceOnlyWhenLockIsOn() {
        // With the preference not yet set, the boot receiver must start nothing; idling the main
        // looper runs the queued broadcast first.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        setLock(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void runsInForegroundWithItsNotification() {
        Notification notification = shadowOf(createService()).getLastForegroundNotification();
        assertEquals("LockServiceID", notification.getChannelId());
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.app_notification_summary), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void strongMotionLocksAndQuietSpellUnlocks() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_LINEAR_ACCELERATION);
        shadowOf(sensors).addSensor(sensor);
        LockService service = createService();

        // The vector {3, 4, 0} has magnitude 5, which is strong enough to lock once the lock is
        // on; here it must be ignored because the lock is still off.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{3, 4, 0}).build());
        assertFalse("lock off", service.lockController.isOverlayShown());

        setLock(true);
        // The vector {1, 1, 1} has magnitude about 1.73, so the test expects the sensitivity
        // threshold to lie between about 1.73 and 5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{1, 1, 1}).build());
        assertFalse("below the sensitivity", service.lockController.isOverlayShown());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{3, 4, 0}).build());
        assertTrue(service.lockController.isOverlayShown());

        // Moves the looper clock on 11 seconds, so a quiet event afterwards must count as a long
        // enough quiet spell to unlock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{0, 0, 0}).build());
        assertFalse(service.lockController.isOverlayShown());
    }

    /**
     * Polls up to 70 times at 100 ms, about 7 seconds, which covers one 5-second tick; it uses
     * real sleeps because the plan thread runs on real time, and it idles the looper so overlay
     * changes posted there run.
     */
    private static boolean overlayBecomes(LockService service, boolean shown) throws InterruptedException {
        // The walk plan thread ticks every 5 seconds.
        for (int i = 0; i < 70; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            if (service.lockController.isOverlayShown() == shown) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walkPlanLocksInBannedQuarterHour() throws Exception {
        // Both waits below must fall in one quarter hour: near its end, wait for the next one.
        long quarter = Duration.ofMinutes(15).toMillis();
        // Milliseconds until the next quarter-hour boundary: at 10:14:50, left is 10000, which is
        // under 20000, so the test sleeps 11 seconds and starts at 10:15:01.
        long left = quarter - Calendar.getInstance().getTimeInMillis() % quarter;
        if (left < Duration.ofSeconds(20).toMillis()) {
            Thread.sleep(left + 1000);
        }
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        // The plan keeps a separate record table for Sunday, for Saturday and for the weekdays.
        String table = day == Calendar.SUNDAY ? "walk_plan_record_sunday"
                : day == Calendar.SATURDAY ? "walk_plan_record_saturday" : "walk_plan_record_weekday";
        // The key is the hour and the quarter's first minute, each padded to two digits; for
        // example, 14:37 gives "1430".
        String key = String.format("%02d%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) / 15 * 15);
        PlanRepository plans = new PlanRepository(app);
        PlanRecord record = plans.getRecordMap(table).get(key);
        record.setBanned(true);
        plans.saveRecord(table, record);

        // The service is created only after the record is banned, so the plan thread sees the ban
        // on its first tick.
        LockService service = createService();
        assertTrue(overlayBecomes(service, true));
        // Clearing the ban in the same quarter hour must hide the overlay again on a later tick.
        record.setBanned(false);
        plans.saveRecord(table, record);
        assertTrue(overlayBecomes(service, false));
    }
}
