/*
 * Keeps a single shared stack of screens whose views are shown one at a time in a container
 * ViewGroup. push pauses and hides the current top, creates the new screen and its view, and
 * resumes it; pop pauses and destroys the top, re-adds the view below, hands it any result stored
 * by setResult, and resumes it. attach must run before push, pop or clear, since they use the
 * container and inflater it sets. A nonzero suspend level makes host destroy and new-intent events
 * ignored; setSuspendLevel detaches all views and restoreTop re-adds the top one and resets the
 * level.
 */
package app.screen;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import app.base.BaseActivity;
import logging.Logger;

public class ScreenStack {
    /**
     * Created on the first getInstance call and shared from then on.
     */
    static ScreenStack instance;

    public static ScreenStack getInstance() {
        if (instance == null) {
            instance = new ScreenStack();
        }
        return instance;
    }

    private BaseActivity host;
    private ViewGroup container;
    private LayoutInflater inflater;

    /**
     * Index 0 is the bottom and the last element the top; each entry keeps a screen, its view and
     * the request code it was pushed with.
     */
    ArrayList<ScreenEntry> entries = new ArrayList<ScreenEntry>();
    Object result;
    /**
     * A separate flag lets a null result still count as pending for the next pop.
     */
    boolean hasResult = false;

    int suspendLevel = 0;

    private ScreenEntry peekTop() {
        return (this.entries.size() > 0) ? this.entries.get(this.entries.size() - 1) : null;
    }

    /**
     * Destroys from the top down, so screens get onDestroy in reverse push order; a screen not in
     * PAUSE, such as a resumed top, makes Screen.onDestroy log a warning.
     */
    public void clear() {
        this.container.removeAllViews();

        while (this.size() != 0) {
            Screen top = getTopScreen();
            if (top != null) {
                top.onDestroy();
            }
            this.entries.remove(this.entries.size() - 1);
        }
    }

    public int getSuspendLevel() {
        return this.suspendLevel;
    }

    public int size() {
        return this.entries.size();
    }

    public Screen getTopScreen() {
        ScreenEntry top = peekTop();
        return (top != null) ? top.screen : null;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        ScreenEntry entry = peekTop();
        if (entry != null) {
            Screen screen = entry.screen;
            if (screen != null) {
                screen.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public boolean handleBackPressed() {
        ScreenEntry entry = peekTop();
        if (entry != null) {
            Screen screen = entry.screen;
            if (screen != null) {
                return screen.onBackPressed();
            }
        }
        return false;
    }

    public void onHostDestroy() {
        if (this.suspendLevel == 0) {
            clear();
        }
    }

    public void onHostNewIntent(Intent intent) {
        if (this.suspendLevel == 0) {
            Screen screen = getTopScreen();
            if (screen != null) {
                screen.onNewIntent(intent);
            }
        }
    }

    public void onHostPause() {
        Screen top = getTopScreen();
        // Only a RESUME screen is paused, so repeated host pauses do not call onPause twice.
        if (top != null && top.getState() == Screen.State.RESUME) {
            top.onPause();
        }
    }

    public void onHostResume() {
        Screen top = getTopScreen();
        if (top != null && top.getState() == Screen.State.PAUSE) {
            top.onResume();
        }
    }

    public void pop() {
        ScreenEntry entry = peekTop();
        int requestCode;

        // On an empty stack, request code 0 is reported to nobody; otherwise the popped entry's
        // code goes to the screen below, e.g. push(B, x, 7), B calls setResult(r), pop gives
        // A.onResult(7, r).
        if (entry == null || entry.screen == null) {
            requestCode = 0;
        } else {
            // Pausing first lets onDestroy see the PAUSE state it expects.
            if (entry.screen.getState() != Screen.State.PAUSE) {
                entry.screen.onPause();
            }
            entry.screen.onDestroy();
            this.container.removeView(entry.view);
            requestCode = entry.requestCode;
        }
        this.container.removeAllViews();

        Logger.info("pop mScreenDataList.size()=" + this.entries.size());

        // Guards the empty stack so remove is never called at index -1.
        if (this.entries.size() > 0) {
            this.entries.remove(this.entries.size() - 1);
        }

        ScreenEntry screenData = peekTop();
        if (screenData != null) {
            this.container.addView(screenData.view);
            screenData.view.setVisibility(View.VISIBLE);
            screenData.view.invalidate();
            if (this.hasResult) {
                screenData.screen.onResult(requestCode, this.result);
                this.hasResult = false;
            }
            // The revealed screen gets the currently attached host before onResume runs.
            screenData.screen.setHost(this.host);
            screenData.screen.onResume();
        }
    }

    public void push(Screen screen, Object object, int requestCode) {
        ScreenEntry top = peekTop();
        if (top != null && top.screen != null) {
            if (top.screen.getState() != Screen.State.PAUSE) {
                top.screen.onPause();
            }
            // The hidden view stays in its entry; pop re-adds it and sets it VISIBLE.
            top.view.setVisibility(View.GONE);
        }

        this.container.removeAllViews();

        Logger.info("push mScreenDataList.size()=" + this.entries.size());

        screen.setHost(this.host);
        // Order matters: the host is set before onCreate, onCreate runs before createView, and the
        // entry is added before onResume, so getTopScreen already returns the new screen during
        // onResume.
        screen.onCreate(object);
        View createView = screen.createView(this.inflater);
        this.container.addView(createView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        createView.setVisibility(View.VISIBLE);
        createView.invalidate();
        this.entries.add(new ScreenEntry(screen, createView, requestCode));
        screen.onResume();
    }

    /**
     * Re-adds the top view after setSuspendLevel removed it; the screen itself is not resumed
     * here.
     */
    public void restoreTop() {
        ScreenEntry entry = peekTop();
        if (entry != null) {
            this.container.addView(entry.view);
        }

        this.suspendLevel = 0;
    }

    public void setSuspendLevel(int level) {
        this.suspendLevel = level;
        this.container.removeAllViews();
    }

    public void attach(BaseActivity host, ViewGroup container) {
        this.host = host;
        this.inflater = host.getLayoutInflater();
        this.container = container;
    }

    /**
     * Held until the next pop; a later call overwrites an earlier one.
     */
    public void setResult(Object result) {
        this.result = result;
        this.hasResult = true;
    }

    class ScreenEntry {
        Screen screen;
        View view;
        int requestCode;

        ScreenEntry(Screen screen, View view, int requestCode) {
            this.screen = screen;
            this.view = view;
            this.requestCode = requestCode;
        }
    }
}
