/*
 * The launcher screen's settings for its base activity: the title comes from app_name, the page
 * list from an array resource and the layout from dashboard_main; the content ad is on and the
 * action bar stays.
 */
package com.mivorio.dev680484.app794624;

/**
 * The launcher screen: the app's pages as tiles.
 */
public class Dashboard extends DashboardActivity {
    private static MivorioActivity.AppConfig appConfig = new MivorioActivity.AppConfig();

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isAdEnabled() {
        // Returns false, so the isAdEnabled check in MivorioActivity.initActivity does not call
        // initAds.
        return false;
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected boolean shouldShowRateDialog() {
        // AppConfig treats "none" as off, so this always returns false and the rate dialog is
        // never asked for.
        return appConfig.isEnabled(this, "none");
    }
}
