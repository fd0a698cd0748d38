/*
 * Drawer toggle that rebuilds the activity's options menu whenever the drawer finishes opening or
 * closing. It can also hold one task to run the next time the drawer comes to rest. Callers queue
 * that task with runWhenIdle, and onDrawerStateChanged fires it.
 */
package com.quasatia.soundfm.drawer;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.quasatia.soundfm.BaseActivity;

public class SmoothDrawerToggle extends ActionBarDrawerToggle {

    private Runnable runnable;
    private BaseActivity baseActivity;

    public SmoothDrawerToggle(BaseActivity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        baseActivity = activity;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        // Invalidating makes the activity rebuild its options menu for the new drawer state.
        baseActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        baseActivity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        // The task runs once and is then cleared, so a later idle state does not repeat it; if the
        // drawer is already idle when queued, it waits for the next transition back to idle.
        if(runnable != null && newState == DrawerLayout.STATE_IDLE) {
            runnable.run();
            runnable = null;
        }
    }

    public void runWhenIdle(Runnable runnable) {
        // Only one task is held, so a second call before idle replaces the first, which then never
        // runs.
        this.runnable = runnable;
    }
}
