package com.mivorio.dev680484.app794624;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, sets the content view and puts the title on the
 * action bar.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    protected abstract String getScreenName();

    public abstract String[] getActivityClasses();

    protected abstract boolean isAdEnabled();

    protected abstract void setupContentView();

    protected abstract boolean shouldShowRateDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setupContentView();
    }

    /**
     * The theme the manifest gives this activity (or the application's); public, as Context declares it.
     */
    public int getThemeResId() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void initViews() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
        }
    }

    protected void initActivity() {
        initViews();
        if (isAdEnabled()) {
            initAds();
        }
    }

    /**
     * Hook for the ads of a screen whose isAdEnabled() is true.
     */
    public void initAds() {
    }

    /**
     * Whether a feature is switched on by its setting; "none" switches it off.
     */
    public static class AppConfig {
        public boolean isEnabled(Context context, String setting) {
            return !"none".equals(setting);
        }
    }

    public static class RateDialogHelper extends AppConfig {
        public boolean shouldShow(Context context, String setting) {
            return isEnabled(context, setting);
        }
    }
}
