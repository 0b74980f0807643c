package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewGroup;

import app.screen.Screen;
import app.screen.ScreenStack;

/**
 * Hosts the screens of the ScreenStack in the container that getRootLayout returns, and hands the
 * activity's lifecycle on to the stack.
 */
public abstract class BaseActivity extends Activity {

    public abstract ViewGroup getRootLayout();

    /**
     * Sets the content view; it runs before the stack is attached to getRootLayout.
     */
    public abstract void setupContent();

    public abstract void onScreenChanged(int id);

    public abstract int getStartScreenId();

    public abstract Screen createScreen(int id);

    /**
     * Called when the app may not draw over other apps, which the lock overlay needs.
     */
    public abstract void showPermissionDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
        ScreenStack.getInstance().attach(this, getRootLayout());
        openScreen(getStartScreenId());
        if (!Settings.canDrawOverlays(this)) {
            showPermissionDialog();
        }
    }

    public void openScreen(int id) {
        ScreenStack.getInstance().push(createScreen(id), null, id);
        onScreenChanged(id);
    }

    /**
     * A screen's word to its host: an Integer opens the screen of that id.
     */
    public void notifyScreen(Object object) {
        if (object instanceof Integer) {
            openScreen((Integer) object);
        }
    }

    /**
     * Closes the sending screen; the screen below gets the result through onResult.
     */
    public void deliverResult(int requestCode, Object result, int flag) {
        ScreenStack stack = ScreenStack.getInstance();
        stack.setResult(result);
        stack.pop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenStack.getInstance().onHostResume();
    }

    @Override
    protected void onPause() {
        ScreenStack.getInstance().onHostPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ScreenStack.getInstance().onHostDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ScreenStack.getInstance().onHostNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ScreenStack.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        ScreenStack stack = ScreenStack.getInstance();
        if (stack.handleBackPressed()) {
            return;
        }
        if (stack.size() > 1) {
            stack.pop();
        } else {
            super.onBackPressed();
        }
    }
}
