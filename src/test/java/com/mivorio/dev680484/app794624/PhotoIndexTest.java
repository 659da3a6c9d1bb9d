/*
 * Tests Gallery214582's thumbnail grid and ThumbnailTask in native graphics mode, so decoded
 * bitmaps carry real pixels. Thumbnails arrive asynchronously, so waitFor polls a condition and
 * drains the main looper between polls to run work posted back to it; PhotoViewerTest reuses it.
 * The second test drives a single ThumbnailTask by hand to show that the view's tag guards against
 * setting a stale image.
 */
package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 500 rounds of 10 ms, about five seconds. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // A child index equals the adapter position only while every item is laid out, which holds
        // here for three items.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void showsEveryThumbnailAndOpensTheTappedPhoto() throws Exception {
        Gallery214582 index = Robolectric.buildActivity(Gallery214582.class).setup().get();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        // All three photos fit on a 360x640 dp screen.
        assertEquals(3, grid.getChildCount());
        // 4 dp apart at xhdpi.
        assertEquals(8, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        // Waits only for the third thumbnail, then requires the other two as well.
        waitFor(() -> thumbnail(grid, 2).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(thumbnail(grid, i).getDrawable());
        }
        // photo_2.png is a solid crimson: the thumbnail is that photo.
        assertEquals(0xFFC62828, ((BitmapDrawable) thumbnail(grid, 1).getDrawable()).getBitmap().getPixel(1, 1));
        // The first child of contentAdLayout is the banner made by newAdView with content false.
        assertEquals("Banner ad", ((TextView) ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildAt(0)).getText());

        // Tapping cell 2 opens the viewer, passing that position as index_position.
        grid.getChildAt(2).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery214582_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("index_position", -1));
    }

    @Test
    public void thumbnailIsNotSetOnAViewReboundToAnotherPath() throws Exception {
        String path = "Gallery214582/gallery_794624_680484_214582/photo_3.jpg";
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // The tag names a different path than the task's, as happens when a recycled view is
        // rebound.
        view.setTag("another path");
        // run is called on the test thread, and the idle then executes anything the task posted to
        // the main looper.
        new ThumbnailTask(view, path).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(view.getDrawable());
        // The decoded thumbnail is cached all the same.
        assertNotNull(ThumbnailCache.getInstance(view.getContext()).getDrawable(path, null));
    }
}
