/*
 * Main screen host: it builds the layout, sets logging from debug mode, starts an ad banner in an
 * overlay layout, maps screen ids to pages and ties the banner to the activity lifecycle. It also
 * shows a permission dialog whose button closes the activity.
 */
package net.jallanor.screenstopper;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.lockscreen.AdBannerManager;

import app.base.BaseActivity;

import logging.Logger;

import app.screen.Screen;

import net.jallanor.util.dialog.AlertDialogHelper;

import config.AppConstants;

import pages.HelpPage;
import pages.HomePage;
import pages.OptionsPage;

public class MainActivity extends BaseActivity {

    @Override
    public ViewGroup getRootLayout() {
        return this.findViewById(R.id.activity_main_root);
    }

    @Override
    public void setupContent() {
        // The layout must be set first, or findViewById below cannot find the overlay.
        setContentView(R.layout.main_activity);
        Logger.enabled = AppConstants.debugMode;
        Logger.verbose = false;

        FrameLayout ov_layout = findViewById(R.id.activity_main_over_layout);
        // The banner singleton is given the overlay before show is called.
        AdBannerManager.getInstance().init(this, ov_layout, null);
        AdBannerManager.getInstance().show();
    }

    @Override
    public void onScreenChanged(int id)
    {

    }

    @Override
    public int getStartScreenId() {
        // Id 0 maps to HomePage in createScreen.
        return 0;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public Screen createScreen(int itemId) {
        Screen screen = null;
        switch (itemId)
        {
            case 0:
                screen = new HomePage();
                break;
            case 1:
                screen = new OptionsPage();
                break;
            case 2:
                screen = new HelpPage();
                break;
        }
        return screen;
    }


    @Override
    protected void onResume() {
        // The banner resumes before the activity's own resume, and below it pauses before
        // super.onPause runs.
        AdBannerManager.getInstance().resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        AdBannerManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Releases the shared banner instance before super.onDestroy runs.
        AdBannerManager.release();
        super.onDestroy();
    }

    @Override
    public void showPermissionDialog()
    {
        AlertDialogHelper dialogHelper = new AlertDialogHelper(this);
        dialogHelper.createResDialog(
                R.string.common_dialog_permission_title,
                R.string.common_dialog_permission_msg,
                R.string.common_dialog_permission_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting the permission dialog ends the activity.
                        finish();
                    }
                }
        );
        dialogHelper.showDialog();
    }

}
