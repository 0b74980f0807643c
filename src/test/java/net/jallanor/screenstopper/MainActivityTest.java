/*
 * Robolectric tests that drive MainActivity through its screens and check the app-wide singletons
 * it touches: ScreenStack's top screen, LockSettings, the PlanRepository tables and
 * AdBannerManager. Each test starts the activity through start, which sets the overlay permission
 * and then creates, starts and resumes it; closeActivity pauses, stops and destroys it afterwards.
 * Screen changes are checked on the stack. Analytics and banner outcomes are checked by searching
 * ShadowLog, and the permission dialog through ShadowAlertDialog.
 */
package net.jallanor.screenstopper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import ads.loader.AdLoader;
import ads.loader.LoadCallback;
import ads.model.AdError;
import app.lockscreen.AdBannerManager;
import app.lockscreen.LockSettings;
import app.plan.PlanDatabase;
import app.plan.PlanRepository;
import app.screen.Screen;
import app.screen.ScreenStack;
import net.jallanor.screenstopper.service.LockService;
import net.jallanor.screenstopper.view.CheckView;
import net.jallanor.util.view.PreferenceItemSwitchView;
import pages.HelpPage;
import pages.HomePage;
import pages.OptionsPage;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    /**
     * The permission is set before setup because the activity reads it while starting; false makes
     * it show the permission dialog.
     */
    private MainActivity start(boolean canDrawOverlays) {
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void closeActivity() {
        // The screen stack outlives an activity that is not destroyed.
        if (controller != null) {
            // Runs only when the test has not already destroyed the activity itself and cleared
            // the field.
            controller.pause().stop().destroy();
        }
    }

    /**
     * True when any entry logged under the tag contains the text; a substring is enough.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ScreenStack is a singleton, so this reads whichever stack the live activity attached.
     */
    private static Screen top() {
        return ScreenStack.getInstance().getTopScreen();
    }

    @Test
    public void startsOnHomeScreenAndLogsAppStart() {
        MainActivity activity = start(true);
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.activity_main_root);
        assertTrue(top() instanceof HomePage);
        assertTrue(root.findViewById(R.id.home_lock_switch).isShown());
        assertTrue(root.findViewById(R.id.home_plan_row).isShown());
        assertTrue(root.findViewById(R.id.home_help_row).isShown());
        // The app-start event is matched word for word in the FirebaseAnalytics log line.
        assertTrue(logged("FirebaseAnalytics", "select_content item_name=アプリ起動 content_type=Screen"));
        // No dialog at all when overlays are allowed.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutOverlayPermissionTheDialogsButtonFinishes() {
        MainActivity activity = start(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.common_dialog_permission_title), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.common_dialog_permission_msg), shadowOf(dialog).getMessage());
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.common_dialog_permission_ok), ok.getText());
        // Idling the main looper after the click runs anything it posted before isFinishing is
        // read.
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rowsOpenTrackedScreensAndBackReturns() {
        MainActivity activity = start(true);
        activity.findViewById(R.id.home_plan_row).performClick();
        assertTrue(top() instanceof OptionsPage);
        assertTrue(logged("FirebaseAnalytics", "item_name=OptionsPage"));
        // Back pops the top screen while more than one is stacked.
        activity.onBackPressed();
        assertTrue(top() instanceof HomePage);

        activity.findViewById(R.id.home_help_row).performClick();
        assertTrue(top() instanceof HelpPage);
        TextView help = (TextView) activity.findViewById(R.id.help_text);
        assertEquals(activity.getString(R.string.help_text), help.getText().toString());
        activity.onBackPressed();
        assertTrue(top() instanceof HomePage);
        assertFalse(activity.isFinishing());
        // With only HomePage left, back finishes the activity instead of popping.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Minimal screen that remembers the last result code and value it receives; -1 and null mean
     * none arrived.
     */
    static class PlainScreen extends Screen {
        int resultCode = -1;
        Object result;

        @Override
        public View createView(LayoutInflater inflater) {
            return new View(getHost());
        }

        @Override
        public void onResult(int requestCode, Object result) {
            this.resultCode = requestCode;
            this.result = result;
        }
    }

    @Test
    public void resultReachesTheScreenBelow() {
        start(true);
        PlainScreen below = new PlainScreen();
        PlainScreen sender = new PlainScreen();
        // The stack becomes HomePage, below (id 5), sender (id 7). sendResult(1, "done") pops
        // sender, and below receives 7, the sender's push id, not the 1 passed to sendResult.
        ScreenStack.getInstance().push(below, null, 5);
        ScreenStack.getInstance().push(sender, null, 7);
        sender.sendResult(1, "done");
        assertSame(below, top());
        assertEquals(7, below.resultCode);
        assertEquals("done", below.result);
    }

    @Test
    public void lockSwitchWritesSettingAndStartsAndStopsService() {
        MainActivity activity = start(true);
        // Switch and summary are found by the ids inside the PreferenceItemSwitchView row.
        Switch lock = (Switch) activity.findViewById(R.id.switch_setting);
        TextView summary = (TextView) activity.findViewById(R.id.switch_summary);
        // The first click turns the setting on, updates the summary and starts LockService; the
        // second turns it off and stops the service.
        lock.performClick();
        assertTrue(LockSettings.getInstance().isLockEnabled());
        assertEquals(activity.getString(R.string.home_lock_on), summary.getText().toString());
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        lock.performClick();
        assertFalse(LockSettings.getInstance().isLockEnabled());
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());

        // A state set before the row is first shown stays when it is attached.
        PreferenceItemSwitchView row = new PreferenceItemSwitchView(activity, null);
        row.setCheck(true);
        ((ViewGroup) activity.findViewById(R.id.activity_main_root)).addView(row);
        assertTrue(((Switch) row.findViewById(R.id.switch_setting)).isChecked());
    }

    /**
     * Opens the plan screen, picks the day kind and returns the check of the row labelled with the
     * given HH:mm time; the test fails when no such row exists.
     */
    private static CheckView openPlan(MainActivity activity, int dayKind, String time) {
        activity.findViewById(R.id.home_plan_row).performClick();
        activity.findViewById(dayKind).performClick();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.options_rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (time.equals(((TextView) row.findViewById(R.id.plan_row_time)).getText().toString())) {
                return (CheckView) row.findViewById(R.id.plan_row_check);
            }
        }
        throw new AssertionError("no row " + time);
    }

    private static boolean banned(MainActivity activity, String dayKind) {
        // Reads the stored 14:30 record, key "1430", straight from the table for that day kind.
        return new PlanRepository(activity).getRecordMap("walk_plan_record_" + dayKind).get("1430").isBanned();
    }

    @Test
    public void planEditsAreSavedForTheirDayKindOnly() {
        MainActivity activity = start(true);
        CheckView check = openPlan(activity, R.id.options_saturday, "14:30");
        assertFalse(check.isChecked());
        check.performClick();
        assertTrue(banned(activity, "saturday"));
        // The weekday and Sunday tables keep their own records untouched.
        assertFalse(banned(activity, "weekday"));
        assertFalse(banned(activity, "sunday"));
        // Going back and reopening builds the rows anew from storage, so the check must show the
        // saved state.
        activity.onBackPressed();

        check = openPlan(activity, R.id.options_saturday, "14:30");
        assertTrue(check.isChecked());
        check.performClick();
        assertFalse(banned(activity, "saturday"));
    }

    @Test
    public void planTablesHoldEachQuarterHourOnceAlsoAfterAnUpgrade() {
        Context app = RuntimeEnvironment.getApplication();
        PlanRepository plans = new PlanRepository(app);
        String[] dayKinds = {"weekday", "saturday", "sunday", "holiday"};
        for (String dayKind : dayKinds) {
            // 96 rows is one per quarter hour: 24 hours times 4.
            assertEquals(96, plans.getRecords("walk_plan_record_" + dayKind).size());
        }
        PlanDatabase database = new PlanDatabase(app, app.getFilesDir().getAbsolutePath());
        // Rerunning the upgrade from version 1 to 2 on an existing database must not duplicate
        // rows.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        database.close();
        for (String dayKind : dayKinds) {
            assertEquals(96, plans.getRecords("walk_plan_record_" + dayKind).size());
        }
    }

    @Test
    public void bannerFailureHidesItsContainer() {
        MainActivity activity = start(true);
        // The banner request made while starting fails with NO_FILL here. AdBannerManager logs it
        // and hides the activity_main_over_layout container.
        assertTrue(logged("AdBannerManager", AdError.NO_FILL.toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_main_over_layout).getVisibility());

        final AdError[] heard = new AdError[1];
        AdBannerManager manager = AdBannerManager.getInstance();
        // init again with a throwaway container and a listener, so a second show must pass its
        // failure outward.
        manager.init(activity, new android.widget.FrameLayout(activity), new LoadCallback() {
            @Override
            public void onAdLoaded(AdLoader ad) {
            }

            @Override
            public void onAdFailedToLoad(AdError error) {
                heard[0] = error;
            }
        });
        manager.show();
        assertEquals(AdError.NO_FILL, heard[0]);

        // After this destroy, getInstance must return a new manager, so the old one was released.
        controller.pause().resume().pause().stop().destroy();
        // Cleared so closeActivity does not run the lifecycle a second time.
        controller = null;
        assertNotSame(manager, AdBannerManager.getInstance());
    }
}
