/*
 * Tracks one screen's lifecycle state as NON, CREATE, RESUME, PAUSE and DESTROY callbacks arrive.
 * A callback that comes out of order logs a warning but still moves to the new state. Activity
 * results are routed by request code to hooks that do nothing unless overridden. sendResult
 * forwards a result to the host BaseActivity at most once between pauses, because onPause clears
 * the delivered flag. setHost must be called before the host-dependent methods run.
 */
package app.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;

import analytics.AnalyticsApplication;
import app.base.BaseActivity;
import logging.Logger;

public class Screen {

    /**
     * Lifecycle positions checked by the on* callbacks; NON is the starting value of every new
     * screen.
     */
    public enum State {

        NON,

        // 已建立
        CREATE,

        // view已建立
        CREATE_VIEW,

        RESUME,

        PAUSE,

        DESTROY,
    }

    private BaseActivity host;
    Screen.State state = State.NON;
    /**
     * Set once sendResultWithFlag has delivered, and cleared again only by onPause.
     */
    boolean resultDelivered = false;

    public BaseActivity getHost() {
        return this.host;
    }

    public Screen.State getState() {
        return this.state;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 goes to onImageChosen, 2 to onPhotoTaken and 3 to onFileChosen; an OK
        // result with null data calls no hook at all, while any other result code reports failure
        // with a null uri.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    onImageChosen(true, data.getData());
                }
            } else {
                onImageChosen(false, null);
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The photo result carries no URI in the intent, so it is read back from default
                // shared preferences, which must have been written before the capture was
                // launched; otherwise the default empty string is parsed.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getHost());
                Uri uri = Uri.parse(sp.getString("KEY_REQUEST_IMAGE_CAPTURE", ""));
                onPhotoTaken(true, uri);
            } else {
                onPhotoTaken(false, null);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    onFileChosen(true, data.getData());
                }
            } else {
                onFileChosen(false, null);
            }
        }
    }

    /**
     * Returning false means back was not consumed; ScreenStack.handleBackPressed passes this value
     * straight through.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void onCreate(Object object) {
        Logger.info("onCreate");

        // Only warns, so a mis-ordered call is logged rather than rejected.
        if (this.state != State.NON) {
            Logger.warn("状態遷移異常 mState=" + this.state);
        }

        this.state = State.CREATE;
    }

    public View createView(LayoutInflater inflater) {
        throw null;
    }

    public void onDestroy() {
        Logger.info("onDestroy");

        if (this.state != State.PAUSE) {
            Logger.warn("状態遷移異常 mState=" + this.state);
        }

        this.state = State.DESTROY;
    }

    public void onNewIntent(Intent intent) {
        Logger.info("onNewIntent");
    }

    public void onPause() {
        Logger.info("onPause");

        if (this.state != State.RESUME) {
            Logger.warn("状態遷移異常 mState=" + this.state);
        }

        this.state = State.PAUSE;
        // Clearing here lets the screen send one more result after it is resumed again.
        resultDelivered = false;
    }

    protected void onFileChosen(boolean result, Uri uri) {
    }

    protected void onPhotoTaken(boolean result, Uri uri) {
    }

    protected void onImageChosen(boolean result, Uri uri) {
    }

    public void onResult(int requestCode, Object result) {
        Logger.info("onResult onResult=" + requestCode);
    }

    public void onResume() {
        Logger.info("onResume");

        // Resume is accepted after CREATE (as in ScreenStack.push), CREATE_VIEW, or PAUSE (as in
        // pop and onHostResume).
        if (this.state != State.CREATE_VIEW && this.state != State.PAUSE && this.state != State.CREATE) {
            Logger.warn("状態遷移異常 mState=" + this.state);
        }

        this.state = State.RESUME;
    }

    public void sendResult(int requestCode, Object result) {
        sendResultWithFlag(requestCode, result, 0);
    }

    public void sendResultWithFlag(int requestCode, Object result, int flag) {
        // A second send before the next onPause is silently dropped: sendResult(5, a) then
        // sendResult(5, b) delivers only a.
        if (resultDelivered) {
            return;
        }

        this.host.deliverResult(requestCode, result, flag);
        resultDelivered = true;
    }

    public void trackEvent(String category) {
        // The cast requires the host's application to be an AnalyticsApplication.
        AnalyticsApplication app = (AnalyticsApplication) getHost().getApplication();
        app.track(category);
    }

    public void setHost(BaseActivity val) {
        this.host = val;
    }

    public void notifyHost(Object object) {
        this.host.notifyScreen(object);
    }
}
