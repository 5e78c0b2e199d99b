/*
 * Robolectric tests of the photo menu that a long press on a gallery cell opens. They check the
 * menu's two entries, sharing through FileAssetProvider, and setting the wallpaper, which copies
 * the photo to a folder in public Pictures and offers it through an ATTACH_DATA chooser, or sets
 * it with WallpaperManager when no app takes the chooser. They also cover the storage permission
 * request and its rationale dialog. Before each test, MediaStoreStandIn is registered as the media
 * provider and the gallery is opened with GalleryTest's helper.
 */
package com.daldera.frasesconindirectasparahombres;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    /**
     * The storage permission the gallery requests, always with request code 2 in these tests.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The folder the wallpaper copies land in: wallpaper.jpg first, then wallpaper1.jpg once that
     * name is taken.
     */
    final File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Frases con Indirectas Hombres");

    Gallery187883 gallery;

    @Before
    public void openGallery() throws Exception {
        // Registered before the gallery opens, so the copied file's insert and lookup reach
        // MediaStoreStandIn under the media authority. Its first row gets id 1, which the
        // wallpaper test expects in the chooser's data URI.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        gallery = GalleryTest.openGallery();
    }

    /** Long-presses the cell at position, as a person does, and gives the menu shown. */
    AlertDialog longPress(int position) {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
        // The dialog opened by the long press is the menu.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the menu entry titled by titleId from the photo menu of the cell at position. */
    void choose(int position, int titleId) {
        AlertDialog menu = longPress(position);
        ListAdapter items = menu.getListView().getAdapter();
        // Matches entries by their title text and clicks each match; if no title matches, nothing
        // is clicked.
        for (int i = 0; i < items.getCount(); i++) {
            if (((MenuItem) items.getItem(i)).getTitle().equals(gallery.getString(titleId))) {
                shadowOf(menu).clickOnItem(i);
            }
        }
    }

    static byte[] assetBytes(String file) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.FOLDER + file)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aLongPressOpensThePhotoMenu() {
        // Cell 1 is the second photo.
        AlertDialog menu = longPress(1);

        assertEquals("Photo", shadowOf(menu).getTitle());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        MenuItem wallpaper = (MenuItem) items.getItem(0);
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals("Set as wallpaper", wallpaper.getTitle());
        // The two entries share item id 1 and differ by group id, 1 for the wallpaper and 3 for
        // sharing.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals("Share", share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void shareSendsThePhotoThroughTheAssetProvider() throws Exception {
        // Sharing from cell 1 sends photo2.jpg.
        choose(1, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is FileAssetProvider's class name and the path is the asset path, so
        // opening the stream goes through openAssetFile, which drops the leading slash.
        assertEquals("content://com.daldera.frasesconindirectasparahombres.provider.FileAssetProvider/"
                + GalleryTest.FOLDER + "photo2.jpg", stream.toString());
        try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(assetBytes("photo2.jpg"), in.readAllBytes());
        }
        // The type comes from getType guessing from the .jpg file name.
        assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersIt() throws Exception {
        // With storage already granted, choosing the wallpaper entry copies the photo without
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // A wallpaper change before the menu is used shows no toast, so the toast checked at the
        // end comes from the direct set.
        assertEquals(0, ShadowToast.shownToastCount());

        choose(0, R.string.photo_context_menu_wallpaper);
        // Cell 0 copies photo1.jpg byte for byte into wallpaper.jpg.
        assertArrayEquals(assetBytes("photo1.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data is the external images URI with id 1, the id MediaStoreStandIn gave the row
        // inserted for the copy.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

        // With no app to take the chooser, the photo goes straight to WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // wallpaper.jpg already exists, so this second copy is named wallpaper1.jpg.
        choose(0, R.string.photo_context_menu_wallpaper);
        assertTrue(new File(pictures, "wallpaper1.jpg").exists());
        // The system wallpaper now holds the same pixels as photo1.jpg.
        assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(GalleryTest.decodeAsset("photo1.jpg")));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        // Without the permission, choosing the entry requests it with code 2 and copies nothing
        // yet.
        choose(2, R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Once a rationale is due, the entry first shows a dialog with the
        // file_save_permission_request message.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        choose(2, R.string.photo_context_menu_wallpaper);
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage());
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button makes no new request, so the last request is still the same object.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        choose(2, R.string.photo_context_menu_wallpaper);
        // The positive button requests the permission again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result copies nothing; the next started activity is a permission request, not a
        // chooser.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        assertFalse(new File(pictures, "wallpaper.jpg").exists());
        // A granted result copies cell 2's photo3.jpg to wallpaper.jpg, the first free name, and
        // then opens the chooser.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(assetBytes("photo3.jpg"), Files.readAllBytes(new File(pictures, "wallpaper.jpg").toPath()));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }
}
