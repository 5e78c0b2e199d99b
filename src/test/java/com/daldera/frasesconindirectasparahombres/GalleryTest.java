/*
 * Robolectric tests of the gallery and photo screens. Each test starts the app through its
 * manifest launcher and checks the grid's layout, the thumbnails that ImageCache decodes off the
 * main thread, the tap that opens Gallery187883_Content, the Up action, and the ad area handed to
 * AdLoader. The static helpers are also used by PhotoMenuTest. AdLoader.adAreas and the ImageCache
 * instance are static and keep their contents from one test to the next.
 */
package com.daldera.frasesconindirectasparahombres;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Must match the folder that Gallery187883_Content prefixes to file names, since ImageCache
     * keys images by the full path.
     */
    static final String FOLDER = "Gallery187883/gallery_902287_778024_187883/";

    /** Starts the activity that the manifest's launcher entry names, as Android does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // The manifest's launcher entry gives the intent and the class to build, so the tests
        // start the same screen a user does.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent);
    }

    static Gallery187883 openGallery() throws ClassNotFoundException {
        // setup() runs create, start, postCreate and resume; the cast expects the launcher to be
        // Gallery187883.
        return (Gallery187883) launch().setup().get();
    }

    static ImageView thumbnail(Activity gallery, int position) {
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // getChildAt counts laid-out children, so position matches the cell only because every
        // cell is laid out at once, as the child count checked in the grid test shows.
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Runs the main thread until the image decoded off it is on the view. */
    static Bitmap loadedBitmap(ImageView view) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s. Each round gives the decoder thread time to post,
        // then runs the posts waiting on the main looper. If no image arrives, getDrawable stays
        // null and the cast on the next line fails.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static Bitmap decodeAsset(String file) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
            // Decodes the asset the same way ImageCache does, so that sameAs compares the two
            // pixel by pixel.
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void opensTheGalleryAsAGridOfSquareCells() throws Exception {
        Gallery187883 gallery = openGallery();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);

        assertEquals("Gallery", gallery.getActionBar().getTitle());
        assertEquals(gallery.getResources().getStringArray(R.array.Gallery187883_photo_index_files).length,
                recycler.getChildCount());
        // The 320 x 470 px screen: cells of min(320, 470) / 3 = 106 px, 320 / 106 rounded up to 4
        // columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(gallery, 0).getWidth());
        assertEquals(80, thumbnail(gallery, 0).getHeight());
        // 4 dp between neighbouring cells
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        // setup() ran postCreate after create, so this gallery's contentAdLayout is the last area
        // handed in; the list is not cleared here, so earlier entries may belong to other tests.
        assertEquals(gallery.findViewById(R.id.contentAdLayout), AdLoader.adAreas.get(AdLoader.adAreas.size() - 1));
    }

    @Test
    public void eachCellShowsItsThumbnail() throws Exception {
        Gallery187883 gallery = openGallery();
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery187883_photo_index_files);
        for (int i = 0; i < thumbnails.length; i++) {
            // Each cell's loaded bitmap is compared with the decoded asset at the same index.
            assertTrue(loadedBitmap(thumbnail(gallery, i)).sameAs(decodeAsset(thumbnails[i])));
        }
    }

    @Test
    public void aDecodedImageSkipsAViewBoundSinceToAnotherPath() throws Exception {
        Activity activity = openGallery();
        String path = FOLDER + "photo3.jpg";
        ImageView rebound = new ImageView(activity);
        rebound.setTag(FOLDER + "photo1.jpg");
        ImageView waiting = new ImageView(activity);
        waiting.setTag(path);

        // While photo3 is not cached, each call queues its own decode. rebound's tag names photo1,
        // so its callback skips setting the image.
        ImageCache.getInstance(activity).getDrawable(path, new ImageLoadCallback(rebound, path));
        ImageCache.getInstance(activity).getDrawable(path, new ImageLoadCallback(waiting, path));
        // The single decoder thread runs its tasks in order and the main handler delivers its
        // posts in order, so once waiting has its image, rebound's callback has already run.
        loadedBitmap(waiting);
        assertNull(rebound.getDrawable());
    }

    @Test
    public void aTapOpensThatPhoto() throws Exception {
        Gallery187883 gallery = openGallery();
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(1).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery187883_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        Activity photo = Robolectric.buildActivity(Gallery187883_Content.class, started).setup().get();
        // The photo screen sets its ImageView directly as the content view, so it is the first
        // child of android.R.id.content.
        ImageView photoView = (ImageView) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(loadedBitmap(photoView).sameAs(decodeAsset("photo2.jpg")));
    }

    @Test
    public void upGoesFromThePhotoToTheGallery() throws Exception {
        Gallery187883 gallery = openGallery();
        // The gallery screen shows no Up.
        assertEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        Activity photo = Robolectric.buildActivity(Gallery187883_Content.class,
                new Intent().putExtra("index_position", 0)).setup().get();
        // The photo screen's parent, Gallery187883, resolves through Class.forName, so Up shows.
        assertTrue((photo.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // onOptionsItemSelected starts the parent with FLAG_ACTIVITY_CLEAR_TOP and then finishes
        // the photo screen.
        shadowOf(photo).clickMenuItem(android.R.id.home);

        assertEquals(Gallery187883.class.getName(),
                shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
        assertTrue(photo.isFinishing());
    }

    @Test
    public void theDelayedAdLoadHandsTheAdAreaAgain() throws Exception {
        // Clears the static list so that the counts below start from zero.
        AdLoader.adAreas.clear();
        // Only onCreate runs here; it hands the ad area over once.
        ActivityController<? extends Activity> controller = launch().create();
        Activity gallery = controller.get();
        assertEquals(1, AdLoader.adAreas.size());

        // postCreate calls onDelayedAdLoad, which hands the same area over a second time.
        controller.postCreate(null);
        assertEquals(2, AdLoader.adAreas.size());
        assertEquals(gallery.findViewById(R.id.contentAdLayout), AdLoader.adAreas.get(1));
    }
}
