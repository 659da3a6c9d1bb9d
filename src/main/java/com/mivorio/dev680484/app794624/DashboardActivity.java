/*
 * Base screen for dashboard pages, where subclasses choose whether the action bar is hidden and
 * whether a content ad is added. On creation it either hides the action bar or finds this class's
 * position in the page-name list, then adds the ad and refreshes ads. The options menu adds an
 * always-visible share button that starts a share intent. Other menu items go to ThemeResolver
 * before the superclass.
 */
package com.mivorio.dev680484.app794624;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView imageView;
    /**
     * Position of this class in getPageNames(), or -1 when it is unmatched or was never looked up.
     */
    int activityIndex = -1;

    protected abstract boolean shouldShowContentAd();

    protected abstract boolean shouldHideActionBar();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (activityIndex == -1) {
            // Get position
            int position = -1;
            String[] pageNames = getPageNames();
            String thisPage = this.getClass().getName();
            String pagePrefix = getPackageName() + '.';
            for (int i = 0, n = pageNames.length; i < n; i++) {
                // Entries are class names relative to the application package; for package
                // com.example, an entry Home matches com.example.Home.
                if (thisPage.equals(pagePrefix + pageNames[i])) {
                    position = i;
                    break;
                }
            }
            activityIndex = position;
        }

        if (shouldShowContentAd()) {
            // Add content ad
            LinearLayout layout = (LinearLayout) findViewById(R.id.contentAdLayout);
            AdHelper.addContentAd(this, layout);
        }

        AdHelper.refreshAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Turn the share icon into a toolbar button
        MenuItem shareButton = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (shareButton != null) {
            shareButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareButton.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundDrawable(null);
            imageView = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            Intent share = WallpaperSupport.createShareIntent(this);
            startActivity(share);
            return true;
        }
        // ThemeResolver gets the first chance, and the superclass sees the item only when
        // ThemeResolver returns false.
        return ThemeResolver.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
