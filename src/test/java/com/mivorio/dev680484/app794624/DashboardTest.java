/*
 * Starts the launcher screen under Robolectric on a 360 x 640 dp xhdpi screen. It checks the tile
 * list and its label, the content ad, tile navigation, the share menu item, tile image measuring,
 * and how the column count follows the list width. Each test builds a new activity, so none
 * depends on another's state.
 */
package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DashboardTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so the list is laid
     * out.
     */
    private Dashboard start() {
        return Robolectric.buildActivity(Dashboard.class).setup().get();
    }

    @Test
    public void tileShowsGalleryTitleAndOpensIt() {
        Dashboard dashboard = start();
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        // The page list resource yields a single tile.
        assertEquals(1, list.getChildCount());
        TextView label = (TextView) list.getChildAt(0).findViewById(R.id.tile_label);
        // The label comes from the gallery activity's manifest label, not its class name.
        assertEquals("Pink Photos", label.getText().toString());
        assertEquals("Content ad", ((TextView) ((LinearLayout) dashboard.findViewById(R.id.contentAdLayout)).getChildAt(0)).getText());

        list.getChildAt(0).performClick();
        // The click goes through Navigator.navigate; the test expects the gallery activity to have
        // been started by then.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery214582.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void listLetsGoOfItsPagesWhenTheScreenCloses() {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recycler);
        controller.pause().stop().destroy();
        // After destroy, the list is expected to hold no adapter, and so no pages.
        assertNull(list.getAdapter());
    }

    @Test
    public void shareButtonSharesTheAppLink() {
        Dashboard dashboard = start();
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
        Intent chooser = shadowOf(dashboard).getNextStartedActivity();
        // createChooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.mivorio.dev680484.app794624"));
    }

    @Test
    public void tileKeepsThePictureShape() {
        RecyclerView list = (RecyclerView) start().findViewById(R.id.recycler);
        // The tolerance of 1 px allows for rounding of the measured height.
        AspectRatioImageView image = (AspectRatioImageView) list.getChildAt(0).findViewById(R.id.tile_image);
        // page_tile.png is 160 x 90: the height follows the cell's width.
        assertEquals(image.getMeasuredWidth() * 90 / 160.0, image.getMeasuredHeight(), 1.0);
    }

    @Test
    public void tileOutsideItsReferenceListMeasuresByItsOwnWidth() {
        ViewGroup content = (ViewGroup) start().findViewById(android.R.id.content);
        View tile = LayoutInflater.from(content.getContext()).inflate(R.layout.page_tile, content, false);
        content.addView(tile);
        // At xhdpi, 4 dp is 8 px; an UNSPECIFIED height lets the image pick its own height from
        // its width.
        tile.measure(View.MeasureSpec.makeMeasureSpec(336, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // 336 px less 2 x 4dp padding leaves 320 px; page_tile.png is 160 x 90.
        assertEquals(180, tile.findViewById(R.id.tile_image).getMeasuredHeight());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-mdpi")
    public void columnsFollowTheListWidth() {
        // At mdpi one dp is one px; this test's qualifiers replace the class's.
        RecyclerView list = (RecyclerView) start().findViewById(R.id.recycler);
        // 800 px against a desired column of 360 / 2 px: 4 columns fit best.
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
    }
}
