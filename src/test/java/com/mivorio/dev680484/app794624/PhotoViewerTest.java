/*
 * Tests Gallery214582_Content, the pager-based viewer, which opens at the index_position extra and
 * shows each photo with its title, caption and an ad. The photo is loaded by Glide, and a captions
 * menu item hides captions on every page; that choice survives recreation. Before each test,
 * Glide's private static tearDown is invoked by reflection and its disk cache is cleared, so no
 * load or cached file from another test interferes. The helpers reach a page through the viewer's
 * adapter and pager and read views from the fragment's root.
 */
package com.mivorio.dev680484.app794624;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    static ActivityController<Gallery214582_Content> startViewer(int index) {
        Intent intent = new Intent().putExtra("index_position", index);
        // setup takes the activity through resume, so the pager's current pages exist.
        // WallpaperAndShareTest reuses this helper.
        return Robolectric.buildActivity(Gallery214582_Content.class, intent).setup();
    }

    private static View page(Gallery214582_Content viewer, int index) {
        return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, index)).getView();
    }

    private static int captionVisibility(Gallery214582_Content viewer, int index) {
        return page(viewer, index).findViewById(R.id.caption).getVisibility();
    }

    /** The bitmap that Glide loaded into the view, once it is there. */
    private static Bitmap loadedPhoto(ImageView photo) {
        Drawable drawable = photo.getDrawable();
        // Until Glide has set its bitmap the result is null, so waitFor keeps polling. A
        // TransitionDrawable holds the final image as its second layer.
        if (drawable instanceof TransitionDrawable) {
            // Glide fades in from the cached thumbnail.
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * Glide outlives each test: a load that an earlier test left unfinished never finishes, and its disk cache
     * holds photos recompressed. Each test starts from a new Glide with an empty disk cache.
     */
    @Before
    public void startFromAFreshGlide() throws Exception {
        // tearDown is not public, so it is made accessible; the null target works because the
        // method is static.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Glide requires clearDiskCache to run off the main thread, so it runs on its own thread,
        // which is joined before the test begins.
        Thread clearDiskCache = new Thread(Glide.get(RuntimeEnvironment.getApplication())::clearDiskCache);
        clearDiskCache.start();
        clearDiskCache.join();
    }

    @Test
    public void showsThePhotoAtTheGivenIndexWithItsTitleAndCaption() throws Exception {
        Gallery214582_Content viewer = startViewer(1).get();
        // The pager opens on the position passed in the extra.
        assertEquals(1, viewer.pager.getCurrentItem());
        // The manifest's unpinned theme is swapped for its pinned twin.
        assertEquals(R.style.DetailOverrides_PinnedWithBackgroundImage, viewer.getThemeResId());
        View page = page(viewer, 1);
        assertEquals("Crimson", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A deep red field", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        PhotoIndexTest.waitFor(() -> loadedPhoto(photo) != null);
        // Position 1 is photo_2.png, whose solid crimson shows the full photo was loaded.
        assertEquals(0xFFC62828, loadedPhoto(photo).getPixel(1, 1));
        assertEquals(1, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void glideKeepsFullColourForJpegsAsConfigured() throws Exception {
        // Position 0 is the JPEG photo_1.jpg.
        Gallery214582_Content viewer = startViewer(0).get();
        final ImageView photo = (ImageView) page(viewer, 0).findViewById(R.id.photo);
        PhotoIndexTest.waitFor(() -> loadedPhoto(photo) != null);
        // Glide's own default decodes JPEGs as RGB_565.
        assertEquals(Bitmap.Config.ARGB_8888, loadedPhoto(photo).getConfig());
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery214582_Content> controller = startViewer(1);
        Gallery214582_Content viewer = controller.get();
        // One selection hides the caption on each of the three pages, not only on the current one.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, captionVisibility(viewer, i));
        }

        // recreate destroys and rebuilds the activity; the hidden state must be restored for both
        // the current page and its neighbour.
        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        assertEquals(View.GONE, captionVisibility(viewer, 0));

        // A second selection shows captions again; titles are never hidden by this item.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 0));
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.title).getVisibility());
    }
}
