/*
 * Builds a grid of page tiles from the names that getPageNames returns. Each name is resolved to a
 * component in this package, and the tile is labelled from that component's manifest entry. A tap
 * passes an Intent for that component to Navigator.navigate. onCreate must run after
 * MivorioActivity.onCreate has set the content view, because it looks up R.id.recycler in that
 * view; the column count comes from an integer resource.
 */
package com.mivorio.dev680484.app794624;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's pages as tiles; a tap on a tile opens that page.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    protected RecyclerView recyclerView;

    /**
     * The page class names, relative to the package.
     */
    protected String[] getPageNames() {
        return getActivityClasses();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate applies the theme and calls setupContentView; without that,
        // findViewById(R.id.recycler) would find nothing.
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, getResources().getInteger(R.integer.grid_columns)));
        recyclerView.setAdapter(new PageAdapter(getPageNames()));
        // Runs last, once the list and its adapter are in place.
        initActivity();
    }

    private CharSequence getPageLabel(ComponentName page) {
        try {
            return getPackageManager().getActivityInfo(page, 0).loadLabel(getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the class name with the package stripped, e.g.
            // com.mivorio.dev680484.app794624.Gallery214582 gives ".Gallery214582".
            return page.getShortClassName();
        }
    }

    private final class PageAdapter extends RecyclerView.Adapter<PageHolder> {
        private final String[] pageNames;

        PageAdapter(String[] pageNames) {
            this.pageNames = pageNames;
        }

        @Override
        public int getItemCount() {
            return pageNames.length;
        }

        @Override
        public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.page_tile, parent, false));
        }

        @Override
        public void onBindViewHolder(PageHolder holder, int position) {
            // Holders are recycled, so the page is set again on every bind; onClick always uses
            // the page bound last.
            holder.page = new ComponentName(getPackageName(), getPackageName() + '.' + pageNames[position]);
            holder.label.setText(getPageLabel(holder.page));
        }
    }

    private final class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView label;
        ComponentName page;

        PageHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tile_label);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The next screen is started through the interstitial flow rather than directly.
            Navigator.navigate(MivorioRecyclerActivity.this, new Intent().setComponent(page));
        }
    }
}
